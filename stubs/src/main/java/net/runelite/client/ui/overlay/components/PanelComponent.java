// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/** A box with its children stacked one under the other. */
public class PanelComponent implements LayoutableRenderableEntity
{
	static final int WIDTH = 129;
	static final int PADDING = 4;
	/** The room a child has across. */
	static final int INNER_WIDTH = WIDTH - 2 * PADDING;

	private static final Color BACKGROUND = new Color(70, 61, 50, 156);

	private final List<LayoutableRenderableEntity> children = new ArrayList<>();

	public List<LayoutableRenderableEntity> getChildren()
	{
		return children;
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		int height = PADDING;
		for (LayoutableRenderableEntity child : children)
		{
			Graphics2D g = (Graphics2D) graphics.create();
			g.translate(PADDING, height);
			Dimension size = child.render(g);
			g.dispose();
			height += size.height + 1;
		}
		height += PADDING;
		Graphics2D g = (Graphics2D) graphics.create();
		g.setComposite(java.awt.AlphaComposite.DstOver);
		g.setColor(BACKGROUND);
		g.fillRect(0, 0, WIDTH, height);
		g.dispose();
		return new Dimension(WIDTH, height);
	}
}
