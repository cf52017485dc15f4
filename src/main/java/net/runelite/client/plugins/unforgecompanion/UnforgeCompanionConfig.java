/*
 * Declares the "unforgecompanion" settings group: two display toggles that default to on and four
 * hotkey bindings that default to unbound. Each keyName is the key under which the user's choice
 * is stored, so renaming one drops the saved value, while position only sets the order in the
 * settings panel.
 */
package net.runelite.client.plugins.unforgecompanion;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;
import net.runelite.client.config.Keybind;

@ConfigGroup("unforgecompanion")
public interface UnforgeCompanionConfig extends Config
{
	@ConfigItem(
		keyName = "showSquadHud",
		name = "Show Squad HUD Overlay",
		description = "Displays the compact movable squad HP, formation, and cooldown overlay.",
		position = 0
	)
	default boolean showSquadHud()
	{
		// UnforgeCompanionHudOverlay.render checks this first and draws nothing when it is false.
		return true;
	}

	@ConfigItem(
		keyName = "showTargetRings",
		name = "Show Target Rings",
		description = "Draws role-coloured tile rings beneath NPCs targeted by active companions.",
		position = 1
	)
	default boolean showTargetRings()
	{
		return true;
	}

	@ConfigItem(
		keyName = "focusAttackHotkey",
		name = "Focus Target Hotkey",
		description = "Orders active companions to attack your current combat target.",
		position = 2
	)
	default Keybind focusAttackHotkey()
	{
		// Keybind.NOT_SET leaves the action without a key until the user picks one, and the same
		// holds for the three hotkeys below.
		return Keybind.NOT_SET;
	}

	@ConfigItem(
		keyName = "chainUltHotkey",
		name = "Chain Ultimate Hotkey",
		description = "Triggers your selected companion's capstone ultimate and cues Chain Ultimate.",
		position = 3
	)
	default Keybind chainUltHotkey()
	{
		return Keybind.NOT_SET;
	}

	@ConfigItem(
		keyName = "bankRunHotkey",
		name = "Bank Runner Hotkey",
		description = "Sends your active companion on a Bank Run to deposit pack contents.",
		position = 4
	)
	default Keybind bankRunHotkey()
	{
		return Keybind.NOT_SET;
	}

	@ConfigItem(
		keyName = "threatSwapHotkey",
		name = "Threat Swap Hotkey",
		description = "Toggles Tank taunt / aggro swap on your current target.",
		position = 5
	)
	default Keybind threatSwapHotkey()
	{
		return Keybind.NOT_SET;
	}
}
