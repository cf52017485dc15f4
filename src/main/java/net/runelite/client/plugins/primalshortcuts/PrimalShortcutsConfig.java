/*
 * Declares the six keybind settings stored under the "primalshortcuts" config group, each
 * defaulting to Ctrl plus a letter. The listener reads every binding afresh on each key press and
 * tests them in declaration order, so a changed binding applies at once. If two actions share one
 * key, only the earlier one fires.
 */
package net.runelite.client.plugins.primalshortcuts;

import java.awt.event.KeyEvent;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;
import net.runelite.client.config.Keybind;

/**
 * Saved values are stored under this group name plus each keyName, so renaming either one drops a
 * user's saved bindings back to the defaults.
 */
@ConfigGroup("primalshortcuts")
public interface PrimalShortcutsConfig extends Config
{
	// Defaults are Ctrl + a letter:
	//   T = tsys  |  R = lasttele  |  B = bank  |  H = home  |  D = drops  |  G = clog

	@ConfigItem(
		keyName = "teleporterBind",
		name = "Teleporter shortcut",
		description = "Opens the teleport interface (::tsys)",
		position = 1
	)
	default Keybind teleporterBind()
	{
		// CTRL_DOWN_MASK is the extended modifier flag that Keybind compares with the event's
		// modifiers, so Ctrl+T matches but a plain T goes on to chat.
		return new Keybind(KeyEvent.VK_T, KeyEvent.CTRL_DOWN_MASK);
	}

	/**
	 * The listener checks this binding second, so it loses to the teleporter binding when both are
	 * set to the same key.
	 */
	@ConfigItem(
		keyName = "lastTeleportBind",
		name = "Last Teleport shortcut",
		description = "Repeats your previous teleport (::lasttele)",
		position = 2
	)
	default Keybind lastTeleportBind()
	{
		return new Keybind(KeyEvent.VK_R, KeyEvent.CTRL_DOWN_MASK);
	}

	@ConfigItem(
		keyName = "bankBind",
		name = "Bank shortcut",
		description = "Opens your bank (::bank — rank gated by the server)",
		position = 3
	)
	default Keybind bankBind()
	{
		return new Keybind(KeyEvent.VK_B, KeyEvent.CTRL_DOWN_MASK);
	}

	@ConfigItem(
		keyName = "homeBind",
		name = "Teleport Home shortcut",
		description = "Teleports to your home location (::home)",
		position = 4
	)
	default Keybind homeBind()
	{
		return new Keybind(KeyEvent.VK_H, KeyEvent.CTRL_DOWN_MASK);
	}

	@ConfigItem(
		keyName = "dropViewerBind",
		name = "Drop Viewer shortcut",
		description = "Opens the drop viewer (::drops)",
		position = 5
	)
	default Keybind dropViewerBind()
	{
		return new Keybind(KeyEvent.VK_D, KeyEvent.CTRL_DOWN_MASK);
	}

	@ConfigItem(
		keyName = "collectionLogBind",
		name = "Collection Log shortcut",
		description = "Opens the collection log (::clog)",
		position = 6
	)
	default Keybind collectionLogBind()
	{
		// Checked last in the listener, so this binding fires only when none of the other five
		// match the event.
		return new Keybind(KeyEvent.VK_G, KeyEvent.CTRL_DOWN_MASK);
	}
}
