// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.Actor;
import net.runelite.api.Hitsplat;

@Value
public class HitsplatApplied
{
	Actor actor;
	Hitsplat hitsplat;
}
