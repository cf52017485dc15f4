/*
 * On every game tick, checks the equipment container for the item id STARTER_ARMADYL_GODSWORD and,
 * while it is equipped, sets the special-attack orb widget in MINIMAP_INTERFACE to
 * BLUE_SPECIAL_ORB_SPRITE. The plugin keeps no state and only writes the sprite; it never reads
 * back or reverts a previous value.
 */
package net.runelite.client.plugins.starteragsorb;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.InventoryID;
import net.runelite.api.ItemContainer;
import net.runelite.api.events.GameTick;
import net.runelite.api.widgets.Widget;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;

@PluginDescriptor(
	name = "Starter AGS Special Orb",
	description = "Shows the blue special-attack orb while the starter Armadyl godsword is equipped.",
	tags = {"ghostpk", "starter", "ags", "special"},
	enabledByDefault = true
)
public class StarterAgsOrbPlugin extends Plugin
{
	private static final int STARTER_ARMADYL_GODSWORD = 31920;
	private static final int MINIMAP_INTERFACE = 160;
	private static final int SPECIAL_ORB_COMPONENT = 37;
	private static final int BLUE_SPECIAL_ORB_SPRITE = 1608;

	@Inject
	private Client client;

	@Subscribe
	public void onGameTick(GameTick event)
	{
		ItemContainer equipment = client.getItemContainer(InventoryID.EQUIPMENT);
		// The equipment container can be null before it has loaded; in that case, or without the
		// item, the tick does nothing.
		if (equipment == null || !equipment.contains(STARTER_ARMADYL_GODSWORD))
		{
			return;
		}

		Widget specialOrb = client.getWidget(MINIMAP_INTERFACE, SPECIAL_ORB_COMPONENT);
		// Comparing first means setSpriteId is called only when the sprite differs, so ticks where
		// the orb is already blue write nothing.
		if (specialOrb != null && specialOrb.getSpriteId() != BLUE_SPECIAL_ORB_SPRITE)
		{
			specialOrb.setSpriteId(BLUE_SPECIAL_ORB_SPRITE);
		}
	}
}
