/*
 * Holds the pouch and teleport icon toggles under the "primalorbs" group. Both are on by default,
 * and the plugin and overlays read them again on each frame or click.
 */
package net.runelite.client.plugins.primalorbs;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

/**
 * Settings for the money pouch and teleport shortcut icons beside the minimap.
 */
@ConfigGroup(PrimalOrbsConfig.GROUP)
public interface PrimalOrbsConfig extends Config
{
	String GROUP = "primalorbs";

	@ConfigItem(
		keyName = "showMoneyPouch",
		name = "Show money pouch",
		description = "Displays your money pouch balance below the minimap.",
		position = 1
	)
	default boolean showMoneyPouch()
	{
		// The default applies until the user saves a value under this key.
		return true;
	}

	@ConfigItem(
		keyName = "showTeleportOrb",
		name = "Show teleport icon",
		description = "Displays a teleport shortcut icon below the minimap.",
		position = 2
	)
	default boolean showTeleportOrb()
	{
		return true;
	}
}
