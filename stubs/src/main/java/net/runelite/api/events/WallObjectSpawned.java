// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.Tile;
import net.runelite.api.WallObject;

@Value
public class WallObjectSpawned
{
	Tile tile;
	WallObject wallObject;
}
