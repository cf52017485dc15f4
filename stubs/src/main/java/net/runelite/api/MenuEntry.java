// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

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
	private Widget widget;
}
