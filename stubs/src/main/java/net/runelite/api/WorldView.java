// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

/** The scene; it holds the NPCs by index. */
public class WorldView
{
	private final IndexedObjectSet<NPC> npcs = new IndexedObjectSet<>();

	public IndexedObjectSet<NPC> npcs()
	{
		return npcs;
	}
}
