// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api.widgets;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import lombok.Data;
import net.runelite.api.Point;
import lombok.ToString;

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

	/**
	 * Lays the widget out again from its original position and size, by its position and size
	 * modes, inside its parent (a widget without a parent is placed as given).
	 */
	public void revalidate()
	{
		int pw = parent == null ? 0 : parent.getWidth();
		int ph = parent == null ? 0 : parent.getHeight();
		int w = size(widthMode, originalWidth, pw);
		int h = size(heightMode, originalHeight, ph);
		bounds = new Rectangle(position(xPositionMode, originalX, pw, w), position(yPositionMode, originalY, ph, h), w, h);
	}

	@ToString.Exclude
	private Widget parent;
	private int index;
	private int contentType;
	private int widthMode;
	private int heightMode;
	private int scrollHeight;
	private int scrollY;
	private final List<Widget> staticChildren = new ArrayList<>();
	private final List<Widget> nestedChildren = new ArrayList<>();

	/** A widget is itself alone, as the engine's are. */
	@Override
	public boolean equals(Object o)
	{
		return this == o;
	}

	@Override
	public int hashCode()
	{
		return System.identityHashCode(this);
	}

	/** Where it is on the canvas: inside its parent, less the parent's scroll. */
	public Rectangle getBounds()
	{
		if (parent == null)
		{
			return bounds;
		}
		Rectangle p = parent.getBounds();
		return new Rectangle(p.x + bounds.x, p.y + bounds.y - parent.getScrollY(), bounds.width, bounds.height);
	}

	public boolean isSelfHidden()
	{
		return hidden;
	}

	public void setStaticChildren(Widget[] children)
	{
		staticChildren.clear();
		staticChildren.addAll(java.util.Arrays.asList(children));
	}

	public Widget[] getStaticChildren()
	{
		return staticChildren.toArray(new Widget[0]);
	}

	public Widget[] getNestedChildren()
	{
		return nestedChildren.toArray(new Widget[0]);
	}

	/** The dynamic child at that index, or null. */
	public Widget getChild(int index)
	{
		return index >= 0 && index < dynamicChildren.size() ? dynamicChildren.get(index) : null;
	}

	/** The host's side: makes this widget a static (or nested) child of {@code parent}. */
	public void attach(Widget parent, boolean nested)
	{
		this.parent = parent;
		(nested ? parent.nestedChildren : parent.staticChildren).add(this);
		revalidate();
	}

	/** Lays the dynamic children out again after a scroll change; here their places hold. */
	public void revalidateScroll()
	{
	}

	/**
	 * The engine's side: lays the visible dynamic children (items of 36x32) out in a grid of that
	 * many columns and pitch, and sets the scroll height to the rows.
	 */
	public void gridChildren(int columns, int pitchX, int pitchY)
	{
		int i = 0;
		for (Widget child : dynamicChildren)
		{
			if (child.isHidden())
			{
				continue;
			}
			child.setOriginalX(i % columns * pitchX);
			child.setOriginalY(i / columns * pitchY);
			child.setOriginalWidth(36);
			child.setOriginalHeight(32);
			child.revalidate();
			i++;
		}
		scrollHeight = (i + columns - 1) / columns * pitchY;
	}

	private static int size(int mode, int value, int parent)
	{
		return mode == 1 ? parent - value : mode == 2 ? parent * value >> 14 : value;
	}

	private static int position(int mode, int value, int parent, int self)
	{
		switch (mode)
		{
			case 1:
				return (parent - self) / 2 + value;
			case 2:
				return parent - self - value;
			case 3:
				return parent * value >> 14;
			case 4:
				return (parent - self) / 2 + (parent * value >> 14);
			case 5:
				return parent - self - (parent * value >> 14);
			default:
				return value;
		}
	}

	private boolean hasListener;
	private boolean noScrollThrough;
	private Object[] onScrollWheelListener;
	public void setOnScrollWheelListener(Object... args)
	{
		onScrollWheelListener = args;
	}

	/** Where the widget is drawn on the canvas. */
	public net.runelite.api.Point getCanvasLocation()
	{
		return new net.runelite.api.Point(getBounds().x, getBounds().y);
	}

	public int getRelativeY()
	{
		return bounds.y;
	}
}
