package net.runelite.client.plugins.unforgecommon;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Small toolbar icons drawn in code.
 */
public final class UnforgeIcons
{
	private UnforgeIcons()
	{
	}

	/**
	 * A 16x16 ARGB icon: a rounded tile in the colour with the glyph centred on it in white.
	 */
	public static BufferedImage letter(Color color, String glyph)
	{
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		try
		{
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g.setColor(color);
			g.fillRoundRect(0, 0, 16, 16, 5, 5);
			g.setColor(Color.WHITE);
			g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 12));
			FontMetrics metrics = g.getFontMetrics();
			g.drawString(glyph, (16 - metrics.stringWidth(glyph)) / 2, (16 - metrics.getHeight()) / 2 + metrics.getAscent());
		}
		finally
		{
			g.dispose();
		}
		return image;
	}
}
