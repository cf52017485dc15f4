// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.inject.Inject;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetItem;

/**
 * Calls {@link #renderItemOverlay} for each item shown by the widgets of the chosen interfaces:
 * a widget's own item and its dynamic children's. The inventory (149:0) and bank (12:12) widgets
 * without children show their item container's items, laid out by {@link #widgetItems}.
 */
public abstract class WidgetItemOverlay extends Overlay
{
	private static final int INVENTORY = 93;
	private static final int BANK = 95;
	private static final int INVENTORY_GROUP = 149;
	private static final int BANK_GROUP = 12;
	private static final int EQUIPMENT_GROUP = 387;

	@Inject
	private Client client;

	private final Set<Integer> groups = new HashSet<>();

	protected WidgetItemOverlay()
	{
		setPosition(OverlayPosition.DYNAMIC);
		setLayer(OverlayLayer.ABOVE_WIDGETS);
	}

	public abstract void renderItemOverlay(Graphics2D graphics, int itemId, WidgetItem widgetItem);

	protected void showOnInterfaces(int... groupIds)
	{
		for (int id : groupIds)
		{
			groups.add(id);
		}
	}

	protected void showOnInventory()
	{
		groups.add(INVENTORY_GROUP);
	}

	protected void showOnBank()
	{
		groups.add(BANK_GROUP);
	}

	protected void showOnEquipment()
	{
		groups.add(EQUIPMENT_GROUP);
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		for (Widget w : client.getWidgets().toArray(new Widget[0]))
		{
			if (w.isHidden() || !groups.contains(w.getId() >>> 16))
			{
				continue;
			}
			item(graphics, w);
			// The items a container shows: those inside its bounds.
			Shape clip = graphics.getClip();
			graphics.clip(w.getBounds());
			for (Widget child : w.getDynamicChildren())
			{
				item(graphics, child);
			}
			graphics.setClip(clip);
			if (w.getDynamicChildren().length == 0 && (w.getId() == INVENTORY_GROUP << 16 || w.getId() == (BANK_GROUP << 16 | 12)))
			{
				for (WidgetItem item : widgetItems(client, w.getId() == INVENTORY_GROUP << 16 ? INVENTORY : BANK))
				{
					renderItemOverlay(graphics, item.getId(), item);
				}
			}
		}
		return null;
	}

	private void item(Graphics2D graphics, Widget w)
	{
		if (!w.isHidden() && w.getItemId() > 0)
		{
			renderItemOverlay(graphics, w.getItemId(), new WidgetItem(w.getItemId(), w.getItemQuantity(), w.getBounds(), w));
		}
	}

	/**
	 * The items of the inventory (93, widget 149:0, 4 slots a row) or the bank (95, widget 12:12,
	 * 8 a row), each in a 36 by 32 slot laid out from the widget's top-left corner.
	 */
	public static List<WidgetItem> widgetItems(Client client, int containerId)
	{
		List<WidgetItem> shown = new ArrayList<>();
		ItemContainer container = client.getItemContainer(containerId);
		Widget widget = containerId == BANK ? client.getWidget(BANK_GROUP, 12) : client.getWidget(INVENTORY_GROUP, 0);
		if (container == null || widget == null || widget.isHidden())
		{
			return shown;
		}
		int perRow = containerId == BANK ? 8 : 4;
		Item[] items = container.getItems();
		for (int slot = 0; slot < items.length; slot++)
		{
			if (items[slot].getId() < 0)
			{
				continue;
			}
			Widget child = new Widget(widget.getId());
			child.setItemId(items[slot].getId());
			child.setItemQuantity(items[slot].getQuantity());
			Rectangle bounds = new Rectangle(widget.getBounds().x + slot % perRow * (perRow == 8 ? 48 : 42),
				widget.getBounds().y + slot / perRow * 36, 36, 32);
			shown.add(new WidgetItem(items[slot].getId(), items[slot].getQuantity(), bounds, child));
		}
		return shown;
	}
}
