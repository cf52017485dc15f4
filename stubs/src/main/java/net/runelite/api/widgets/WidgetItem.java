// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api.widgets;

import java.awt.Rectangle;
import lombok.Value;

/** An item shown in an inventory or bank slot, with the slot's place on the canvas. */
@Value
public class WidgetItem
{
	int id;
	int quantity;
	Rectangle canvasBounds;
	/** The item's widget: the container widget's id, the slot's item. */
	Widget widget;
}
