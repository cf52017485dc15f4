/*
 * Defines one text setting: shop names separated by commas, which the sidebar panel turns into
 * buttons.
 */
package net.runelite.client.plugins.unforgeshopmenu;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

@ConfigGroup("unforgeshopmenu")
public interface UnforgeShopMenuConfig extends Config
{
	@ConfigItem(
			keyName = "shopList",
			name = "Kauppalista",
			description = "Kauppojen nimet pilkulla erotettuina (esim. Yleiskauppa, Asepaja, Taikakauppa)",
			position = 1
	)
	default String shopList()
	{
		// Six entries by default. The panel splits on commas and trims each part, so the spaces
		// after the commas do not matter.
		return "Yleiskauppa, Asepaja, Taikakauppa, Rengaskauppa, Jalokivenhiooja, Ammusmyymälä";
	}
}
