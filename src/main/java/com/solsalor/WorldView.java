/*
 * Holds the state of one world view: player, NPC and world-entity lists, projectile and
 * graphics-object deques, per-plane grids of tile objects, heights, settings and collision maps,
 * plus the WorldScene in bza. The constructor sizes every grid from sizeX and sizeY, and resize
 * later reallocates them. An id of -1 marks the top-level view, which gets larger list capacities.
 * Instance, template and region queries read static state, so every view returns the same values
 * for them.
 */
package com.solsalor;

import java.util.Arrays;

import net.runelite.api.Actor;
import net.runelite.api.CollisionData;
import net.runelite.api.Deque;
import net.runelite.api.GraphicsObject;
import net.runelite.api.IndexedObjectSet;
import net.runelite.api.NPC;
import net.runelite.api.Perspective;
import net.runelite.api.Projectile;
import net.runelite.api.Projection;
import net.runelite.api.Scene;
import net.runelite.api.Tile;
import net.runelite.api.WorldEntity;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

import org.jetbrains.annotations.Nullable;

public class WorldView extends WorldViewBase implements net.runelite.api.WorldView {
    public static int defaultSize = 30;

    public TileObjectList emptyTileObjects = new TileObjectList();
    int baseY;
    int baseX;
    int plane;
    int[][] tileFlags = new int[Constants.SCENE_SIZE][Constants.SCENE_SIZE];
    TileObjectList tileObjectsTemp = new TileObjectList();
    TileObjectList projectiles;
    TileObjectList graphicsObjects;
    public IndexedNodeList npcs;
    int[] flagBuffer;
    int flagCount;
    IndexedNodeList players;
    int[] indexBuffer;
    int indexCount;
    CollisionMap[] collisionMaps;
    byte[][][] tileSettings;
    TileObjectList[][][] tileObjects;

    public WorldScene bza;

    int[][][] tileHeights;
    int id;
    int sizeX;
    int sizeY;
    final IndexedNodeList worldEntities;
    NodeCache shortCache;
    NodeCache longCache;

    /**
     * A top-level view (id -1) gets list capacities of 512 players, 128 NPCs and 32 world
     * entities; any other view gets 8, 8 and 1. The same tileHeights array is passed to
     * WorldScene, and the height grid is one larger than the tile grid in each dimension.
     */
    public WorldView(int id, int sizeX, int sizeY, int sceneFlags, SceneConfig config) {
        collisionMaps = new CollisionMap[4];
		this.longCache = new NodeCache(149);
        this.shortCache = new NodeCache(25);
        this.players = new IndexedNodeList(id == -1 ? 512 : 8);
        this.indexCount = 0;
        this.indexBuffer = new int[2048];
        this.npcs = new IndexedNodeList(id == -1 ? 128 : 8);
        this.flagCount = 0;
        this.flagBuffer = new int[32768];
        this.worldEntities = new IndexedNodeList(id == -1 ? 32 : 1);
        this.tileObjectsTemp = new TileObjectList();
        this.projectiles = new TileObjectList();
        this.graphicsObjects = new TileObjectList();

        this.id = id;
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        tileObjects = new TileObjectList[4][sizeX][sizeY];
        tileHeights = new int[4][sizeX + 1][sizeY + 1];
        tileSettings = new byte[4][sizeX][sizeY];
        tileFlags = new int[sizeX][sizeY];

        // ~i equals -i-1, so the test holds for i = 0 through 3 and builds one collision map per
        // plane.
        for (int i = 0; -5 < ~i; i++) {
            this.collisionMaps[i] = new CollisionMap(sizeX, sizeY);
        }

        this.bza = new WorldScene(id, 4, sizeX, sizeY, sceneFlags, tileHeights, config);
    }

    /**
     * Only tile objects survive a resize, and only in cells inside both the old and the new
     * bounds. Heights, settings, flags and collision maps are replaced with empty arrays. Going
     * from 104x104 to 64x64 keeps cells 0..63 on each axis; growing leaves the new cells null.
     */
    public void resize(int sizex, int sizey)
    {
        sizeX = sizex;
        sizeY = sizey;
        var newTileObjects = new TileObjectList[4][sizeX][sizeY];
        for (int i = 0; i < 4; i++) {
            for (int x = 0; x < sizex; x++) {
                for (int y = 0; y < sizey; y++) {
                    if (x < tileObjects[i].length && y < tileObjects[i][x].length) {
                        // skip copying it if it's out of bounds
                        newTileObjects[i][x][y] = tileObjects[i][x][y];
                    }
                }
            }
        }
        tileObjects = newTileObjects;
        tileHeights = new int[4][sizeX + 1][sizeY + 1];
        tileSettings = new byte[4][sizeX][sizeY];
        tileFlags = new int[sizeX][sizeY];

        for (int i = 0; -5 < ~i; i++) {
            collisionMaps[i] = new CollisionMap(sizeX, sizeY);
        }
    }

