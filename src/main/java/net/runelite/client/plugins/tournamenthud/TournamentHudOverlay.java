/*
 * Draws a fixed-size rounded panel in the top-right corner from five strings read from
 * TournamentHudPlugin on each render: a title and four text rows. The plugin's tick handler fills
 * those strings and the visible flag, and the overlay only reads them, so it always shows what the
 * last tick parsed.
 */
package net.runelite.client.plugins.tournamenthud;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;

import javax.inject.Inject;

import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;

final class TournamentHudOverlay extends Overlay
{
	/**
	 * Panel size in pixels, returned from render; the separator at y 26 and row baselines from 44
	 * to 96 are placed to fit inside HEIGHT.
	 */
	private static final int WIDTH = 232;
	private static final int HEIGHT = 113;
	private static final Font TITLE = new Font(Font.SANS_SERIF, Font.BOLD, 13);
	private static final Font TEXT = new Font(Font.SANS_SERIF, Font.PLAIN, 12);

	private final TournamentHudPlugin plugin;

	@Inject
	private TournamentHudOverlay(TournamentHudPlugin plugin)
	{
		super(plugin);
		this.plugin = plugin;
		setPosition(OverlayPosition.TOP_RIGHT);
		setLayer(OverlayLayer.ABOVE_WIDGETS);
		setPriority(0.75f);
		setMovable(false);
		setSnappable(false);
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		// Returning null while hidden makes the overlay draw nothing and take no space.
		if (!plugin.isVisible())
		{
			return null;
		}

		graphics.setColor(new Color(19, 24, 35, 210));
		graphics.fillRoundRect(0, 0, WIDTH, HEIGHT, 9, 9);
		graphics.setColor(new Color(98, 167, 235, 235));
		// The outline uses WIDTH - 1 and HEIGHT - 1 so its right and bottom edges stay inside the
		// area filled above.
		graphics.drawRoundRect(0, 0, WIDTH - 1, HEIGHT - 1, 9, 9);

		graphics.setFont(TITLE);
		graphics.setColor(new Color(171, 218, 255));
		graphics.drawString("Tournament - " + plugin.getHeader(), 11, 19);
		graphics.setColor(new Color(72, 119, 161));
		graphics.drawLine(10, 26, WIDTH - 11, 26);

		graphics.setFont(TEXT);
		// Rows sit 16 pixels apart, with a 20-pixel gap before the next-round line.
		drawLine(graphics, plugin.getPlayers(), 44, Color.WHITE);
		drawLine(graphics, plugin.getOpponent(), 60, new Color(255, 222, 142));
		drawLine(graphics, plugin.getRound(), 76, new Color(195, 224, 255));
		drawLine(graphics, plugin.getNextRound(), 96, new Color(137, 224, 164));

		return new Dimension(WIDTH, HEIGHT);
	}

	private static void drawLine(Graphics2D graphics, String line, int y, Color color)
	{
		graphics.setColor(color);
		graphics.drawString(line, 11, y);
	}
}
