// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui.overlay.components;

import java.awt.FontMetrics;
import java.awt.Graphics2D;

/** A line of a panel. */
public interface LayoutableRenderableEntity
{
	/** Its width in that font. */
	int getWidth(FontMetrics metrics);

	/** Draws it with its text baseline at y, within the width; answers its height. */
	int render(Graphics2D graphics, int x, int y, int width);
}
