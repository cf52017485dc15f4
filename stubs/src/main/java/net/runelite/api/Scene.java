// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

import lombok.Getter;

/** The loaded scene: 4 planes of 104 by 104 tiles from the client's base. */
public class Scene
{
	private final Client client;
	@Getter
	private final Tile[][][] tiles = new Tile[4][104][104];

	public Scene(Client client)
	{
		this.client = client;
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
					GameObject[] objects = tile == null ? new GameObject[0] : tile.getGameObjects();
					for (int i = 0; i < objects.length; i++)
					{
						objects[i] = objects[i] == object ? null : objects[i];
					}
				}
			}
		}
	}
}
