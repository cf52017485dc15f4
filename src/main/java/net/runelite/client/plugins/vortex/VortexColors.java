package net.runelite.client.plugins.vortex;

import java.awt.Color;

/**
 * Centralized Vortex color constants used across Vortex UI panels.
 */
public final class VortexColors
{
	/** Vortex signature blue — panel titles, accents, active indicators. */
	public static final Color VORTEX_BLUE = new Color(100, 200, 255);

	/** Background for active/selected elements. */
	public static final Color VORTEX_ACTIVE_BG = new Color(40, 55, 65);

	/** Delete/remove action color. */
	public static final Color DELETE_RED = new Color(200, 80, 80);

	/** Dimmed/secondary text. */
	public static final Color DIM_TEXT = new Color(130, 130, 130);

	private VortexColors() {}
}
