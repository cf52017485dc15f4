// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

import lombok.Getter;

/** A plane's collision flags, one int a scene tile. */
@Getter
public class CollisionData
{
	private final int[][] flags = new int[104][104];
}
