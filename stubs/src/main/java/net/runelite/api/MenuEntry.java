// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

import java.util.function.Consumer;
import lombok.Data;
import lombok.experimental.Accessors;
import net.runelite.api.widgets.Widget;

@Data
@Accessors(chain = true)
public class MenuEntry
{
	private String option = "";
	private String target = "";
	private int identifier;
	private MenuAction type;
	private int param0;
	private int param1;
	private boolean deprioritized;
	private int worldViewId = -1;
	private NPC npc;
	private int itemId = -1;
	/** The widget the entry is on, e.g. an item in the inventory. */
	private Widget widget;
	private Consumer<MenuEntry> onClick;

	/** What runs when the entry is picked. */
	public MenuEntry onClick(Consumer<MenuEntry> onClick)
	{
		this.onClick = onClick;
		return this;
	}
}
