// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api.widgets;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public enum WidgetInfo
{
	MULTICOMBAT_FIXED(548, 24),
	MULTICOMBAT_RESIZABLE_MODERN(164, 24),
	MULTICOMBAT_RESIZABLE_CLASSIC(161, 24),
	PVP_WILDERNESS_SKULL_CONTAINER(90, 45),
	INVENTORY(149, 0),
	FIXED_VIEWPORT_INVENTORY_TAB(548, 67),
	RESIZABLE_VIEWPORT_INVENTORY_TAB(161, 69),
	RESIZABLE_VIEWPORT_BOTTOM_LINE_INVENTORY_TAB(164, 55),
	FIXED_VIEWPORT_MINIMAP_DRAW_AREA(548, 22),
	RESIZABLE_MINIMAP_DRAW_AREA(161, 30),
	RESIZABLE_MINIMAP_STONES_DRAW_AREA(164, 30);

	@Getter
	private final int groupId;
	private final int childId;

	public int getId()
	{
		return groupId << 16 | childId;
	}
}
