/*
 * Relabels the menu entries of one placed game object. Entries whose identifier is
 * PERK_WELL_OBJECT_ID and whose scene coordinates resolve to PERK_WELL_POSITION get a cyan "Perk
 * Well" target, and their first and second object options are renamed.
 */
package net.runelite.client.plugins.wellofghostpk;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.MenuAction;
import net.runelite.api.MenuEntry;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.MenuEntryAdded;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;

@PluginDescriptor(
	name = "Perk Well",
	hidden = true
)
public class WellOfGhostPkPlugin extends Plugin
{
	private static final int PERK_WELL_OBJECT_ID = 10961;
	private static final WorldPoint PERK_WELL_POSITION = new WorldPoint(3166, 3483, 2);

	@Inject
	private Client client;

	@Subscribe
	public void onMenuEntryAdded(MenuEntryAdded event)
	{
		MenuEntry entry = event.getMenuEntry();
		if (entry.getIdentifier() != PERK_WELL_OBJECT_ID)
		{
			return;
		}

		// For object entries, param0 and param1 hold scene coordinates; converting them with the
		// current plane lets objects with the same id elsewhere be skipped.
		WorldPoint point = WorldPoint.fromScene(client, entry.getParam0(), entry.getParam1(), client.getPlane());
		if (!PERK_WELL_POSITION.equals(point))
		{
			return;
		}

		entry.setTarget("<col=00ffff>Perk Well</col>");
		// Any other option type keeps its text and only gets the new target.
		if (entry.getType() == MenuAction.GAME_OBJECT_FIRST_OPTION)
		{
			entry.setOption("Offer");
		}
		else if (entry.getType() == MenuAction.GAME_OBJECT_SECOND_OPTION)
		{
			entry.setOption("View");
		}
	}
}
