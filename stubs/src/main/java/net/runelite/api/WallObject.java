// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

public class WallObject extends TileObject
{
	public WallObject(int id)
	{
		super(id);
	}
}
