// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

import lombok.Getter;

/** One of the engine's caches; it counts its resets. */
public class NodeCache
{
	@Getter
	private int resets;

	public void reset()
	{
		resets++;
	}
}
