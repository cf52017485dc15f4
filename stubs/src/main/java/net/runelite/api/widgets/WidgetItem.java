// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api.widgets;

import java.awt.Rectangle;
import lombok.Value;

/** An item shown by a widget (an inventory, bank or worn slot), with its place on the canvas. */
@Value
public class WidgetItem
{
	int id;
	int quantity;
	Rectangle canvasBounds;
	/** The item's widget. */
	Widget widget;
}
