// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.util;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;
import net.runelite.api.Client;
import net.runelite.api.IndexedSprite;

public final class ImageUtil
{
	private ImageUtil()
	{
	}

	/** The image at a path beside the class, or null when there is none. */
	public static BufferedImage loadImageResource(Class<?> c, String path)
	{
		try (InputStream in = c.getResourceAsStream(path))
		{
			return in == null ? null : ImageIO.read(in);
		}
		catch (IOException e)
		{
			return null;
		}
	}

	public static BufferedImage getResourceStreamFromClass(Class<?> c, String path)
	{
		return loadImageResource(c, path);
	}

	public static BufferedImage resizeImage(BufferedImage image, int width, int height)
	{
		BufferedImage resized = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		resized.getGraphics().drawImage(image.getScaledInstance(width, height, Image.SCALE_SMOOTH), 0, 0, null);
		return resized;
	}

	/** A copy with every pixel that is not transparent painted in the colour, keeping its alpha. */
	public static BufferedImage recolorImage(BufferedImage image, java.awt.Color color)
	{
		BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < image.getWidth(); x++)
		{
			for (int y = 0; y < image.getHeight(); y++)
			{
				int alpha = image.getRGB(x, y) >>> 24;
				out.setRGB(x, y, alpha << 24 | (color.getRGB() & 0xFFFFFF));
			}
		}
		return out;
	}

	public static IndexedSprite getImageIndexedSprite(BufferedImage image, Client client)
	{
		return new IndexedSprite(image);
	}
}
