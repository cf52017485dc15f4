// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class Player extends Actor
{
	/** The title slots the engine keeps: 0 before the name, 1 after it. */
	private String[] titles = new String[2];
	private PlayerComposition playerComposition;
}
