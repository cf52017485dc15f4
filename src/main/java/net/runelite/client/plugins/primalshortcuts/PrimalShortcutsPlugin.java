package net.runelite.client.plugins.primalshortcuts;

import com.google.inject.Provides;

import javax.inject.Inject;

import net.runelite.client.config.ConfigManager;
import net.runelite.client.input.KeyManager;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;

/**
 * Primal Shortcuts — configurable keyboard shortcuts for Primal interfaces.
 *
 * <p>Supported actions and their commands:
 * <ul>
 *   <li>Teleporter     — {@code ::tsys}</li>
 *   <li>Last Teleport  — {@code ::lasttele}</li>
 *   <li>Bank           — {@code ::bank}</li>
 *   <li>Teleport Home  — {@code ::home}</li>
 *   <li>Drop Viewer    — {@code ::drops}</li>
 *   <li>Collection Log — {@code ::clog}</li>
 * </ul>
 *
 * <p>Commands are dispatched via the client script execution system (script 5517).
 * A single KeyListener is registered at startup.
 */
@PluginDescriptor(
	name = "Primal Shortcuts",
	description = "Configurable keyboard shortcuts for Primal interfaces (teleports, bank, home, drops, collection log).",
	tags = {"primal", "shortcut", "bank", "teleport", "keybind", "home", "drops"},
	enabledByDefault = true
)
public class PrimalShortcutsPlugin extends Plugin
{
	@Inject
	private KeyManager keyManager;

	@Inject
	private PrimalShortcutsListener listener;

	@Provides
	PrimalShortcutsConfig provideConfig(ConfigManager configManager)
	{
		return configManager.getConfig(PrimalShortcutsConfig.class);
	}

	@Override
	protected void startUp()
	{
		keyManager.registerKeyListener(listener);
	}

	@Override
	protected void shutDown()
	{
		keyManager.unregisterKeyListener(listener);
	}
}
