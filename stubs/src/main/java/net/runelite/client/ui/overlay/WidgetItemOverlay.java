// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import javax.inject.Inject;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetItem;

/** Draws over each item shown in the inventory and bank slots. */
public abstract class WidgetItemOverlay extends Overlay
{
	private static final int INVENTORY = 93;
	private static final int BANK = 95;

	@Inject
	private Client client;

	private final Set<Integer> containers = new LinkedHashSet<>();

	protected WidgetItemOverlay()
	{
		setPosition(OverlayPosition.DYNAMIC);
		setLayer(OverlayLayer.ABOVE_WIDGETS);
	}

	protected void showOnInventory()
	{
		containers.add(INVENTORY);
	}

	protected void showOnBank()
	{
		containers.add(BANK);
	}

	public abstract void renderItemOverlay(Graphics2D graphics, int itemId, WidgetItem widgetItem);

	@Override
	public Dimension render(Graphics2D graphics)
	{
		for (int container : containers)
		{
			for (WidgetItem item : widgetItems(client, container))
			{
				renderItemOverlay(graphics, item.getId(), item);
			}
		}
		return null;
	}

	/**
	 * The items of the inventory (93, widget 149:0, 4 slots a row) or the bank (95, widget 12:12,
	 * 8 a row), each in a 36 by 32 slot laid out from the widget's top-left corner.
	 */
	public static List<WidgetItem> widgetItems(Client client, int containerId)
	{
		List<WidgetItem> shown = new ArrayList<>();
		ItemContainer container = client.getItemContainer(containerId);
		Widget widget = containerId == BANK ? client.getWidget(12, 12) : client.getWidget(149, 0);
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
