// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api.coords;

import lombok.Value;
import net.runelite.api.WorldView;

/** A point in the scene, in local units: 128 to a tile from the scene's south-west corner, a tile's centre at +64. */
@Value
public class LocalPoint
{
	private static final int SCENE_UNITS = 104 * 128;

	int x;
	int y;

	public static LocalPoint fromScene(int x, int y, WorldView worldView)
	{
		return new LocalPoint((x << 7) + 64, (y << 7) + 64);
	}

	public boolean isInScene()
	{
		return x >= 0 && y >= 0 && x < SCENE_UNITS && y < SCENE_UNITS;
	}
}
