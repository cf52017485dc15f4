// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

import lombok.Data;
import net.runelite.api.coords.WorldPoint;

/** A scene tile and the objects on it. */
@Data
public class Tile
{
	private final WorldPoint worldLocation;
	private WallObject wallObject;
	private DecorativeObject decorativeObject;
	private GroundObject groundObject;
	private final GameObject[] gameObjects = new GameObject[5];
}
