/*
 * Checks that the plugin resets the client's item sprite cache every fourth client tick, but only
 * while logged in and while containers 94 or 95 hold an item it animates. It also checks that its
 * overlay adds item tooltips for hovered menu entries and that stopping the plugin removes the
 * overlay. hover builds a two-entry menu whose Use entry carries a widget with the item.
 */
package net.runelite.client.plugins.secondageitems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.runelite.api.GameState;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.runelite.api.events.ClientTick;
import net.runelite.api.widgets.Widget;
import net.runelite.client.TestHost;
import net.runelite.client.plugins.PluginManager;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.tooltip.TooltipManager;
import org.junit.Test;

public class SecondAgeAnimatedIconsPluginTest
{
	private final TestHost host = new TestHost();

	@Test
	public void animatedItemsResetTheSpriteCacheEveryFourthTick() throws Exception
	{
		host.start(SecondAgeAnimatedIconsPlugin.class);
		host.client.setItemContainer(new ItemContainer(94, new Item(1052, 1), new Item(65503, 1)));
		ticks(8);
		// Eight ticks before login bring no resets, even with an animated item present.
		assertEquals(0, host.client.getItemSpriteCache().getResets());

		host.client.setGameState(GameState.LOGGED_IN);
		ticks(8);
		// Eight logged-in ticks give 2 resets, one every fourth tick.
		assertEquals(2, host.client.getItemSpriteCache().getResets());

		host.client.setItemContainer(new ItemContainer(94, new Item(1052, 1)));
		// Item 65502 in container 95 keeps the resets going after container 94 holds only item
		// 1052.
		host.client.setItemContainer(new ItemContainer(95, new Item(65502, 1)));
		ticks(4);
		assertEquals(3, host.client.getItemSpriteCache().getResets());

		host.client.setItemContainer(new ItemContainer(95, new Item(1052, 1)));
		ticks(4);
		// With only item 1052 left in both containers, four ticks add no reset.
		assertEquals(3, host.client.getItemSpriteCache().getResets());
	}

	@Test
	public void hoveredInventoryAndBankItemsShowTheirTooltip() throws Exception
	{
		SecondAgeAnimatedIconsPlugin plugin = host.start(SecondAgeAnimatedIconsPlugin.class);
		Overlay overlay = host.get(OverlayManager.class).getOverlays().get(0);
		TooltipManager tooltips = host.get(TooltipManager.class);

		hover(149 << 16, 65523);
		overlay.render(null);
		hover(15 << 16 | 3, 63474);
		overlay.render(null);
		hover(12 << 16 | 12, 4151);
		overlay.render(null);
		hover(593 << 16, 65523);
		overlay.render(null);
		// The menu is set open before the last hover.
		host.client.setMenuOpen(true);
		hover(149 << 16, 65522);
		overlay.render(null);

		// Only two of the five hovered cases add a tooltip.
		assertEquals(2, tooltips.getTooltips().size());
		assertTrue(tooltips.getTooltips().get(0).getText().startsWith("<col=ff9040>Mini-me</col></br>"));
		assertTrue(tooltips.getTooltips().get(1).getText().startsWith("<col=ff9040>Smouldering crystal helm</col></br>"));

		host.get(PluginManager.class).stopPlugin(plugin);
		// Stopping the plugin removes its overlay.
		assertTrue(host.get(OverlayManager.class).getOverlays().isEmpty());
	}

	private void hover(int widgetId, int itemId)
	{
		Widget item = new Widget(widgetId);
		item.setItemId(itemId);
		// Clearing the menu first makes each hover stand alone, with Use as the last entry.
		host.client.getMenu().clear();
		host.client.createMenuEntry(-1).setOption("Cancel");
		host.client.createMenuEntry(-1).setOption("Use").setWidget(item);
	}

	private void ticks(int n)
	{
		for (int i = 0; i < n; i++)
		{
			host.eventBus.post(new ClientTick());
		}
	}
}
