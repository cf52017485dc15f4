/*
 * Declares the settings for the trading post panel in the "primaltradingpost" group: the snapshot
 * endpoint, how often it refreshes, and whether player names are shown.
 */
package net.runelite.client.plugins.primaltradingpost;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;
import net.runelite.client.config.Range;
import net.runelite.client.config.Units;

@ConfigGroup("primaltradingpost")
public interface PrimalTradingPostConfig extends Config
{
	/** Default snapshot endpoint. */
	String DEFAULT_API_URL = "https://tradepost.example/api/tradepost/snapshot";
	@ConfigItem(
		keyName = "apiUrl",
		name = "API URL",
		description = "Snapshot endpoint the panel polls. Left at the default, a -Dprimal.host launch"
			+ " (local dev) is followed automatically.",
		position = 1)
	default String apiUrl()
	{
		return DEFAULT_API_URL;
	}

	/**
	 * Range limits the settings spinner to 10–300 seconds, and Units shows an "s" suffix; the
	 * default is 30 seconds.
	 */
	@Range(min = 10, max = 300)
	@Units("s")
	@ConfigItem(
		keyName = "refreshInterval",
		name = "Auto-refresh",
		description = "How often the panel refreshes while it is open.",
		position = 2)
	default int refreshInterval()
	{
		return 30;
	}

	@ConfigItem(
		keyName = "showSellers",
		name = "Show player names",
		description = "Show who listed each offer and who bought each sale.",
		position = 3)
	default boolean showSellers()
	{
		return true;
	}
}
