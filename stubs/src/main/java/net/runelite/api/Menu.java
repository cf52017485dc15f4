// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

import java.util.ArrayList;

/** The open menu's entries, bottom first. */
public class Menu extends ArrayList<MenuEntry>
{
	/** A new entry at that index, or on top for a negative index. */
	public MenuEntry createMenuEntry(int index)
	{
		MenuEntry entry = new MenuEntry();
		add(index < 0 ? size() : index, entry);
		return entry;
	}
}
