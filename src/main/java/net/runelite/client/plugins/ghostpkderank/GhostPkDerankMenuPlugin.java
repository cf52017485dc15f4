/*
 * Adds a Derank entry to the right-click menu of one NPC id when the menu opens. It scans the
 * opened entries for that NPC and stops if a Derank entry is already there. Otherwise it copies
 * the target, identifier, params and world view of the NPC's first-option entry into a new entry
 * typed as the second NPC option.
 */
package net.runelite.client.plugins.ghostpkderank;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.MenuAction;
import net.runelite.api.MenuEntry;
import net.runelite.api.NPC;
import net.runelite.api.events.MenuOpened;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;

@PluginDescriptor(
	name = "GhostPK Difficulty Changer",
	description = "Provides the permanent Ironman derank option.",
	enabledByDefault = true,
	hidden = true,
	loadInSafeMode = true
)
public class GhostPkDerankMenuPlugin extends Plugin
{
	private static final int DIFFICULTY_CHANGER = 5792;

	@Inject
	private Client client;

	@Subscribe
	public void onMenuOpened(MenuOpened event)
	{
		MenuEntry firstOption = null;
		int targetIndex = -1;

		for (int i = 0; i < event.getMenuEntries().length; i++)
		{
			MenuEntry entry = event.getMenuEntries()[i];
			NPC npc = entry.getNpc();
			if (npc == null || npc.getId() != DIFFICULTY_CHANGER)
			{
				continue;
			}

			// An existing Derank entry ends the handler, so repeated opens never add duplicates.
			if ("Derank".equalsIgnoreCase(entry.getOption()))
			{
				return;
			}

			// When several first-option entries match, the last one seen is used.
			if (entry.getType() == MenuAction.NPC_FIRST_OPTION)
			{
				firstOption = entry;
				targetIndex = i;
			}
		}

		if (firstOption == null)
		{
			return;
		}

		// The new entry goes in at the first-option entry's index and reuses that entry's
		// identifier and params, so it points at the same NPC.
		client.createMenuEntry(targetIndex)
			.setOption("Derank")
			.setTarget(firstOption.getTarget())
			.setType(MenuAction.NPC_SECOND_OPTION)
			.setIdentifier(firstOption.getIdentifier())
			.setParam0(firstOption.getParam0())
			.setParam1(firstOption.getParam1())
			.setWorldViewId(firstOption.getWorldViewId());
	}
}
