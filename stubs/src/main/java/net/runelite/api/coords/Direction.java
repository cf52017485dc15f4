// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api.coords;

public enum Direction
{
	NORTH,
	SOUTH,
	EAST,
	WEST
}
