/*
 * Declares the settings group "primalhiscores" with one text setting, the hiscores API base.
 * apiUrl() returns DEFAULT_API_URL until a value is saved under key "apiUrl", which RuneLite's
 * config proxy then returns instead.
 */
package net.runelite.client.plugins.primalhiscores;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

@ConfigGroup("primalhiscores")
public interface PrimalHiscoresConfig extends Config
{
	/** Default hiscores API base URL. */
	static final String DEFAULT_API_URL = "https://hiscores-host.example/api/hiscores";

	@ConfigItem(
		keyName = "apiUrl",
		name = "API base URL",
		description = "Base of the hiscores API the panel queries. Left at the default, a "
			+ "-Dprimal.host launch (local dev) is followed automatically.",
		position = 1
	)
	default String apiUrl()
	{
		return DEFAULT_API_URL;
	}
}
