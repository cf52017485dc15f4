// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api.events;

import lombok.Value;

@Value
public class WidgetClosed
{
	int groupId;
}
