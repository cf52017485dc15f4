// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

import java.awt.image.BufferedImage;
import lombok.Value;

/** A palette sprite of the engine, here holding the image it was made from. */
@Value
public class IndexedSprite
{
	BufferedImage image;
}
