// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;

/** A scene tile, with the ground items and the objects on it. */
@Getter
@Setter
@RequiredArgsConstructor
public class Tile
{
	@Getter(AccessLevel.NONE)
	private final Client client;
	@Getter(AccessLevel.NONE)
	private final int sceneX;
	@Getter(AccessLevel.NONE)
	private final int sceneY;
	@Getter(AccessLevel.NONE)
	private final int plane;
	private ItemLayer itemLayer;
	private WallObject wallObject;
	private DecorativeObject decorativeObject;
	private GroundObject groundObject;
	private final GameObject[] gameObjects = new GameObject[5];

	public WorldPoint getWorldLocation()
	{
		return WorldPoint.fromScene(client, sceneX, sceneY, plane);
	}
}
