/*
 * With the scene base at (3040, 3440), world tile (x, y) is scene index [x - 3040][y - 3440] for
 * both tiles and plane-0 collision flags. The tests place objects and flag bits, then fire a tick
 * or a spawn event and check which objects ClientMapPatchPlugin removes and which flag bits it
 * clears. The flags array is fetched once per test and written in place, so both the setup and the
 * plugin's changes are seen through it.
 */
package net.runelite.client.plugins.clientpatches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import net.runelite.api.DecorativeObject;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.GroundObject;
import net.runelite.api.Tile;
import net.runelite.api.WallObject;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.WallObjectSpawned;
import net.runelite.client.TestHost;
import org.junit.Before;
import org.junit.Test;

public class ClientMapPatchPluginTest
{
	private final TestHost host = new TestHost();
	private int[][] flags;

	@Before
	public void scene()
	{
		host.client.setBaseX(3040);
		host.client.setBaseY(3440);
		flags = host.client.getCollisionMaps()[0].getFlags();
	}

	@Test
	public void eachTickRemovesTheEdgevilleFencesGatesAndDecorAndClearsTheBlock() throws Exception
	{
		host.start(ClientMapPatchPlugin.class);
		// Logged in only after start; the logged-out test shows that a tick does nothing without
		// it.
		host.client.setGameState(GameState.LOGGED_IN);
		tile(3076, 3498).setWallObject(new WallObject(979));
		tile(3081, 3501).setGroundObject(new GroundObject(979));
		tile(3080, 3501).getGameObjects()[1] = new GameObject(1558);
		tile(3079, 3499).setDecorativeObject(new DecorativeObject(4321));
		// Not listed: a fence away from the fence line, a gate on the wrong tile, a fence outside the block.
		tile(3078, 3499).setWallObject(new WallObject(979));
		tile(3079, 3502).getGameObjects()[0] = new GameObject(1560);
		tile(3083, 3498).setWallObject(new WallObject(979));
		// 0x900 is set here; only 0x100 should go, leaving 0x800.
		flags[3076 - 3040][3498 - 3440] = 0x100 | 0x800;
		// No object stands on this tile, yet its flag must still be cleared.
		flags[3080 - 3040][3502 - 3440] = 0x2;
		// The same bit on a tile outside the block must stay.
		flags[3083 - 3040][3498 - 3440] = 0x100;

		host.eventBus.post(new GameTick());

		assertNull(tile(3076, 3498).getWallObject());
		assertNull(tile(3081, 3501).getGroundObject());
		assertNull(tile(3080, 3501).getGameObjects()[1]);
		assertNull(tile(3079, 3499).getDecorativeObject());
		assertNotNull(tile(3078, 3499).getWallObject());
		assertNotNull(tile(3079, 3502).getGameObjects()[0]);
		assertNotNull(tile(3083, 3498).getWallObject());
		assertEquals(0x800, flags[3076 - 3040][3498 - 3440]);
		assertEquals(0, flags[3080 - 3040][3502 - 3440]);
		assertEquals(0x100, flags[3083 - 3040][3498 - 3440]);
	}

	@Test
	public void nothingChangesWhileLoggedOut() throws Exception
	{
		tile(3076, 3498).setWallObject(new WallObject(979));
		flags[3076 - 3040][3498 - 3440] = 0x100;
		// The game state is left at its default, so the tick must leave both the object and the
		// flag alone.
		host.start(ClientMapPatchPlugin.class);
		host.eventBus.post(new GameTick());
		assertNotNull(tile(3076, 3498).getWallObject());
		assertEquals(0x100, flags[3076 - 3040][3498 - 3440]);
	}

	@Test
	public void aSpawnedListedObjectIsRemovedAtOnce() throws Exception
	{
		host.start(ClientMapPatchPlugin.class);
		Tile gate = tile(3079, 3501);
		gate.setWallObject(new WallObject(1560));
		// Removed on the spawn event itself, with no tick and no logged-in state.
		host.eventBus.post(new WallObjectSpawned(gate, gate.getWallObject()));
		assertNull(gate.getWallObject());

		Tile lodge = tile(3070, 3501);
		// Object 1558 away from its listed tile stays, so the tile position decides as well as the
		// id.
		lodge.getGameObjects()[0] = new GameObject(1558);
		host.eventBus.post(new GameObjectSpawned(lodge, lodge.getGameObjects()[0]));
		assertNotNull(lodge.getGameObjects()[0]);
	}

	private Tile tile(int x, int y)
	{
		// Plane 0 only; coordinates outside the scene throw.
		return host.client.getScene().getTiles()[0][x - 3040][y - 3440];
	}
}
