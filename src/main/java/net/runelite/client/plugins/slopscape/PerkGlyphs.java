package net.runelite.client.plugins.slopscape;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/** Glyphs drawn at a fixed size. */
final class PerkGlyphs
{
	private PerkGlyphs()
	{
	}

	/**
	 * The image's visible part scaled to fit a {@code size} square, aspect kept, centred on a
	 * transparent square; a wholly transparent image gives an empty square.
	 */
	static BufferedImage fit(BufferedImage src, int size)
	{
		BufferedImage out = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		int x0 = src.getWidth(), y0 = src.getHeight(), x1 = -1, y1 = -1;
		for (int y = 0; y < src.getHeight(); y++)
		{
			for (int x = 0; x < src.getWidth(); x++)
			{
				if ((src.getRGB(x, y) >>> 24) != 0)
				{
					x0 = Math.min(x0, x);
					y0 = Math.min(y0, y);
					x1 = Math.max(x1, x);
					y1 = Math.max(y1, y);
				}
			}
		}
		if (x1 < 0)
		{
			return out;
		}
		int w = x1 - x0 + 1, h = y1 - y0 + 1;
		double scale = Math.min(size / (double) w, size / (double) h);
		int dw = Math.max(1, (int) Math.round(w * scale)), dh = Math.max(1, (int) Math.round(h * scale));
		Graphics2D g = out.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(src, (size - dw) / 2, (size - dh) / 2, (size - dw) / 2 + dw, (size - dh) / 2 + dh,
			x0, y0, x1 + 1, y1 + 1, null);
		g.dispose();
		return out;
	}
}
