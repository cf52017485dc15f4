package net.runelite.client.plugins.slopscape;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Lays the bank's item boxes out again in more columns: the item slots in reading order, each
 * run of slots between two decor boxes (tab separators and the like) a section of its own.
 */
final class BankSizeGrid
{
	// Item cell pitch
	static final int PITCH_X = 48;
	static final int PITCH_Y = 36;

	private BankSizeGrid()
	{
	}

	/** One widget's box; {@code slot} when it is an item cell, else decor. */
	static final class Box
	{
		final Object ref;
		final boolean slot;
		int x, y;
		final int w, h;

		Box(Object ref, int x, int y, int w, int h)
		{
			this.ref = ref;
			this.x = x;
			this.y = y;
			this.w = w;
			this.h = h;
			this.slot = w <= PITCH_X && h <= PITCH_Y;
		}
	}

	/**
	 * Moves the boxes into {@code cols} columns: the slots of each section from the first column's
	 * x, the sections and the decor pushed down by the rows they gained or lost.
	 * @return the bottom of the laid out boxes, or -1 when there is no slot to lay out
	 */
	static int regrid(List<Box> boxes, int cols)
	{
		List<Box> order = new ArrayList<>(boxes);
		order.sort(Comparator.<Box>comparingInt(b -> b.y).thenComparingInt(b -> b.x));
		int left = Integer.MAX_VALUE;
		for (Box b : order)
		{
			if (b.slot)
			{
				left = Math.min(left, b.x);
			}
		}
		if (left == Integer.MAX_VALUE)
		{
			return -1;
		}
		int shift = 0; // how far the boxes from here on move down
		int bottom = 0;
		int i = 0; // slots so far in this section
		int top = 0; // the section's first row, laid out
		int oldEnd = 0; // the bottom of the section's last row, as it was
		for (Box b : order)
		{
			if (!b.slot)
			{
				if (i > 0)
				{
					shift = top + (i + cols - 1) / cols * PITCH_Y - oldEnd;
					i = 0;
				}
				b.y += shift;
				bottom = Math.max(bottom, b.y + b.h);
				continue;
			}
			if (i == 0)
			{
				top = b.y + shift;
			}
			oldEnd = Math.max(oldEnd, b.y + PITCH_Y);
			b.x = left + i % cols * PITCH_X;
			b.y = top + i / cols * PITCH_Y;
			bottom = Math.max(bottom, b.y + b.h);
			i++;
		}
		return bottom;
	}
}
