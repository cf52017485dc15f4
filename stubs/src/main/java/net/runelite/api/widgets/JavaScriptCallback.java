// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api.widgets;

import net.runelite.api.ScriptEvent;

/** A widget listener run by the client instead of a script. */
@FunctionalInterface
public interface JavaScriptCallback
{
	void run(ScriptEvent event);
}
