// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

import lombok.Data;

/** An object on a tile, by its definition id. */
@Data
public class TileObject
{
	private final int id;
}
