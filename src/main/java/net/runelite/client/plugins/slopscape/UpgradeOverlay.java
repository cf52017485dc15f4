package net.runelite.client.plugins.slopscape;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.Item;
import net.runelite.api.ItemComposition;
import net.runelite.api.ItemContainer;
import net.runelite.api.MenuEntry;
import net.runelite.api.Point;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetItem;
import net.runelite.client.game.ItemManager;
import net.runelite.client.ui.FontManager;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.WidgetItemOverlay;

/**
 * Overlay for the upgrade feature: the upgrade panel, item tooltips and greyed
 * placeholders in the make interface. Corners draws item levels on the items.
 */
class UpgradeOverlay extends Overlay
{
	private final Client client;
	private final ItemManager itemManager;
	private UpgradeData data;
	private UpgradePanel panel;
	private UpgradeConfig config;

	@Inject
	UpgradeOverlay(Client client, ItemManager itemManager)
	{
		this.client = client;
		this.itemManager = itemManager;
		setPosition(OverlayPosition.DYNAMIC);
		setLayer(OverlayLayer.ALWAYS_ON_TOP);
		setPriority(0.75f);
	}

	void setUp(UpgradeData data, UpgradePanel panel, UpgradeConfig config)
	{
		this.data = data;
		this.panel = panel;
		this.config = config;
	}

	/** A widget resolved to a container name, slot and item id. */
	static final class Hit
	{
		final String inv;
		final int slot, obj;

		Hit(String inv, int slot, int obj)
		{
			this.inv = inv;
			this.slot = slot;
			this.obj = obj;
		}
	}

	static Hit resolve(Widget w)
	{
		if (w == null)
		{
			return null;
		}
		int id = w.getId();
		// inventory item containers
		int INVENTORY = 9764864, BANK_INVENTORY = 983043, EQUIPMENT_INVENTORY = 5570560;

		if (id == INVENTORY || id == BANK_INVENTORY || id == EQUIPMENT_INVENTORY)
		{
			return new Hit("inv", w.getIndex(), w.getItemId());
		}
		if (id == 786444) // bank item container
		{
			return new Hit("bank", w.getIndex(), w.getItemId());
		}
		Integer pos = WEARPOS.get(id);
		if (pos != null)
		{
			// Equipment slots may carry the item on child 1 instead.
			int obj = w.getItemId();
			if (obj <= 0)
			{
				Widget child = w.getChild(1);
				obj = child != null ? child.getItemId() : -1;
			}
			return new Hit("worn", pos, obj);
		}
		return null;
	}

	/** Equipment slot widget id -> worn slot index. */
	private static final Map<Integer, Integer> WEARPOS = new HashMap<>();

	static
	{
		int[][] rows = {
			{25362447, 0}, {25362448, 1}, {25362449, 2}, {25362450, 3}, {25362451, 4}, {25362452, 5},
			{25362453, 7}, {25362454, 9}, {25362455, 10}, {25362456, 12}, {25362457, 13},
			{786500, 0}, {786501, 1}, {786502, 2}, {786503, 3}, {786504, 4}, {786505, 5},
			{786506, 7}, {786507, 9}, {786508, 10}, {786509, 12}, {786510, 13}
		};
		for (int[] r : rows)
		{
			WEARPOS.put(r[0], r[1]);
		}
	}

	private final Map<Integer, BufferedImage> greyIcons = new HashMap<>();

	/**
	 * Draws a greyed icon over locked placeholder items in the make interface.
	 */
	private void greyLockedMakeItems(Graphics2D g)
	{
		Widget root = client.getWidget(17694720);
		if (root == null || root.isHidden())
		{
			return;
		}
		for (int id = 17694735; id <= 17694752; id++)
		{
			Widget btn = client.getWidget(id);
			if (btn == null || btn.isHidden())
			{
				continue;
			}
			greyPlaceholder(g, btn, 0);
		}
	}

	private void greyPlaceholder(Graphics2D g, Widget w, int depth)
	{
		if (w == null || w.isHidden() || depth > 3)
		{
			return;
		}
		if (w.getItemId() > 0)
		{
			ItemComposition c = itemManager.getItemComposition(w.getItemId());
			if (c != null && c.getPlaceholderTemplateId() != -1 && c.getPlaceholderId() > 0)
			{
				BufferedImage img = greyIcons.computeIfAbsent(c.getPlaceholderId(), real ->
				{
					BufferedImage src = itemManager.getImage(real);
					if (src == null)
					{
						return null;
					}
					// Luminance grey at 60% of the original alpha.
					BufferedImage out = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_ARGB);
					for (int y = 0; y < src.getHeight(); y++)
					{
						for (int x = 0; x < src.getWidth(); x++)
						{
							int argb = src.getRGB(x, y), a = argb >>> 24;
							int grey = (int) (0.30 * ((argb >> 16) & 0xFF) + 0.59 * ((argb >> 8) & 0xFF)
								+ 0.11 * (argb & 0xFF));
							out.setRGB(x, y, (a * 6 / 10) << 24 | grey << 16 | grey << 8 | grey);
						}
					}
					return out;
				});
				Rectangle r = w.getBounds();
				if (img != null && r != null && r.width > 0)
				{
					g.drawImage(img, r.x + (r.width - img.getWidth()) / 2,
						r.y + (r.height - img.getHeight()) / 2, null);
				}
				return; // drawn; don't also descend into the same icon
			}
		}
		// Otherwise look for the item among the children.
		for (Widget[] kids : new Widget[][] { w.getDynamicChildren(), w.getStaticChildren(), w.getNestedChildren() })
		{
			if (kids == null)
			{
				continue;
			}
			for (Widget k : kids)
			{
				greyPlaceholder(g, k, depth + 1);
			}
		}
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		if (data == null || client.getGameState() != GameState.LOGGED_IN)
		{
			return null;
		}

