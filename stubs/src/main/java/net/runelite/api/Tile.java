// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;

/** A scene tile, with the ground items on it. */
@RequiredArgsConstructor
public class Tile
{
	private final Client client;
	private final int sceneX;
	private final int sceneY;
	private final int plane;
	@Getter
	@Setter
	private ItemLayer itemLayer;

	public WorldPoint getWorldLocation()
	{
		return WorldPoint.fromScene(client, sceneX, sceneY, plane);
	}
}
