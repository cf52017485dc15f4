package net.runelite.client.plugins.primalorbs;

import java.awt.Rectangle;

import net.runelite.api.Client;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;

/** Where the minimap is drawn on the canvas, for the icons placed beside it. */
final class MinimapAnchor
{
	private static final WidgetInfo[] FIXED = {WidgetInfo.FIXED_VIEWPORT_MINIMAP_DRAW_AREA};
	private static final WidgetInfo[] RESIZED = {WidgetInfo.RESIZABLE_MINIMAP_DRAW_AREA, WidgetInfo.RESIZABLE_MINIMAP_STONES_DRAW_AREA};

	private MinimapAnchor()
	{
	}

	/** The minimap's canvas bounds in the current layout, or null when no minimap shows. */
	static Rectangle minimapBounds(Client client)
	{
		for (WidgetInfo info : client.isResized() ? RESIZED : FIXED)
		{
			Widget minimap = client.getWidget(info);
			if (minimap != null && !minimap.isHidden()
				&& minimap.getBounds() != null && minimap.getBounds().width > 0 && minimap.getBounds().height > 0)
			{
				return minimap.getBounds();
			}
		}
		return null;
	}
}
