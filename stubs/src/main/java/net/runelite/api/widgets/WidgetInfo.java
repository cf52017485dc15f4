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
