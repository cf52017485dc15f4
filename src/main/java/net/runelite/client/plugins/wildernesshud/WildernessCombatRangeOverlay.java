/*
 * Draws "Level: N" in yellow, centered in a 56 by 14 box, while the plugin reports the player in
 * the Wilderness. The overlay is DETACHED, so its location comes only from setHudAnchor, which the
 * plugin calls with the bounds of the stock indicator it hides; clearHudAnchor drops that
 * location.
 */
package net.runelite.client.plugins.wildernesshud;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

import javax.inject.Inject;

import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;

class WildernessCombatRangeOverlay extends Overlay
{
	private static final int WIDTH = 56;
	private static final int HEIGHT = 14;
	private static final Font LEVEL_FONT = new Font(Font.SANS_SERIF, Font.BOLD, 10);
	private static final Color LEVEL_TEXT = new Color(255, 220, 0);

	private final WildernessCombatRangePlugin plugin;

	@Inject
	private WildernessCombatRangeOverlay(WildernessCombatRangePlugin plugin)
	{
		super(plugin);

		this.plugin = plugin;
		setPosition(OverlayPosition.DETACHED);
		setLayer(OverlayLayer.ABOVE_WIDGETS);
		setPriority(0.75f);
		setMovable(false);
		setSnappable(false);
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		if (!plugin.isInWilderness())
		{
			return null;
		}

		graphics.setFont(LEVEL_FONT);
		graphics.setColor(LEVEL_TEXT);
		String level = "Level: " + plugin.getWildernessLevel();
		int textWidth = graphics.getFontMetrics().stringWidth(level);
		// Subtracting the measured width centers the text inside WIDTH; baseline 12 keeps the
		// 10-point font within the 14-pixel height.
		graphics.drawString(level, (WIDTH - textWidth) / 2, 12);

		return new Dimension(WIDTH, HEIGHT);
	}

	// Centers the overlay horizontally over the hidden stock indicator
	void setHudAnchor(Rectangle wildernessIndicatorBounds)
	{
		// With bounds x 500 and width 40, x = 500 + (40 - 56) / 2 = 492, so the box overhangs each
		// side by eight pixels; y sits 2 pixels above the indicator's top.
		int x = wildernessIndicatorBounds.x + (wildernessIndicatorBounds.width - WIDTH) / 2;
		int y = wildernessIndicatorBounds.y - 2;
		setPreferredLocation(new Point(x, y));
	}

	void clearHudAnchor()
	{
		setPreferredLocation(null);
	}
}
