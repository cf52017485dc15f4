// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

import lombok.Data;
import net.runelite.api.coords.WorldPoint;

@Data
public class Actor
{
	private String name;
	private int combatLevel;
	private WorldPoint worldLocation;
	/** Whom the actor is attacking or talking to. */
	private Actor interacting;
}
