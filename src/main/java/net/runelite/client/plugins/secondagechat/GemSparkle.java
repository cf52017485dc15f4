package net.runelite.client.plugins.secondagechat;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * The donator gems' animation: a band of light sweeps diagonally over the gem, then the gem rests
 * until the loop starts again.
 */
final class GemSparkle
{
	// Frames in one loop; the plugin cycles through 20.
	static final int FRAMES = 20;

	// Frames the band takes to cross the gem; for the rest of the loop the gem is still.
	private static final int SWEEP = 10;

	private GemSparkle()
	{
	}

	/** An ARGB copy of the image, so it can be drawn on and read back pixel by pixel. */
	static BufferedImage copy(BufferedImage image)
	{
		BufferedImage copy = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = copy.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return copy;
	}

	/**
	 * The loop's frames. The band runs along x + y = centre, from before the top-left corner to
	 * past the bottom-right one; only the gem's own pixels light up, so its outline stays.
	 */
	static BufferedImage[] frames(BufferedImage gem)
	{
		int w = gem.getWidth(), h = gem.getHeight();
		BufferedImage[] frames = new BufferedImage[FRAMES];
		for (int f = 0; f < FRAMES; f++)
		{
			BufferedImage frame = copy(gem);
			double centre = (f + 0.5) / SWEEP * (w + h + 4) - 2;
			for (int x = 0; x < w && f < SWEEP; x++)
			{
				for (int y = 0; y < h; y++)
				{
					int argb = frame.getRGB(x, y);
					double d = Math.abs(x + y - centre);
					if ((argb >>> 24) == 0 || d > 3)
					{
						continue;
					}
					// Brightest on the band's centre line, fading over three pixels to either side.
					double k = 0.75 * (1 - d / 3.5);
					int r = lighten(argb >> 16 & 255, k), g = lighten(argb >> 8 & 255, k), b = lighten(argb & 255, k);
					frame.setRGB(x, y, argb & 0xFF000000 | r << 16 | g << 8 | b);
				}
			}
			frames[f] = frame;
		}
		return frames;
	}

	// Moves a colour channel the fraction k of the way to white.
	private static int lighten(int channel, double k)
	{
		return channel + (int) ((255 - channel) * k);
	}
}
