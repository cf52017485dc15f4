// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

import lombok.Value;

/** A script run: its arguments, the script id first. */
@Value
public class ScriptEvent
{
	Object[] arguments;
}
