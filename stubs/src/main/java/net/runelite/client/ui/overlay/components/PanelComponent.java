// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;

/** Its children one under another on a translucent background, at least 129 px wide. */
public class PanelComponent
{
	private static final int WIDTH = 129;
	private static final int BORDER = 4;
	private static final Color BACKGROUND = new Color(70, 61, 50, 156);

	@Getter
	private final List<LayoutableRenderableEntity> children = new ArrayList<>();
	/** The text of each line drawn in the last frame. */
	@Getter
	private final List<String> drawn = new ArrayList<>();

	public Dimension render(Graphics2D graphics)
	{
		FontMetrics metrics = graphics.getFontMetrics();
		int width = WIDTH - 2 * BORDER;
		for (LayoutableRenderableEntity child : children)
		{
			width = Math.max(width, child.getWidth(metrics));
		}
		int height = children.size() * (metrics.getHeight() + 1) + 2 * BORDER;
		graphics.setColor(BACKGROUND);
		graphics.fillRect(0, 0, width + 2 * BORDER, height);
		int y = BORDER;
		drawn.clear();
		for (LayoutableRenderableEntity child : children)
		{
			drawn.add(child.toString());
			y += child.render(graphics, BORDER, y + metrics.getAscent(), width) + 1;
		}
		return new Dimension(width + 2 * BORDER, height);
	}
}
