/*
 * Draws a control panel over the inventory while the plugin reports the board as visible. The
 * panel shows points, spin status and one bet button. Each render clears the button rectangle and
 * then rebuilds it, so actionAt only hits a button drawn in the latest frame. The plugin's mouse
 * listener asks actionAt whether a click should become a bet.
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

public class SlotsInventoryOverlay extends Overlay
{
	private final Client client;
	private final SlotsPlugin plugin;
	/**
	 * Hit area of the bet button from the last render, or null when the button was not drawn.
	 */
	private Rectangle betButton;

	@Inject
	private SlotsInventoryOverlay(Client client, SlotsPlugin plugin)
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
		// Cleared first, so every early return leaves no stale hit area.
		betButton = null;
		if (!plugin.isVisible())
		{
			return null;
		}

		Widget inventory = client.getWidget(WidgetInfo.INVENTORY);
		if (inventory == null || inventory.isHidden())
		{
			return null;
		}

		Rectangle r = inventory.getBounds();
		// Skips inventories too small for the fixed layout, whose button ends 142 pixels below the
		// top.
		if (r.width < 120 || r.height < 120)
		{
			return null;
		}

		g.setColor(new Color(27, 20, 31, 247));
		// The backdrop reaches 2 pixels past the inventory bounds on each side.
		g.fillRoundRect(r.x - 2, r.y - 2, r.width + 4, r.height + 4, 8, 8);
		g.setColor(new Color(186, 119, 222));
		g.drawRoundRect(r.x - 2, r.y - 2, r.width + 3, r.height + 3, 8, 8);
		g.setFont(new Font("SansSerif", Font.BOLD, 15));
		g.setColor(new Color(224, 171, 61));
		drawCentered(g, "SLOTS CONTROLS", r.x, r.y + 23, r.width);
		g.setFont(new Font("SansSerif", Font.BOLD, 13));
		g.setColor(new Color(100, 235, 125));
		drawCentered(g, "DP: " + plugin.getPoints(), r.x, r.y + 47, r.width);
		String status = plugin.isActive() ? "SPINNING - TABLE LOCKED" : "CHOOSE YOUR WAGER";
		g.setColor(Color.WHITE);
		drawCentered(g, status, r.x, r.y + 75, r.width);

		int pad = 8;
		int x = r.x + pad;
		int y = r.y + 94;
		int w = r.width - pad * 2;
		int h = 48;
		boolean enabled = !plugin.isActive();
		g.setColor(enabled ? new Color(48, 104, 61) : new Color(58, 55, 51));
		g.fillRoundRect(x, y, w, h, 6, 6);
		g.setColor(enabled ? new Color(100, 235, 125) : new Color(110, 110, 110));
		g.drawRoundRect(x, y, w - 1, h - 1, 6, 6);
		g.setFont(new Font("SansSerif", Font.BOLD, 16));
		g.setColor(Color.WHITE);
		drawCentered(g, enabled ? "BET AMOUNT" : "SPIN IN PROGRESS", x, y + 30, w);
		// Only an enabled button is recorded, so during a spin actionAt returns null everywhere.
		if (enabled)
		{
			betButton = new Rectangle(x, y, w, h);
		}
		return null;
	}

	String actionAt(int x, int y)
	{
		// Returns the action word the plugin appends to its command, or null on a miss.
		return betButton != null && betButton.contains(x, y) ? "bet" : null;
	}

	private static void drawCentered(Graphics2D g, String text, int x, int y, int w)
	{
		// For example, a 100-pixel label in a 170-pixel area at x=500 starts at 500 + 35 = 535,
		// and y is the baseline.
		g.drawString(text, x + (w - g.getFontMetrics().stringWidth(text)) / 2, y);
	}
}
