/*
 * Paints the preset bar each frame at a spot derived from the inventory widget's bounds plus a
 * user drag offset, and registers the painted plate and any open name dialog with ModalArea. The
 * plugin supplies the bar and the offsets. Render then writes the plate's on-screen bounds, which
 * the plugin's mouse handling reads to turn screen points into plate-local ones. Hiding empties
 * the plate, so those mouse checks stop matching until the next paint.
 */
package net.runelite.client.plugins.slopscape;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.Point;
import net.runelite.api.widgets.Widget;
import net.runelite.client.game.ItemManager;
import net.runelite.client.ui.FontManager;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;

/**
 * Draws the preset bar beside the inventory. All layout and modal input
 * lives in GearPresetBar; this class anchors it, reports it to the modal
 * layer, and draws the name dialog while one is open.
 */
class GearPresetsOverlay extends Overlay implements GearPresetBar.Icons
{
	/**
	 * Key for the name dialog in ModalArea's shown and hidden calls, kept apart from this overlay,
	 * which is the key for the docked plate.
	 */
	private static final Object DIALOG = new Object();

	private final Client client;
	private final ItemManager itemManager;
	/**
	 * Item images are fetched once per id and reused on later frames.
	 */
	private final Map<Integer, BufferedImage> images = new HashMap<>();

	private GearPresetBar bar;
	/**
	 * The drag offset is written from mouse handling and read while painting, hence volatile.
	 */
	private volatile int dx;
	private volatile int dy;
	/**
	 * Last inventory bounds with a positive size. They are kept when the widget is missing or
	 * hidden, so the bar holds its place. Null until first seen.
	 */
	private volatile Rectangle lastInventory;
	// the plate's last on-screen bounds, empty when not drawn
	private volatile Rectangle plate = new Rectangle();

	@Inject
	GearPresetsOverlay(Client client, ItemManager itemManager)
	{
		this.client = client;
		this.itemManager = itemManager;
		setPosition(OverlayPosition.DYNAMIC);
		setLayer(OverlayLayer.ABOVE_WIDGETS);
		setPriority(0.75f);
	}

	void setBar(GearPresetBar bar)
	{
		this.bar = bar;
	}

	void setOffset(int dx, int dy)
	{
		this.dx = dx;
		this.dy = dy;
	}

	int offsetX()
	{
		return dx;
	}

	int offsetY()
	{
		return dy;
	}

	/** The plate as last painted, on-screen. */
	Rectangle plate()
	{
		return plate;
	}

	// Icons callbacks

	@Override
	public BufferedImage icon(int obj)
	{
		// Ids of zero or below mean no item, such as the 0 that Preset.icon returns for an empty
		// preset, so no lookup is made.
		if (obj <= 0)
		{
			return null;
		}
		return images.computeIfAbsent(obj, itemManager::getImage);
	}

	@Override
	public String itemName(int obj)
	{
		// Any runtime failure in the lookup yields null rather than breaking the paint.
		try
		{
			return itemManager.getItemComposition(obj).getName();
		}
		catch (RuntimeException e)
		{
			return null;
		}
	}

	private Rectangle inventoryBounds()
	{
		Widget w = client.getWidget(149, 0);
		if (w != null && !w.isHidden())
		{
			Rectangle b = w.getBounds();
			if (b != null && b.width > 0 && b.height > 0)
			{
				lastInventory = b;
			}
		}
		return lastInventory;
	}

	/** True on a phone when a modal window, or a modal other than the bank, is open. */
	private boolean stepAside()
	{
		if (!SlopStyle.PHONE)
		{
			return false;
		}
		if (ModalArea.windowOpen())
		{
			return true;
		}
		if (!ModalAreaWidgets.modalOpen(client))
		{
			return false;
		}
		// the bar stays up beside the bank
		Widget bank = client.getWidget(786444);
		return bank == null || bank.isHidden();
	}

	@Override
	public Dimension render(Graphics2D g)
	{
		// When the client is not logged in or the bar is hidden, hide() clears the plate and both
		// ModalArea entries, so stale bounds stop catching input.
		if (bar == null || client.getGameState() != GameState.LOGGED_IN || !bar.visible())
		{
			hide();
			return null;
		}
		Font small = FontManager.getRunescapeSmallFont();
		Font bold = FontManager.getRunescapeBoldFont();
		Point m = client.getMouseCanvasPosition();
		// The dialog is handled before the step-aside check, so it still paints while the plate is
		// tucked away. When not typing, drawDialog is still called, with a null area and mouse.
		if (bar.typing())
		{
			Rectangle area = ModalAreaWidgets.area(client);
			bar.drawDialog(g, area, m == null ? null : new java.awt.Point(m.getX(), m.getY()), small, bold);
			ModalArea.shown(DIALOG, bar.dialog(), true);
		}
		else
		{
			bar.drawDialog(g, null, null, small, bold);
			ModalArea.hidden(DIALOG);
		}
		if (stepAside())
		{
			// An empty plate makes the plugin's local() return null, so clicks fall through to the
			// game.
			plate = new Rectangle();
			ModalArea.undocked(this);
			return null;
		}
		Dimension d = bar.size();
		// anchor turns the inventory bounds, canvas size, plate size and drag offset into the
		// plate's top-left corner.
		java.awt.Point p = GearPresetBar.anchor(inventoryBounds(), client.getCanvasWidth(),
			client.getCanvasHeight(), d.width, d.height, dx, dy);
		plate = new Rectangle(p.x, p.y, d.width, d.height);
		// The mouse in plate-local coordinates, for hover. It is left null on a phone, which also
		// turns off the tooltip below.
		java.awt.Point local = m == null || bar.phone() ? null : new java.awt.Point(m.getX() - p.x, m.getY() - p.y);
		// The bar draws in plate-local space. The translate is undone before the tooltip, which is
		// placed in canvas space.
		g.translate(p.x, p.y);
		bar.draw(g, local, this, small, bold);
		g.translate(-p.x, -p.y);
		ModalArea.docked(this, plate);

		// tooltip last so it stacks over the plate
		if (local != null && !bar.typing() && !SlopButtonBar.covered(m.getX(), m.getY()))
		{
			GearPresetBar.Hit now = bar.at(local.x, local.y);
			List<String> tip = bar.tooltip(now, this);
			if (tip != null)
			{
				// The hit rectangle is plate-local, so the plate origin is added back to anchor
				// the tooltip on screen.
				Rectangle anchor = new Rectangle(p.x + now.r.x, p.y + now.r.y,
					now.r.width, now.r.height);
				SlopStyle.tooltipBeside(g, small, tip, SlopStyle.GREY, anchor,
					client.getCanvasWidth(), client.getCanvasHeight());
			}
		}
		return null;
	}

	void hide()
	{
		plate = new Rectangle();
		ModalArea.undocked(this);
		ModalArea.hidden(DIALOG);
	}
}
