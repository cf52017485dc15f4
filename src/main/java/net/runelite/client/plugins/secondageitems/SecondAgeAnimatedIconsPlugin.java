/*
 * While logged in, every fourth client tick checks the inventory, worn equipment and bank
 * containers for any of the listed animated item ids, and resets the client's item sprite cache
 * when one is present so the icons are built again. Start-up and shut-down also add and remove the
 * tooltip overlay.
 */
package net.runelite.client.plugins.secondageitems;

import java.util.Set;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.runelite.api.events.ClientTick;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;

@PluginDescriptor(name = "Second Age Animated Icons", hidden = true)
public class SecondAgeAnimatedIconsPlugin extends Plugin
{
	// Items with animated icons; their cached sprites are redrawn periodically.
	static final Set<Integer> ANIMATED = Set.of(65504, 65503, 65502);

	// Client ticks between sprite cache resets.
	private static final int EVERY = 4;

	@Inject
	private Client client;

	@Inject
	private OverlayManager overlayManager;

	@Inject
	private SecondAgeItemTooltipOverlay tooltipOverlay;

	private int frames;

	@Override
	protected void startUp()
	{
		overlayManager.add(tooltipOverlay);
	}

	@Override
	protected void shutDown()
	{
		overlayManager.remove(tooltipOverlay);
	}

	@Subscribe
	public void onClientTick(ClientTick tick)
	{
		// Thanks to short-circuiting, frames only counts ticks while logged in; it passes at 4, 8,
		// 12 and so on.
		if (client.getGameState() != GameState.LOGGED_IN || ++frames % EVERY != 0)
		{
			return;
		}

		// Inventory, worn equipment and bank.
		if (holds(93) || holds(94) || holds(95))
		{
			// Clearing the cache makes the client render item icons again on their next draw.
			client.getItemSpriteCache().reset();
		}
	}

	/**
	 * Returns true at the first animated item found and false for a container that is not loaded.
	 */
	private boolean holds(int containerId)
	{
		ItemContainer container = client.getItemContainer(containerId);
		if (container == null)
		{
			return false;
		}
		for (Item item : container.getItems())
		{
			if (ANIMATED.contains(item.getId()))
			{
				return true;
			}
		}
		return false;
	}
}
