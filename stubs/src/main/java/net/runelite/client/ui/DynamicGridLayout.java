// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

/** A grid whose rows are each as high as their tallest component, and whose columns share the width. */
public class DynamicGridLayout extends GridLayout
{
	public DynamicGridLayout(int rows, int cols, int hgap, int vgap)
	{
		super(rows, cols, hgap, vgap);
	}

	private int columns(Container parent)
	{
		int n = parent.getComponentCount();
		return getRows() > 0 ? (n + getRows() - 1) / getRows() : Math.max(1, getColumns());
	}

	@Override
	public Dimension preferredLayoutSize(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			Insets in = parent.getInsets();
			int cols = columns(parent);
			int width = 0;
			int height = 0;
			for (int i = 0; i < parent.getComponentCount(); i += cols)
			{
				int rowWidth = 0;
				int rowHeight = 0;
				for (int j = i; j < Math.min(i + cols, parent.getComponentCount()); j++)
				{
					Dimension d = parent.getComponent(j).getPreferredSize();
					rowWidth += d.width + (j > i ? getHgap() : 0);
					rowHeight = Math.max(rowHeight, d.height);
				}
				width = Math.max(width, rowWidth);
				height += rowHeight + (i > 0 ? getVgap() : 0);
			}
			return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
		}
	}

	@Override
	public Dimension minimumLayoutSize(Container parent)
	{
		// The minimum size here is the same as the preferred size. The host's layout instead works
		// out its minimum from its components' minimum sizes.
		return preferredLayoutSize(parent);
	}

	@Override
	public void layoutContainer(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			Insets in = parent.getInsets();
			int cols = columns(parent);
			int cellWidth = (parent.getWidth() - in.left - in.right - (cols - 1) * getHgap()) / cols;
			int y = in.top;
			for (int i = 0; i < parent.getComponentCount(); i += cols)
			{
				int rowHeight = 0;
				for (int j = i; j < Math.min(i + cols, parent.getComponentCount()); j++)
				{
					rowHeight = Math.max(rowHeight, parent.getComponent(j).getPreferredSize().height);
				}
				for (int j = i; j < Math.min(i + cols, parent.getComponentCount()); j++)
				{
					Component c = parent.getComponent(j);
					c.setBounds(in.left + (j - i) * (cellWidth + getHgap()), y, cellWidth, rowHeight);
				}
				y += rowHeight + getVgap();
			}
		}
	}
}
