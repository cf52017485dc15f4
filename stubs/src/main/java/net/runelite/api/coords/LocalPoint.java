// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api.coords;

import lombok.Value;

/** A point in the loaded scene: 128 units a tile, from the scene's south-west corner. */
@Value
public class LocalPoint
{
	private static final int SCENE_UNITS = 104 * 128;

	int x;
	int y;

	public boolean isInScene()
	{
		return x >= 0 && y >= 0 && x < SCENE_UNITS && y < SCENE_UNITS;
	}
}
