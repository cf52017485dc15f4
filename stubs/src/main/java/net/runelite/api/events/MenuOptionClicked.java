// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api.events;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import net.runelite.api.MenuEntry;
import net.runelite.api.widgets.Widget;

/** A menu option was clicked; a consumed click is not acted on by the client. */
@RequiredArgsConstructor
public class MenuOptionClicked
{
	@Getter
	private final MenuEntry menuEntry;
	@Getter
	private boolean consumed;

	public String getMenuOption()
	{
		return menuEntry.getOption();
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
