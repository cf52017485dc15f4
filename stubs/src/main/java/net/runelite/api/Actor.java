// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

import java.awt.Shape;
import lombok.Data;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

@Data
public class Actor
{
	private String name;
	private int combatLevel;
	private WorldPoint worldLocation;
	private LocalPoint localLocation;
	private Model model;
	/** Which way it faces, in 2048 units a turn. */
	private int currentOrientation;
	private Shape convexHull;
	/** Whom the actor is attacking or talking to. */
	private Actor interacting;
}
