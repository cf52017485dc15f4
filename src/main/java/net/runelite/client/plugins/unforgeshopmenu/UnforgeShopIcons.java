/*
 * Draws the 16x16 toolbar icon in code on a transparent ARGB image: a dark rounded body with an
 * orange outline, a strip above it, two outlined small circles along the bottom and a small pale
 * highlight.
 */
package net.runelite.client.plugins.unforgeshopmenu;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

final class UnforgeShopIcons
{
	/**
	 * Private constructor, since the class holds only a static factory.
	 */
	private UnforgeShopIcons()
	{
	}

	static BufferedImage createShopIcon()
	{
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		try
		{
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setColor(new Color(43, 36, 27));
			g.fillRoundRect(2, 7, 12, 5, 2, 2);
			g.setColor(new Color(255, 184, 77));
			g.drawRoundRect(2, 7, 12, 5, 2, 2);
			g.setColor(new Color(58, 49, 37));
			g.fillRoundRect(3, 5, 10, 3, 2, 2);
			g.setColor(new Color(30, 26, 20));
			g.fillOval(4, 12, 3, 3);
			g.fillOval(9, 12, 3, 3);
			g.setColor(new Color(90, 79, 60));
			g.drawOval(4, 12, 3, 3);
			g.drawOval(9, 12, 3, 3);
			g.setColor(new Color(255, 242, 178));
			g.fillRect(6, 8, 2, 1);
		}
		finally
		{
			// Disposing in finally releases the graphics context even if a drawing call throws.
			g.dispose();
		}
		return image;
	}
}
