// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

/**
 * The camera: flat, looking straight down on the local player, north up, each tile a 32-pixel
 * square and the player's tile in the middle of the fixed-mode viewport (512x334 at 0,0).
 * {@link #localToCanvas} is a second, plain view for models: a fixed camera at (cameraX, cameraY)
 * looking north over flat ground, half a pixel a unit across and up, a quarter of a pixel a unit
 * into the distance.
 */
public final class Perspective
{
	/** sin and cos of 2048 angle units, scaled by 65536. */
	public static final int[] SINE = new int[2048];
	public static final int[] COSINE = new int[2048];

	private static final int TILE_PX = 32;
	private static final Rectangle VIEWPORT = new Rectangle(0, 0, 512, 334);
	private static final int VIEW_CENTRE_X = 256;
	private static final int VIEW_BOTTOM = 334;

	static
	{
		for (int i = 0; i < 2048; i++)
		{
			SINE[i] = (int) (65536 * Math.sin(i * Math.PI / 1024));
			COSINE[i] = (int) (65536 * Math.cos(i * Math.PI / 1024));
		}
	}


	private Perspective()
	{
	}

	/** The tile's square on the canvas, or null when the tile is out of view. */
	public static Polygon getCanvasTilePoly(Client client, LocalPoint local)
	{
		java.awt.Point c = centre(client, local);
		if (c == null)
		{
			return null;
		}
		int h = TILE_PX / 2;
		return new Polygon(new int[]{c.x - h, c.x + h, c.x + h, c.x - h}, new int[]{c.y - h, c.y - h, c.y + h, c.y + h}, 4);
	}

	/** Where text centred over the tile starts, zOffset pixels up; null when the tile is out of view. */
	public static Point getCanvasTextLocation(Client client, Graphics2D graphics, LocalPoint local, String text, int zOffset)
	{
		java.awt.Point c = centre(client, local);
		return c == null ? null : new Point(c.x - graphics.getFontMetrics().stringWidth(text) / 2, c.y - zOffset);
	}

	private static java.awt.Point centre(Client client, LocalPoint local)
	{
		Player player = client.getLocalPlayer();
		if (local == null || player == null || player.getWorldLocation() == null)
		{
			return null;
		}
		WorldPoint at = player.getWorldLocation();
		int dx = local.getX() - ((at.getX() - client.getBaseX()) * 128 + 64);
		int dy = local.getY() - ((at.getY() - client.getBaseY()) * 128 + 64);
		java.awt.Point c = new java.awt.Point((int) VIEWPORT.getCenterX() + dx * TILE_PX / 128, (int) VIEWPORT.getCenterY() - dy * TILE_PX / 128);
		return VIEWPORT.contains(c) ? c : null;
	}

	/** The canvas point of a scene point at a height above the ground. */
	public static Point localToCanvas(Client client, LocalPoint point, int plane, int height)
	{
		return new Point(VIEW_CENTRE_X + (point.getX() - client.getCameraX()) / 2,
			VIEW_BOTTOM - (point.getY() - client.getCameraY()) / 4 - height / 2);
	}
}
