// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import lombok.Builder;
import lombok.Getter;

/** A line with a text on the left and one on the right. */
@Getter
@Builder
public class LineComponent implements LayoutableRenderableEntity
{
	private String left;
	private String right;
	@Builder.Default
	private Color leftColor = Color.WHITE;
	@Builder.Default
	private Color rightColor = Color.WHITE;

	@Override
	public Dimension render(Graphics2D graphics)
	{
		FontMetrics metrics = graphics.getFontMetrics();
		int baseline = metrics.getAscent();
		if (left != null)
		{
			graphics.setColor(leftColor);
			graphics.drawString(left, 0, baseline);
		}
		if (right != null)
		{
			graphics.setColor(rightColor);
			graphics.drawString(right, PanelComponent.INNER_WIDTH - metrics.stringWidth(right), baseline);
		}
		return new Dimension(PanelComponent.INNER_WIDTH, metrics.getHeight());
	}
}
