// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api.widgets;

import java.awt.Rectangle;
import lombok.Value;

/** An item shown by a widget, as a {@code WidgetItemOverlay} gets it. */
@Value
public class WidgetItem
{
	Widget widget;
	Rectangle canvasBounds;
}
