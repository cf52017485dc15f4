// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui.overlay;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;

public final class OverlayUtil
{
	private OverlayUtil()
	{
	}

	/** The polygon's outline in the colour, over a faint fill of it. */
	public static void renderPolygon(Graphics2D graphics, Polygon poly, Color color)
	{
		graphics.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), 50));
		graphics.fill(poly);
		graphics.setColor(color);
		graphics.setStroke(new BasicStroke(2));
		graphics.draw(poly);
	}
}
