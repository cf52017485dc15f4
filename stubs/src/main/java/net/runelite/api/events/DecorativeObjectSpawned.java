// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.DecorativeObject;
import net.runelite.api.Tile;

@Value
public class DecorativeObjectSpawned
{
	Tile tile;
	DecorativeObject decorativeObject;
}
