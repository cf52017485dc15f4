// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;

/**
 * The engine's projection, plain: a fixed camera at (cameraX, cameraY) looking north over flat
 * ground, half a pixel a unit across and up, a quarter of a pixel a unit into the distance.
 */
public final class Perspective
{
	/** sin and cos of 2048 angle units, scaled by 65536. */
	public static final int[] SINE = new int[2048];
	public static final int[] COSINE = new int[2048];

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

	/** The canvas point of a scene point at a height above the ground. */
	public static Point localToCanvas(Client client, LocalPoint point, int plane, int height)
	{
		return new Point(VIEW_CENTRE_X + (point.getX() - client.getCameraX()) / 2,
			VIEW_BOTTOM - (point.getY() - client.getCameraY()) / 4 - height / 2);
	}
}
