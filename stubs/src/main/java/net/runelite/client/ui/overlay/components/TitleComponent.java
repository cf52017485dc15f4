// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import lombok.Builder;

/** A centred line of text. */
@Builder
public class TitleComponent implements LayoutableRenderableEntity
{
	@Builder.Default
	private final String text = "";
	@Builder.Default
	private final Color color = Color.WHITE;

	@Override
	public int getWidth(FontMetrics metrics)
	{
		return metrics.stringWidth(text);
	}

	@Override
	public int render(Graphics2D graphics, int x, int y, int width)
	{
		FontMetrics metrics = graphics.getFontMetrics();
		graphics.setColor(color);
		graphics.drawString(text, x + (width - metrics.stringWidth(text)) / 2, y);
		return metrics.getHeight();
	}

	/** Its text. */
	@Override
	public String toString()
	{
		return text;
	}
}
