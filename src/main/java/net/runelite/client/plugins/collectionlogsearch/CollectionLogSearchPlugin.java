/*
 * After the collection log search results are populated, shows on each result how many of that
 * item the collection log container holds. A result whose own id has no count is looked up again
 * under its base item, which baseItem finds by reverse lookup in an enum of display variants. Each
 * result that has a count is made fully opaque, labelled with the count and given a click listener
 * that runs the item-click script.
 */
package net.runelite.client.plugins.collectionlogsearch;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.EnumComposition;
import net.runelite.api.ItemContainer;
import net.runelite.api.events.ScriptPostFired;
import net.runelite.api.widgets.ItemQuantityMode;
import net.runelite.api.widgets.Widget;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;

@PluginDescriptor(name = "Collection Log Search", hidden = true)
public class CollectionLogSearchPlugin extends Plugin
{
	private static final int SCRIPT_POPULATE_SEARCH_RESULTS = 4096;
	private static final int SCRIPT_ITEM_CLICK = 2733;

	private static final int INV_COLLECTION_TRANSMIT = 620;
	private static final int COLLECTION_INTERFACE = 621;
	private static final int SEARCH_RESULTS_COMPONENT = 85;

	// Enum mapping a base item to its display variants.
	private static final int ENUM_BODYTYPE_VARIANTS = 2108;

	@Inject
	private Client client;

	@Subscribe
	public void onScriptPostFired(ScriptPostFired event)
	{
		if (event.getScriptId() != SCRIPT_POPULATE_SEARCH_RESULTS)
		{
			return;
		}

		ItemContainer log = client.getItemContainer(INV_COLLECTION_TRANSMIT);
		Widget results = client.getWidget(COLLECTION_INTERFACE, SEARCH_RESULTS_COMPONENT);
		if (log == null || results == null)
		{
			return;
		}

		Widget[] children = results.getDynamicChildren();
		if (children == null)
		{
			return;
		}

		for (Widget child : children)
		{
			int itemId = child.getItemId();
			// Ids of zero or below carry no item and are skipped.
			if (itemId <= 0)
			{
				continue;
			}

			// Count the shown item first, then fall back to its base item.
			int count = log.count(itemId);
			if (count <= 0)
			{
				count = log.count(baseItem(itemId));
			}
			if (count > 0)
			{
				// Opacity 0 is fully opaque in the widget API.
				child.setOpacity(0);
				child.setItemQuantity(count);
				// A count of 1 shows no number; 2 or more shows it as a stack.
				child.setItemQuantityMode(count > 1
					? ItemQuantityMode.STACKABLE : ItemQuantityMode.NEVER);

				// Clicking runs the item-click script with the item and its count.
				child.setOnOpListener(SCRIPT_ITEM_CLICK, itemId, count);
			}
		}
	}

	/**
	 * Scans the enum's values for the shown id and returns the key paired with it, so if key 100
	 * held value 200, passing 200 would return 100. With no enum or no match, the input comes back
	 * unchanged, and the caller's second count is then the same lookup as the first.
	 */
	private int baseItem(int shownItemId)
	{
		EnumComposition variants = client.getEnum(ENUM_BODYTYPE_VARIANTS);
		if (variants == null)
		{
			return shownItemId;
		}
		int[] keys = variants.getKeys();
		int[] values = variants.getIntVals();
		// keys[i] and values[i] are read as one entry; the first match wins.
		for (int i = 0; i < keys.length; i++)
		{
			if (values[i] == shownItemId)
			{
				return keys[i];
			}
		}
		return shownItemId;
	}
}
