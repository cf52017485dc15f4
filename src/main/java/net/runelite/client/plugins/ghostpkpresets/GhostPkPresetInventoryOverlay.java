/*
 * Redraws item icons and stack amounts over the inventory slots of one interface, scaled to each
 * slot's size. render returns early unless the root widget is shown. It then walks the slot
 * widgets, fetches each icon from ItemManager, fits it into the slot while keeping its aspect
 * ratio, and draws the amount in the slot's lower-left corner. The overlay is dynamic, sits above
 * widgets, and always returns null from render.
 */
package net.runelite.client.plugins.ghostpkpresets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Point;
import net.runelite.api.widgets.Widget;
import net.runelite.client.game.ItemManager;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.util.QuantityFormatter;

class GhostPkPresetInventoryOverlay extends Overlay
{
	private static final int PRESET_INTERFACE = 1153;
	/**
	 * Slot widgets sit at every other child index from here: slot 0 is child 81 and slot 27 is
	 * child 135.
	 */
	private static final int FIRST_INVENTORY_ITEM = 81;
	private static final int INVENTORY_SLOTS = 28;
	/**
	 * The unscaled icon size; its ratio to the slot size sets the scale.
	 */
	private static final int NATIVE_ITEM_WIDTH = 36;
	private static final int NATIVE_ITEM_HEIGHT = 32;
	private static final Font STACK_FONT = new Font("Arial", Font.BOLD, 10);

	private final Client client;
	private final ItemManager itemManager;

	@Inject
	GhostPkPresetInventoryOverlay(Client client, ItemManager itemManager)
	{
		this.client = client;
		this.itemManager = itemManager;
		setPosition(OverlayPosition.DYNAMIC);
		setLayer(OverlayLayer.ABOVE_WIDGETS);
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		Widget root = client.getWidget(PRESET_INTERFACE, 0);
		if (root == null || root.isHidden())
		{
			return null;
		}

		for (int slot = 0; slot < INVENTORY_SLOTS; slot++)
		{
			Widget item = client.getWidget(PRESET_INTERFACE, FIRST_INVENTORY_ITEM + slot * 2);
			// A negative item id marks an empty slot, which is skipped.
			if (item == null || item.isHidden() || item.getItemId() < 0)
			{
				continue;
			}

			Point position = item.getCanvasLocation();
			if (position == null)
			{
				continue;
			}

			// The quantity is raised to at least 1 for the lookup, so a zero quantity still gets
			// an icon.
			BufferedImage image = itemManager.getImage(item.getItemId(), Math.max(1, item.getItemQuantity()), false);
			if (image == null)
			{
				continue;
			}

			// Clamping to 1 keeps a zero-sized widget from producing a zero scale.
			int slotWidth = Math.max(1, item.getWidth());
			int slotHeight = Math.max(1, item.getHeight());
			// Taking the smaller ratio fits the icon inside the slot without distortion: a 72x48
			// slot gives min(2.0, 1.5) = 1.5, an icon of 54x48 centred with 9 pixels on each side.
			double scale = Math.min(slotWidth / (double) NATIVE_ITEM_WIDTH, slotHeight / (double) NATIVE_ITEM_HEIGHT);
			int width = Math.max(1, (int) Math.round(NATIVE_ITEM_WIDTH * scale));
			int height = Math.max(1, (int) Math.round(NATIVE_ITEM_HEIGHT * scale));
			int x = position.getX() + (slotWidth - width) / 2;
			int y = position.getY() + (slotHeight - height) / 2;

			graphics.drawImage(image, x, y, width, height, null);
			drawStackAmount(graphics, position, slotWidth, slotHeight, item.getItemQuantity());
		}

		return null;
	}

	private static void drawStackAmount(Graphics2D graphics, Point position, int width, int height, int quantity)
	{
		// Single items and empty stacks draw no amount.
		if (quantity <= 1)
		{
			return;
		}

		String amount = QuantityFormatter.quantityToRSDecimalStack(quantity);
		Font previousFont = graphics.getFont();
		Color previousColor = graphics.getColor();
		graphics.setFont(STACK_FONT);

		int x = position.getX() + 1;
		int y = position.getY() + height - 2;
		// A black copy drawn one pixel down and to the right acts as a drop shadow behind the
		// coloured text.
		graphics.setColor(Color.BLACK);
		graphics.drawString(amount, x + 1, y + 1);
		graphics.setColor(stackColor(quantity));
		graphics.drawString(amount, x, y);

		// Restoring the font and colour leaves later overlay drawing unaffected.
		graphics.setFont(previousFont);
		graphics.setColor(previousColor);
	}

	/**
	 * Below 100,000 the amount is yellow, from 100,000 it is white, and from 10,000,000 it is
	 * green.
	 */
	private static Color stackColor(int quantity)
	{
		if (quantity >= 10_000_000)
		{
			return Color.GREEN;
		}
		if (quantity >= 100_000)
		{
			return Color.WHITE;
		}
		return Color.YELLOW;
	}
}
