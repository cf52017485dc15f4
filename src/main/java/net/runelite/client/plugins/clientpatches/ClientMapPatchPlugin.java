/*
 * Removes a fixed set of fence and gate objects from one small area of world tiles on plane 0 and
 * clears collision bits there, so the client shows and paths through that area without them. A
 * full pass over the area runs at start-up, on login and on every game tick. Each object spawn
 * event is also checked on its own as it arrives. All paths share one removal test,
 * isRemovedObject, plus an extra rule for decorative objects. Wall and decorative objects are
 * unlinked from their tile by reflection, ground objects through the tile setter, and game objects
 * through the scene.
 */
package net.runelite.client.plugins.clientpatches;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.CollisionData;
import net.runelite.api.DecorativeObject;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.GroundObject;
import net.runelite.api.Scene;
import net.runelite.api.Tile;
import net.runelite.api.TileObject;
import net.runelite.api.WallObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.DecorativeObjectSpawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.GroundObjectSpawned;
import net.runelite.api.events.WallObjectSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;

@PluginDescriptor(
	name = "Client Map Patches",
	description = "Applies server-matching client-side map object patches.",
	hidden = true
)
public class ClientMapPatchPlugin extends Plugin
{
	/**
	 * Object IDs used by isRemovedObject: the fence ID is removed only where isFenceLocation
	 * matches, and each gate ID only on its single tile.
	 */
	private static final int EDGEVILLE_FRONT_FENCE = 979;
	private static final int EDGEVILLE_GATE_EAST = 1558;
	private static final int EDGEVILLE_GATE_WEST = 1560;
	private static final int EDGEVILLE_PATCH_PLANE = 0;
	/**
	 * Bits cleared from each collision flag in the area; any other bits set on the flag are kept.
	 */
	private static final int COLLISION_CLEAR_MASK = 0x755ff;

	@Inject
	private Client client;

	@Override
	protected void startUp()
	{
		patchLoadedScene();
	}

	@Subscribe
	public void onGameStateChanged(GameStateChanged event)
	{
		if (event.getGameState() == GameState.LOGGED_IN)
		{
			patchLoadedScene();
		}
	}

	/**
	 * Repeats the full pass every tick, so objects or collision bits that come back in the area
	 * are removed again within one tick.
	 */
	@Subscribe
	public void onGameTick(GameTick event)
	{
		patchLoadedScene();
	}

	/**
	 * Spawn handlers apply the same removal test to one new object, so a match is dropped when it
	 * spawns rather than on the next tick.
	 */
	@Subscribe
	public void onWallObjectSpawned(WallObjectSpawned event)
	{
		removeWallObject(event.getTile(), event.getWallObject());
	}

	@Subscribe
	public void onDecorativeObjectSpawned(DecorativeObjectSpawned event)
	{
		removeDecorativeObject(event.getTile(), event.getDecorativeObject());
	}

	@Subscribe
	public void onGroundObjectSpawned(GroundObjectSpawned event)
	{
		removeGroundObject(event.getTile(), event.getGroundObject());
	}

	@Subscribe
	public void onGameObjectSpawned(GameObjectSpawned event)
	{
		removeGameObject(event.getTile(), event.getGameObject());
	}

	/**
	 * Does nothing unless logged in with a loaded scene, because the scene base and collision maps
	 * are needed to map world coordinates.
	 */
	private void patchLoadedScene()
	{
		if (client.getGameState() != GameState.LOGGED_IN)
		{
			return;
		}

		Scene scene = client.getScene();
		if (scene == null)
		{
			return;
		}

		Tile[][][] tiles = scene.getTiles();
		// Collision is cleared on every tile of this 7 by 5 rectangle, including the interior and
		// the y 3502 row. Objects are removed only where the ID and location tests match.
		for (int x = 3076; x <= 3082; x++)
		{
			for (int y = 3498; y <= 3502; y++)
			{
				clearCollision(scene, x, y, EDGEVILLE_PATCH_PLANE);

				Tile tile = getTileAt(scene, tiles, x, y, EDGEVILLE_PATCH_PLANE);
				if (tile != null)
				{
					patchTile(tile);
				}
			}
		}
	}

	private Tile getTileAt(Scene scene, Tile[][][] tiles, int worldX, int worldY, int plane)
	{
		if (tiles == null || plane < 0 || plane >= tiles.length)
		{
			return null;
		}

		// World to scene index, e.g. world x 3080 with base x 3072 gives scene x 8. A tile outside
		// the loaded scene gives a negative or too-large index and returns null.
		int sceneX = worldX - scene.getBaseX();
		int sceneY = worldY - scene.getBaseY();
		if (sceneX < 0 || sceneY < 0 || sceneX >= tiles[plane].length || sceneY >= tiles[plane][sceneX].length)
		{
			return null;
		}

		return tiles[plane][sceneX][sceneY];
	}

