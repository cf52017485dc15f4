// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.GameObject;
import net.runelite.api.Tile;

@Value
public class GameObjectSpawned
{
	Tile tile;
	GameObject gameObject;
}