    /**
     * Nulls every tile-object cell but keeps the grid arrays at their current size. Heights,
     * settings and collision maps are left untouched, and tileObjectsTemp is swapped for a fresh
     * list rather than cleared.
     */
    void reset() {
        this.worldEntities.clear();
        this.players.clear();
        this.npcs.clear();
        this.projectiles.clear();
        this.graphicsObjects.clear();
        if (null != this.tileObjects) {
            for (int i = 0; 4 > i; ++i) {
                for (int i1 = 0; i1 < this.tileObjects[i].length; ++i1) {
                    Arrays.fill(this.tileObjects[i][i1], null);
                }
            }
        }
        this.bza.reset();
        this.tileObjectsTemp = new TileObjectList();
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public boolean isTopLevel() {
        return this.id == -1;
    }

    public WorldScene getWorldScene() {
        return this.bza;
    }

    /**
     * A new PlayerSet wrapper over this view is built on every call, and npcs(), worldEntities()
     * and worldViews() do the same.
     */
    @Override
    public IndexedObjectSet<? extends net.runelite.api.Player> players() {
        return new PlayerSet(this);
    }

    @Override
    public IndexedObjectSet<? extends NPC> npcs() {
        return new NpcSet(this);
    }

    @Override
    public IndexedObjectSet<? extends WorldEntity> worldEntities() {
        return new WorldEntitySet(this);
    }

    @Override
    public IndexedObjectSet<? extends net.runelite.api.WorldView> worldViews() {
        return new WorldViewSet(this);
    }

    @Override
    @Nullable
    public CollisionData[] getCollisionMaps() {
        return this.collisionMaps;
    }

    @Override
    public int getPlane() {
        return this.plane;
    }

    /**
     * Heights are read from the scene, not from this class's tileHeights field.
     */
    @Override
    public int[][][] getTileHeights() {
        return this.bza.tileHeights;
    }

    @Override
    public byte[][][] getTileSettings() {
        return this.tileSettings;
    }

    @Override
    public int getSizeX() {
        return this.sizeX;
    }

    @Override
    public int getSizeY() {
        return this.sizeY;
    }

    @Override
    public int getBaseX() {
        return this.baseX;
    }

    @Override
    public int getBaseY() {
        return this.baseY;
    }

    @Override
    public Projectile createProjectile(int id, int startX, int startY, int startZ, int endX, int startCycle, int endCycle, int slope, int startHeight, int endZ, @Nullable Actor actor, int localX, int localY) {
        // The actor is packed into one signed int. An NPC with index 5 becomes 6, a player with id
        // 5 becomes -6, and no actor or another actor type stays 0.
        int actorIndex = 0;
        if (actor instanceof NPC) {
            actorIndex = ((NPC) actor).getIndex() + 1;
        } else if (actor instanceof net.runelite.api.Player) {
            actorIndex = -(((net.runelite.api.Player) actor).getId() + 1);
        }
        var projectile = new ProjectileImpl(id, startX, startY, startZ, endX, startCycle, endCycle, slope, startHeight, actorIndex, endZ, -1);
        // The start cycle is shifted by the current game cycle. The ground height comes from the
        // client's current plane at (localX, localY), not from this view's plane field.
        projectile.init(localY, 1, startCycle + Solsalor.getInstance().getGameCycle(), Perspective.getTileHeight(Solsalor.getInstance(), new LocalPoint(localX, localY), Solsalor.getInstance().getPlane()), localX);
        return projectile;
    }

    @Override
    public Deque<Projectile> getProjectiles() {
        return this.projectiles;
    }

    @Override
    public Deque<GraphicsObject> getGraphicsObjects() {
        return this.graphicsObjects;
    }

    @Override
    @Nullable
    public Tile getSelectedSceneTile() {
        // Returns null when the plane is -1 or when either selected coordinate is -1, meaning
        // nothing is selected. Otherwise it indexes the scene's extended tiles by plane, x and y.
        if (getPlane() == -1) {
            return null;
        }

        int selectedX = bza.selectedTileX;
        int selectedY = bza.selectedTileY;

        return selectedX != -1 && selectedY != -1 ? bza.getExtendedTiles()[getPlane()][selectedX][selectedY] : null;
    }

    /**
     * Reads a static flag, so every view reports the same answer.
     */
    @Override
    public boolean isInstance() {
        return InstanceFlags.isInstance;
    }


    @Override
    public int[][][] getInstanceTemplateChunks() {
        return InstanceTemplates.chunks;
    }

    @Override
    public int[] getMapRegions() {
        return MapRegions.regions;
    }

    /**
     * The range is half-open, so with baseX 3200 and sizeX 104 it accepts x from 3200 to 3303.
     */
    @Override
    public boolean contains(WorldPoint point) {
        int x = point.getX();
        int y = point.getY();
        return x >= getBaseX() && x < (getBaseX() + getSizeX()) && y >= getBaseY() && y < (getBaseY() + getSizeY());
    }

    @Override
    public boolean contains(LocalPoint point) {
        // Points belonging to another world view are rejected before any bounds check.
        if (point.getWorldView() != getId())
        {
            return false;
        }
        int x = point.getX();
        int y = point.getY();

        // Shifting by 7 divides by 128, turning local units into tile indices. For example, x =
        // 1000 gives tile 7.
        x >>= 7;
        y >>= 7;

        return x >= 0 && x < getSizeX() && y >= 0 && y < getSizeY();
    }

    @Override
    public Projection getMainWorldProjection() {
        return bza.projection;
    }

    /**
     * Returns the same projection object as getMainWorldProjection.
     */
    @Override
    public Projection getCanvasProjection() {
        return bza.projection;
    }

    /**
     * Casts to this package's Player, so any other type stored at that index would throw
     * ClassCastException.
     */
    Player getPlayer(int index) {
        return (Player) this.players.get(index);
    }

    TileObjectList getEmptyTileObjects() {
        return this.emptyTileObjects;
    }

    @Override
    public Scene getScene() {
        return getWorldScene();
    }
}
