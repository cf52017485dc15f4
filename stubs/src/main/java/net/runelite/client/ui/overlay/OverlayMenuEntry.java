// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui.overlay;

import java.util.function.Consumer;
import lombok.AllArgsConstructor;
import lombok.Value;
import net.runelite.api.MenuAction;
import net.runelite.api.MenuEntry;

/** An entry of an overlay's right-click menu; its callback, if any, runs when it is picked. */
@Value
@AllArgsConstructor
public class OverlayMenuEntry
{
	MenuAction menuAction;
	String option;
	String target;
	Consumer<MenuEntry> callback;

	public OverlayMenuEntry(MenuAction menuAction, String option, String target)
	{
		this(menuAction, option, target, null);
	}
}
