// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

import lombok.Data;

@Data
public class NPCComposition
{
	private final int id;
	private final String name;
}
