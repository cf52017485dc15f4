/*
 * Paints the reel board to the left of the inventory while the board is visible and the canvas is
 * at least 500 pixels wide. It keeps no state of its own and reads points, wager, reels and
 * message from the plugin on every frame. What it shows is therefore whatever the last chat
 * payload set.
 */
package net.runelite.client.plugins.slots;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;

public class SlotsOverlay extends Overlay
{
	private static final Color GOLD = new Color(224, 171, 61);
	private final Client client;
	private final SlotsPlugin plugin;

	@Inject
	private SlotsOverlay(Client client, SlotsPlugin plugin)
	{
		this.client = client;
		this.plugin = plugin;
		setPosition(OverlayPosition.DYNAMIC);
		setLayer(OverlayLayer.ABOVE_WIDGETS);
		setPriority(1.0F);
		setMovable(false);
		setSnappable(false);
	}

	@Override
	public Dimension render(Graphics2D g)
	{
		if (!plugin.isVisible() || client.getCanvasWidth() < 500)
		{
			return null;
		}

		Widget inventory = client.getWidget(WidgetInfo.INVENTORY);
		Rectangle inv = inventory == null ? null : inventory.getBounds();
		// The right edge stops 10 pixels short of the inventory when its bounds are at least 100
		// wide, and otherwise 10 pixels short of the canvas edge.
		int right = inv != null && inv.width >= 100 ? inv.x - 10 : client.getCanvasWidth() - 10;
		int x = 12;
		int y = 48;
		// The width is held to at least 360, so with right=300 the board still spans 360 pixels.
		int w = Math.max(360, right - x);
		int h = 230;

		g.setColor(new Color(22, 16, 10, 245));
		g.fillRoundRect(x, y, w, h, 14, 14);
		g.setColor(GOLD);
		g.drawRoundRect(x, y, w - 1, h - 1, 14, 14);
		g.setColor(new Color(47, 18, 55, 244));
		g.fillRoundRect(x + 8, y + 36, w - 16, h - 44, 10, 10);

		g.setFont(new Font("SansSerif", Font.BOLD, 18));
		g.setColor(GOLD);
		g.drawString("GhostPK Slots", x + 16, y + 25);
		g.setFont(new Font("SansSerif", Font.BOLD, 13));
		g.setColor(new Color(100, 235, 125));
		g.drawString("Donator points: " + plugin.getPoints(), x + w - 185, y + 24);

		g.setColor(Color.WHITE);
		g.drawString("Wager: " + plugin.getWager(), x + 16, y + 54);
		// Splits on the spaced separator used by the default '? | ? | ?'. Any reel past the parts
		// found shows '?'.
		String[] symbols = plugin.getReels().split(" \\| ");
		// Reels are at most 112 wide, and the leftover width is split into four gaps. For example,
		// w=600 gives reelWidth 112 and gap (600-336)/4 = 66.
		int reelWidth = Math.min(112, (w - 80) / 3);
		int gap = (w - reelWidth * 3) / 4;
		for (int i = 0; i < 3; i++)
		{
			int reelX = x + gap + i * (reelWidth + gap);
			g.setColor(new Color(20, 18, 22));
			g.fillRoundRect(reelX, y + 76, reelWidth, 76, 8, 8);
			g.setColor(new Color(186, 119, 222));
			g.drawRoundRect(reelX, y + 76, reelWidth - 1, 75, 8, 8);
			g.setFont(new Font("SansSerif", Font.BOLD, 14));
			g.setColor(Color.WHITE);
			String symbol = i < symbols.length ? symbols[i] : "?";
			g.drawString(symbol, reelX + (reelWidth - g.getFontMetrics().stringWidth(symbol)) / 2, y + 120);
		}

		g.setFont(new Font("SansSerif", Font.BOLD, 13));
		g.setColor(Color.WHITE);
		// The message is centred on the board, 18 pixels above its bottom.
		g.drawString(plugin.getMessage(), x + (w - g.getFontMetrics().stringWidth(plugin.getMessage())) / 2, y + h - 18);
		return null;
	}
}