	private void clearCollision(Scene scene, int worldX, int worldY, int plane)
	{
		CollisionData[] collisionMaps = client.getCollisionMaps();
		if (collisionMaps == null || plane < 0 || plane >= collisionMaps.length || collisionMaps[plane] == null)
		{
			return;
		}

		int sceneX = worldX - scene.getBaseX();
		int sceneY = worldY - scene.getBaseY();
		int[][] flags = collisionMaps[plane].getFlags();
		if (flags == null || sceneX < 0 || sceneY < 0 || sceneX >= flags.length || sceneY >= flags[sceneX].length)
		{
			return;
		}

		// Clears only the masked bits; running it again on the same tile has no further effect.
		flags[sceneX][sceneY] &= ~COLLISION_CLEAR_MASK;
	}

	private void patchTile(Tile tile)
	{
		removeWallObject(tile, tile.getWallObject());
		removeDecorativeObject(tile, tile.getDecorativeObject());
		removeGroundObject(tile, tile.getGroundObject());
		for (GameObject gameObject : tile.getGameObjects())
		{
			removeGameObject(tile, gameObject);
		}
	}

	/**
	 * Wall and decorative objects have no setter used here, so the tile field holding the object
	 * is nulled by clearReference.
	 */
	private void removeWallObject(Tile tile, WallObject wallObject)
	{
		if (isRemovedObject(tile, wallObject))
		{
			clearReference(tile, wallObject);
		}
	}

	private void removeDecorativeObject(Tile tile, DecorativeObject decorativeObject)
	{
		// A decorative object in the strip is removed whatever its ID.
		if (isRemovedObject(tile, decorativeObject) || isEdgevilleDecorStrip(tile, decorativeObject))
		{
			clearReference(tile, decorativeObject);
		}
	}

	private void removeGroundObject(Tile tile, GroundObject groundObject)
	{
		if (isRemovedObject(tile, groundObject))
		{
			tile.setGroundObject(null);
		}
	}

	private void removeGameObject(Tile tile, GameObject gameObject)
	{
		if (!isRemovedObject(tile, gameObject))
		{
			return;
		}

		// The object is taken out of the scene first, and then every tile array slot holding this
		// same instance is nulled, matched by identity.
		client.getScene().removeGameObject(gameObject);

		GameObject[] gameObjects = tile.getGameObjects();
		for (int i = 0; i < gameObjects.length; i++)
		{
			if (gameObjects[i] == gameObject)
			{
				gameObjects[i] = null;
			}
		}
	}

	private boolean isRemovedObject(Tile tile, TileObject object)
	{
		if (object == null)
		{
			return false;
		}

		WorldPoint point = tile.getWorldLocation();
		if (point.getPlane() != EDGEVILLE_PATCH_PLANE)
		{
			return false;
		}

		int id = object.getId();
		if (id == EDGEVILLE_FRONT_FENCE)
		{
			return isFenceLocation(point);
		}

		// Each gate ID is removed only on its own tile on the fence row y 3501: the east ID at x
		// 3080 and the west ID at x 3079.
		return (id == EDGEVILLE_GATE_EAST && point.getX() == 3080 && point.getY() == 3501)
			|| (id == EDGEVILLE_GATE_WEST && point.getX() == 3079 && point.getY() == 3501);
	}

	private boolean isFenceLocation(WorldPoint point)
	{
		int x = point.getX();
		int y = point.getY();

		// Side posts run on x 3076 and x 3082 from y 3498 to 3501, and the front runs along y
		// 3501. For example, (3076, 3500) and (3078, 3501) match, but (3078, 3500) does not.
		if ((x == 3076 || x == 3082) && y >= 3498 && y <= 3501)
		{
			return true;
		}

		return x >= 3077 && x <= 3081 && y == 3501;
	}

	private boolean isEdgevilleDecorStrip(Tile tile, TileObject object)
	{
		if (object == null)
		{
			return false;
		}

		WorldPoint point = tile.getWorldLocation();
		return point.getPlane() == EDGEVILLE_PATCH_PLANE
			&& point.getX() == 3079
			&& point.getY() >= 3498
			&& point.getY() <= 3501;
	}

	/**
	 * Walks the holder's class and its superclasses, checking non-static fields whose type can
	 * hold the value. The first field whose current value is this same instance is set to null.
	 * Fields that throw on access are skipped, and if nothing matches the holder is left
	 * unchanged.
	 */
	private void clearReference(Object holder, Object value)
	{
		for (Class<?> type = holder.getClass(); type != null; type = type.getSuperclass())
		{
			for (Field field : type.getDeclaredFields())
			{
				if (Modifier.isStatic(field.getModifiers()) || !field.getType().isAssignableFrom(value.getClass()))
				{
					continue;
				}

				try
				{
					field.setAccessible(true);
					if (field.get(holder) == value)
					{
						field.set(holder, null);
						// Stops at the first match, so only one field is cleared even if several
						// fields refer to the value.
						return;
					}
				}
				catch (ReflectiveOperationException | RuntimeException ignored)
				{
					// Inaccessible fields are skipped.
				}
			}
		}
	}
}
