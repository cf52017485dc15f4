// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api.vars;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum InputType
{
	NONE(0),
	PRIVATE_MESSAGE(6);

	private final int type;
}
