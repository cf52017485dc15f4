// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

import lombok.Data;

/** The game's saved preferences. */
@Data
public class Preferences
{
	private String rememberedUsername;
}
