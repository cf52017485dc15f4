// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui.overlay;

/** Drawn in this order. */
public enum OverlayLayer
{
	ABOVE_WIDGETS,
	ALWAYS_ON_TOP
}
