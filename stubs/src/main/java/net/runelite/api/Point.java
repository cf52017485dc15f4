// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

import lombok.Value;

/** A point on the canvas. */
@Value
public class Point
{
	int x;
	int y;
}
