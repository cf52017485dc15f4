// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import lombok.Builder;

/** Text on the left and on the right of one line. */
@Builder
public class LineComponent implements LayoutableRenderableEntity
{
	private static final int GAP = 8;

	@Builder.Default
	private final String left = "";
	@Builder.Default
	private final String right = "";
	@Builder.Default
	private final Color leftColor = Color.WHITE;
	@Builder.Default
	private final Color rightColor = Color.WHITE;

	@Override
	public int getWidth(FontMetrics metrics)
	{
		return metrics.stringWidth(left) + GAP + metrics.stringWidth(right);
	}

	@Override
	public int render(Graphics2D graphics, int x, int y, int width)
	{
		FontMetrics metrics = graphics.getFontMetrics();
		graphics.setColor(leftColor);
		graphics.drawString(left, x, y);
		graphics.setColor(rightColor);
		graphics.drawString(right, x + width - metrics.stringWidth(right), y);
		return metrics.getHeight();
	}

	/** Its text; the left and right parts are joined by a tab. */
	@Override
	public String toString()
	{
		return left + "\t" + right;
	}
}
