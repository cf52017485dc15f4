// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Graphics2D;

/** A part of a panel: draws itself at the origin and answers its size. */
public interface LayoutableRenderableEntity
{
	Dimension render(Graphics2D graphics);
}
