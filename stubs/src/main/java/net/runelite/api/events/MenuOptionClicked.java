// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api.events;

import lombok.Data;
import net.runelite.api.MenuAction;
import net.runelite.api.MenuEntry;
import net.runelite.api.widgets.Widget;

/** A menu entry was clicked; a consumed click does not run the entry's own action. */
@Data
public class MenuOptionClicked
{
	private final MenuEntry menuEntry;
	private boolean consumed;

	public String getMenuOption()
	{
		return menuEntry.getOption();
	}

	public MenuAction getMenuAction()
	{
		return menuEntry.getType();
	}

	public int getId()
	{
		return menuEntry.getIdentifier();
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

	public Widget getWidget()
	{
		return menuEntry.getWidget();
	}

	public void consume()
	{
		consumed = true;
	}
}
