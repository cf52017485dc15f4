// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui.overlay;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Stroke;
import net.runelite.api.Point;

public final class OverlayUtil
{
	private OverlayUtil()
	{
	}

	public static void renderPolygon(Graphics2D graphics, Polygon poly, Color color, Color fillColor, Stroke borderStroke)
	{
		graphics.setColor(color);
		Stroke old = graphics.getStroke();
		graphics.setStroke(borderStroke);
		graphics.draw(poly);
		graphics.setColor(fillColor);
		graphics.fill(poly);
		graphics.setStroke(old);
	}

	/** The text with a black shadow, its baseline starting at the point. */
	public static void renderTextLocation(Graphics2D graphics, Point txtLoc, String text, Color color)
	{
		graphics.setColor(Color.BLACK);
		graphics.drawString(text, txtLoc.getX() + 1, txtLoc.getY() + 1);
		graphics.setColor(color);
		graphics.drawString(text, txtLoc.getX(), txtLoc.getY());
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
