// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.MenuEntry;

@Value
public class MenuEntryAdded
{
	MenuEntry menuEntry;

	public int getType()
	{
		return menuEntry.getType().getId();
	}

	public int getActionParam1()
	{
		return menuEntry.getParam1();
	}
}
