// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import lombok.Setter;

/** A line of text with a shadow, its baseline at the position. */
@Setter
public class TextComponent
{
	private String text;
	private Point position = new Point();
	private Color color = Color.WHITE;

	public Dimension render(Graphics2D graphics)
	{
		FontMetrics metrics = graphics.getFontMetrics();
		graphics.setColor(Color.BLACK);
		graphics.drawString(text, position.x + 1, position.y + 1);
		graphics.setColor(color);
		graphics.drawString(text, position.x, position.y);
		return new Dimension(metrics.stringWidth(text), metrics.getHeight());
	}
}
