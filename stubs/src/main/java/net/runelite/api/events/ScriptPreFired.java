// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.ScriptEvent;

/** Posted before a script runs; its string arguments are on {@code Client.getObjectStack()}. */
@Value
public class ScriptPreFired
{
	int scriptId;
	ScriptEvent scriptEvent;
}
