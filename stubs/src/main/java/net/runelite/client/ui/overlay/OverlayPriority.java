// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui.overlay;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/** The named priorities, as the float priority they stand for. */
@Getter
@RequiredArgsConstructor
public enum OverlayPriority
{
	LOW(0f);

	private final float priority;
}
