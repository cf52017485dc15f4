// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

import java.awt.Polygon;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class NPC extends Actor
{
	private int id;
	private int index;
	/** The NPC's tile on the canvas, where the example host put it. */
	private Polygon canvasTilePoly;
}