		greyLockedMakeItems(graphics);

		Point m = client.getMouseCanvasPosition();
		java.awt.Point mouse = m == null ? null : new java.awt.Point(m.getX(), m.getY());

		if (panel.isOpen())
		{
			panel.render(graphics, client.getCanvasWidth(), client.getCanvasHeight(),
				inventoryBounds(), inventoryIds(), mouse);
		}

		// Skip when the unified stats tooltip is shown or the mouse is over the panel.
		if (config.showTooltip() && !client.isMenuOpen() && !SlopItemStats.unifiedShown()
			&& (mouse == null || !panel.contains(mouse.x, mouse.y)))
		{
			tooltip(graphics, mouse);
		}
		return null;
	}

	/**
	 * Whether the equipment stats screen is open.
	 */
	private boolean statsScreenOpen()
	{
		Widget w = client.getWidget(5505024);
		return w != null && !w.isHidden();
	}

	private void tooltip(Graphics2D graphics, java.awt.Point mouse)
	{
		MenuEntry[] menu = client.getMenuEntries();
		if (menu.length == 0)
		{
			return;
		}
		Hit h = resolve(menu[menu.length - 1].getWidget());
		if (h == null || h.obj <= 0)
		{
			return;
		}
		int level = data.level(h.inv, h.slot, h.obj);
		if (level <= 0)
		{
			return; // not upgraded, or unknown to the server
		}

		List<String> lines = data.tooltipLines(itemManager.getItemComposition(h.obj).getName(), h.obj, level);
		if (lines.isEmpty() || mouse == null)
		{
			return;
		}
		Font font = FontManager.getRunescapeSmallFont();

		if (statsScreenOpen())
		{
			drawBesideBonusPanel(graphics, font, lines, mouse);
		}
		else
		{
			SlopStyle.tooltipAtCursor(graphics, font, lines, SlopStyle.GOLD, mouse.x, mouse.y,
				client.getCanvasWidth(), client.getCanvasHeight());
		}
	}

	/**
	 * Places the tooltip at the right edge of the canvas, above or below the
	 * vanilla stats tooltip so the two don't overlap.
	 */
	private void drawBesideBonusPanel(Graphics2D g, Font font, List<String> lines, java.awt.Point mouse)
	{
		Rectangle size = SlopStyle.tooltipSize(g, font, lines);

		Widget vt = client.getWidget(5505076);
		Rectangle vb = vt != null && !vt.isHidden() ? vt.getBounds() : null;
		if (vb != null && (vb.width < 4 || vb.height < 4))
		{
			vb = null;
		}

		// Go below the cursor when the vanilla tooltip sits above it, else above.
		boolean vanillaAbove = vb != null && vb.y + vb.height / 2 < mouse.y;
		int y = vanillaAbove
			? Math.max(mouse.y + 24, vb.y + vb.height + 4)
			: Math.min(mouse.y - size.height - 10, vb != null ? vb.y - size.height - 4 : Integer.MAX_VALUE);

		int x = client.getCanvasWidth() - size.width - 4;
		SlopStyle.tooltip(g, font, lines, SlopStyle.GOLD, x, y, client.getCanvasWidth(), client.getCanvasHeight());
	}

	private int[] inventoryIds()
	{
		int[] ids = new int[28];
		Arrays.fill(ids, -1);
		ItemContainer inv = client.getItemContainer(93);
		if (inv != null)
		{
			Item[] items = inv.getItems();
			for (int i = 0; i < items.length && i < ids.length; i++)
			{
				if (items[i] != null && items[i].getId() > 0 && items[i].getQuantity() > 0)
				{
					ids[i] = items[i].getId();
				}
			}
		}
		return ids;
	}

	// Bounds of the inventory panel, or null when hidden
	private Rectangle inventoryBounds()
	{
		Widget w = client.getWidget(149, 0);
		return w != null && !w.isHidden() ? w.getBounds() : null;
	}

	/**
	 * Draws the upgrade level in the corner of inventory, bank and equipment items.
	 */
	static class Corners extends WidgetItemOverlay
	{
		private UpgradeData data;
		private UpgradeConfig config;

		@Inject
		Corners()
		{
			showOnInterfaces(149, 15, 85);
			showOnBank();
			showOnEquipment();
		}

		void setUp(UpgradeData data, UpgradeConfig config)
		{
			this.data = data;
			this.config = config;
		}

		@Override
		public void renderItemOverlay(Graphics2D graphics, int itemId, WidgetItem widgetItem)
		{
			if (data == null || !config.showOverlay())
			{
				return;
			}
			Hit h = resolve(widgetItem.getWidget());
			if (h == null)
			{
				return;
			}

			int level = data.level(h.inv, h.slot, itemId);
			if (level <= 0)
			{
				return;
			}

			Rectangle r = widgetItem.getCanvasBounds();
			String text = "+" + level;
			SlopStyle.shadowText(graphics, FontManager.getRunescapeSmallFont(),
				text, r.x, r.y + 9, SlopStyle.ORANGE);
		}
	}
}
