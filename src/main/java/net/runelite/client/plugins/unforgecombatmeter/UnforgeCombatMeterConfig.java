/*
 * Settings group for the combat meter. The overlay checks showOverlay, showDps and showLastCombat
 * on every render, so changes take effect on the next frame.
 */
package net.runelite.client.plugins.unforgecombatmeter;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

@ConfigGroup("unforgecombatmeter")
public interface UnforgeCombatMeterConfig extends Config
{
	/**
	 * When off, the overlay draws nothing, whatever damage has been recorded.
	 */
	@ConfigItem(
		position = 1,
		keyName = "showOverlay",
		name = "Show on-screen counter",
		description = "Display floating damage counter boxes on screen for player and companions"
	)
	default boolean showOverlay()
	{
		return true;
	}

	@ConfigItem(
		position = 2,
		keyName = "showDps",
		name = "Show DPS",
		description = "Display damage per second in each character box"
	)
	default boolean showDps()
	{
		return true;
	}

	/**
	 * Controls the row showing the latest encounter's damage, which during a fight is the running
	 * encounter.
	 */
	@ConfigItem(
		position = 3,
		keyName = "showLastCombat",
		name = "Show latest combat damage",
		description = "Display damage dealt during the latest combat encounter in each character box"
	)
	default boolean showLastCombat()
	{
		return true;
	}

	@ConfigItem(
		position = 4,
		keyName = "groupCompanions",
		name = "Group companions",
		description = "Show companion totals below their owner"
	)
	default boolean groupCompanions()
	{
		return false;
	}

	@ConfigItem(
		position = 5,
		keyName = "debugLogging",
		name = "Debug logging",
		description = "Log combat meter events to client logger"
	)
	default boolean debugLogging()
	{
		return false;
	}
}
