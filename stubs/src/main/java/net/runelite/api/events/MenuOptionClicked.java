// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.MenuEntry;

/** The player chose a menu entry. */
@Value
public class MenuOptionClicked
{
	MenuEntry menuEntry;

	public String getMenuOption()
	{
		return menuEntry.getOption();
	}

	public int getParam0()
	{
		return menuEntry.getParam0();
	}

	public int getParam1()
	{
		return menuEntry.getParam1();
	}

	public int getItemId()
	{
		return menuEntry.getItemId();
	}
}
