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

	public String getOption()
	{
		return menuEntry.getOption();
	}

	public String getTarget()
	{
		return menuEntry.getTarget();
	}

	public int getIdentifier()
	{
		return menuEntry.getIdentifier();
	}

	public int getActionParam0()
	{
		return menuEntry.getParam0();
	}
}
