// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api.widgets;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import lombok.Data;
import net.runelite.api.Point;

@Data
public class Widget
{
	private final int id;
	private String text;
	private boolean hidden;
	private Rectangle bounds = new Rectangle();
	private int spriteId = -1;
	private String[] actions = new String[10];
	private final List<Widget> dynamicChildren = new ArrayList<>();
	private int itemId = -1;
	private int itemQuantity;
	private int itemQuantityMode;
	private int opacity;
	private Object[] onOpListener;
	private int originalX;
	private int originalY;
	private int originalWidth;
	private int originalHeight;
	private int xPositionMode;
	private int yPositionMode;

	public void setAction(int index, String action)
	{
		actions[index] = action;
	}

	public void addDynamicChild(Widget child)
	{
		dynamicChildren.add(child);
	}

	public Widget[] getDynamicChildren()
	{
		return dynamicChildren.toArray(new Widget[0]);
	}

	public void setOnOpListener(Object... args)
	{
		onOpListener = args;
	}

	public int getWidth()
	{
		return bounds.width;
	}

	public int getHeight()
	{
		return bounds.height;
	}

	/** Lays the widget out again from its original position and size. */
	public void revalidate()
	{
		bounds = new Rectangle(originalX, originalY, originalWidth, originalHeight);
	}

	private boolean hasListener;
	private boolean noScrollThrough;
	private Object[] onScrollWheelListener;
	private int scrollY;
	private int scrollHeight;
	private Widget[] staticChildren = new Widget[0];

	public void setOnScrollWheelListener(Object... args)
	{
		onScrollWheelListener = args;
	}


	/** Where the widget is drawn on the canvas. */
	public net.runelite.api.Point getCanvasLocation()
	{
		return new net.runelite.api.Point(bounds.x, bounds.y);
	}

	/** Hidden by its own flag; the stand-in's widgets have no parents. */
	public boolean isSelfHidden()
	{
		return hidden;
	}

	public int getRelativeY()
	{
		return bounds.y;
	}
}
