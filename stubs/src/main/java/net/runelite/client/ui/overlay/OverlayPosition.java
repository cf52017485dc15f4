// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui.overlay;

public enum OverlayPosition
{
	DYNAMIC,
	TOP_LEFT,
	TOP_RIGHT,
	/** Drawn at its preferred location. */
	DETACHED,
	BOTTOM_RIGHT
}
