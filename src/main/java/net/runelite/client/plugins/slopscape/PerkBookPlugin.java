package net.runelite.client.plugins.slopscape;

import net.runelite.client.plugins.PluginDescriptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The perk book: the pages of the perks this client knows. */
final class PerkBookPlugin
{
	private static final Logger log = LoggerFactory.getLogger(PerkBookPlugin.class);

	private PerkBookPlugin()
	{
	}

	/**
	 * Opens the page of a perk, named by its id or its name; false when no perk of the client's
	 * has that page, so the server is asked instead.
	 */
	static boolean openPage(String key)
	{
		String k = key.trim().toLowerCase().replace('_', ' ');
		if (!k.equals(GearPresetData.PERK_ID.replace('_', ' ')) && !k.equals("gear presets"))
		{
			return false;
		}
		log.info("Perk book opens {}: {}", GearPresetData.PERK_ID,
			GearPresetsPlugin.class.getAnnotation(PluginDescriptor.class).description());
		return true;
	}
}
