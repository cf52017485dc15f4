// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

import lombok.Value;

/** A hitsplat: its amount, and whether the local player or another player dealt it. */
@Value
public class Hitsplat
{
	int amount;
	boolean mine;
	boolean others;
}
