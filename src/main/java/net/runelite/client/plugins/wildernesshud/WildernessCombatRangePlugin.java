/*
 * Computes the local player's Wilderness level from world coordinates. While that level is above
 * zero, it hides the stock Wilderness indicator widget and anchors WildernessCombatRangeOverlay
 * where the widget sat. The level is recomputed each game tick, and each client tick re-hides the
 * indicator and re-anchors while in the Wilderness. The hidden widget and its earlier hidden flag
 * are remembered, so restoreWildernessIndicator can put it back when the player leaves, a
 * different widget instance appears, or the plugin stops.
 */
package net.runelite.client.plugins.wildernesshud;

import java.awt.Rectangle;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ClientTick;
import net.runelite.api.events.GameTick;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;

@PluginDescriptor(
	name = "GhostPK Wilderness Level",
	description = "Shows the current Wilderness level in the stock Wilderness indicator position.",
	tags = {"ghostpk", "wilderness", "pvp"}
)
public class WildernessCombatRangePlugin extends Plugin
{
	@Inject
	private Client client;

	@Inject
	private OverlayManager overlayManager;

	@Inject
	private WildernessCombatRangeOverlay overlay;

	private boolean inWilderness;
	private int currentWildernessLevel;
	// The widget this plugin hid, or null, paired with the hidden flag it had before, which
	// restore writes back.
	private Widget replacedWildernessIndicator;
	private boolean replacedWildernessIndicatorWasHidden;

	@Override
	protected void startUp()
	{
		overlayManager.add(overlay);
		// Computing state right away places the overlay correctly before the first game tick
		// arrives.
		updateWildernessState();
	}

	@Override
	protected void shutDown()
	{
		inWilderness = false;
		// Puts the indicator's saved hidden flag back before the anchor and overlay are dropped.
		restoreWildernessIndicator();
		overlay.clearHudAnchor();
		overlayManager.remove(overlay);
	}

	@Subscribe
	public void onGameTick(GameTick event)
	{
		updateWildernessState();
	}

	@Subscribe
	public void onClientTick(ClientTick event)
	{
		// Runs on every client tick while in the Wilderness, so the widget stays hidden and the
		// anchor follows its current bounds between game ticks; inWilderness comes from the last
		// game tick.
		if (!inWilderness)
		{
			return;
		}

		Widget indicator = client.getWidget(WidgetInfo.PVP_WILDERNESS_SKULL_CONTAINER);
		if (indicator != null)
		{
			replaceWildernessIndicator(indicator);
		}
	}

	boolean isInWilderness()
	{
		return inWilderness;
	}

	int getWildernessLevel()
	{
		return currentWildernessLevel;
	}

	private void updateWildernessState()
	{
		Player player = client.getLocalPlayer();
		Widget indicator = client.getWidget(WidgetInfo.PVP_WILDERNESS_SKULL_CONTAINER);
		// A missing local player counts as level 0, which takes the restore path below.
		currentWildernessLevel = player == null ? 0 : wildernessLevel(player.getWorldLocation());
		inWilderness = currentWildernessLevel > 0;
		if (!inWilderness)
		{
			restoreWildernessIndicator();
			overlay.clearHudAnchor();
			return;
		}

		// Bounds with zero width or height are skipped here; onClientTick has no such check.
		if (indicator != null && indicator.getBounds().width > 0 && indicator.getBounds().height > 0)
		{
			replaceWildernessIndicator(indicator);
		}
	}

	private void replaceWildernessIndicator(Widget indicator)
	{
		// A new widget instance first restores the previous one, then records its own hidden flag.
		// The flag is saved once per instance, so later calls never record the plugin's own
		// setHidden(true).
		if (indicator != replacedWildernessIndicator)
		{
			restoreWildernessIndicator();
			replacedWildernessIndicator = indicator;
			replacedWildernessIndicatorWasHidden = indicator.isHidden();
		}

		// The copy keeps the anchor independent of the Rectangle that getBounds returned.
		Rectangle indicatorBounds = new Rectangle(indicator.getBounds());
		indicator.setHidden(true);
		overlay.setHudAnchor(indicatorBounds);
	}

	private void restoreWildernessIndicator()
	{
		if (replacedWildernessIndicator != null)
		{
			replacedWildernessIndicator.setHidden(replacedWildernessIndicatorWasHidden);
			replacedWildernessIndicator = null;
		}
	}

	private static int wildernessLevel(WorldPoint point)
	{
		if (point == null)
		{
			return 0;
		}

		int x = point.getX();
		int y = point.getY();
		// Surface Wilderness, excluding its safe spots
		if (x >= 2944 && x <= 3391 && y >= 3525 && y <= 4351 && !isMainWildernessSafeArea(x, y))
		{
			// Levels step every eight tiles from y 3520: y 3525 gives (5 / 8) + 1 = 1, and y 3528
			// gives (8 / 8) + 1 = 2.
			return ((y - 3520) / 8) + 1;
		}

		// Underground Wilderness
		if (x >= 2944 && x <= 3454 && y >= 9920 && y <= 10367)
		{
			// The same eight-tile steps start at y 9920: y 9920 gives 1, and y 9935 gives (15 / 8)
			// + 1 = 2.
			return ((y - 9920) / 8) + 1;
		}

		return 0;
	}

	private static boolean isMainWildernessSafeArea(int x, int y)
	{
		// Each rectangle is inclusive, given as minX, minY, maxX, maxY; a tile inside any of them
		// makes the surface branch return 0.
		return within(x, y, 2941, 3676, 2947, 3681)
			|| within(x, y, 2998, 3525, 3026, 3536)
			|| within(x, y, 3005, 3537, 3023, 3545)
			|| within(x, y, 3024, 3537, 3026, 3542)
			|| within(x, y, 3027, 3525, 3032, 3530)
			|| within(x, y, 3003, 3537, 3004, 3538)
			|| (x == 2997 && y == 3525);
	}

	private static boolean within(int x, int y, int minX, int minY, int maxX, int maxY)
	{
		return x >= minX && x <= maxX && y >= minY && y <= maxY;
	}
}
