/*
 * Settings in group slopscapeupgrades for the upgrade overlays: the +N level mark and the hover
 * tooltip, both on by default.
 */
package net.runelite.client.plugins.slopscape;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

@ConfigGroup("slopscapeupgrades")
public interface UpgradeConfig extends Config
{
	/**
	 * Position orders the items in the settings panel.
	 */
	@ConfigItem(keyName = "showOverlay", name = "Level on items", description = "Shows +N in the corner of upgraded items", position = 1)
	default boolean showOverlay()
	{
		return true;
	}

	@ConfigItem(keyName = "showTooltip", name = "Upgrade tooltip", description = "Shows an upgraded item's bonuses and next cost on hover", position = 2)
	default boolean showTooltip()
	{
		return true;
	}
}
