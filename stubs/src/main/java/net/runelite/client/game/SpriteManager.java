// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.game;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;
import javax.inject.Singleton;

/** Sprites from a small table; the engine's own art is a blank image. */
@Singleton
public class SpriteManager
{
	private final Map<Long, BufferedImage> sprites = new HashMap<>();

	public BufferedImage getSprite(int archive, int file)
	{
		return sprites.computeIfAbsent((long) archive << 32 | file, k -> new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
	}
}
