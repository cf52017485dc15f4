// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

import lombok.Getter;

/** The loaded scene: a tile for each plane and scene x and y. */
public class Scene
{
	private final Client client;
	@Getter
	private final Tile[][][] tiles = new Tile[4][Constants.SCENE_SIZE][Constants.SCENE_SIZE];

	public Scene(Client client)
	{
		this.client = client;
		for (int z = 0; z < tiles.length; z++)
		{
			for (int x = 0; x < Constants.SCENE_SIZE; x++)
			{
				for (int y = 0; y < Constants.SCENE_SIZE; y++)
				{
					tiles[z][x][y] = new Tile(client, x, y, z);
				}
			}
		}
	}

	public int getBaseX()
	{
		return client.getBaseX();
	}

	public int getBaseY()
	{
		return client.getBaseY();
	}

	public void removeGameObject(GameObject object)
	{
		for (Tile[][] plane : tiles)
		{
			for (Tile[] row : plane)
			{
				for (Tile tile : row)
				{
					GameObject[] objects = tile.getGameObjects();
					for (int i = 0; i < objects.length; i++)
					{
						objects[i] = objects[i] == object ? null : objects[i];
					}
				}
			}
		}
	}
}
