// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum MenuAction
{
	GAME_OBJECT_FIRST_OPTION(3),
	GAME_OBJECT_SECOND_OPTION(4),
	NPC_FIRST_OPTION(9),
	NPC_SECOND_OPTION(10),
	CC_OP(57),
	RUNELITE(1500);

	private final int id;
}
