/*
 * Settings group slopscapewiki: a visible toggle for the Wiki button on the button bar, and four
 * hidden items holding the wiki panel's position and size, by default at 40, 30 and 500 by 340.
 */
package net.runelite.client.plugins.slopscape;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

@ConfigGroup(WikiConfig.GROUP)
public interface WikiConfig extends Config
{
	String GROUP = "slopscapewiki";

	@ConfigItem(keyName = "button", name = "Wiki button", description = "Shows the Wiki button on the SlopScape button bar", position = 1)
	default boolean button()
	{
		return true;
	}

	@ConfigItem(keyName = "panelX", name = "", description = "", hidden = true)
	default int panelX()
	{
		return 40;
	}

	/**
	 * Each setter shares its getter's keyName, so a stored value is what the getter reads back in
	 * place of its default.
	 */
	@ConfigItem(keyName = "panelX", name = "", description = "", hidden = true)
	void setPanelX(int x);

	@ConfigItem(keyName = "panelY", name = "", description = "", hidden = true)
	default int panelY()
	{
		return 30;
	}

	@ConfigItem(keyName = "panelY", name = "", description = "", hidden = true)
	void setPanelY(int y);

	@ConfigItem(keyName = "panelW", name = "", description = "", hidden = true)
	default int panelW()
	{
		return 500;
	}

	@ConfigItem(keyName = "panelW", name = "", description = "", hidden = true)
	void setPanelW(int w);

	@ConfigItem(keyName = "panelH", name = "", description = "", hidden = true)
	default int panelH()
	{
		return 340;
	}

	@ConfigItem(keyName = "panelH", name = "", description = "", hidden = true)
	void setPanelH(int h);
}
