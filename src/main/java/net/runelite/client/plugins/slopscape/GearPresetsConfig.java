/*
 * Declares the hidden settings that store the bar's drag offset on each axis, with paired getters
 * and setters on the same key. The default of 0 leaves the bar exactly at its anchored spot beside
 * the inventory.
 */
package net.runelite.client.plugins.slopscape;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

@ConfigGroup(GearPresetsConfig.GROUP)
public interface GearPresetsConfig extends Config
{
	String GROUP = "slopscapegearpresets";

	@ConfigItem(keyName = "offsetX", name = "", description = "", hidden = true)
	default int offsetX()
	{
		return 0;
	}

	@ConfigItem(keyName = "offsetX", name = "", description = "", hidden = true)
	void setOffsetX(int x);

	@ConfigItem(keyName = "offsetY", name = "", description = "", hidden = true)
	default int offsetY()
	{
		return 0;
	}

	@ConfigItem(keyName = "offsetY", name = "", description = "", hidden = true)
	void setOffsetY(int y);
}
