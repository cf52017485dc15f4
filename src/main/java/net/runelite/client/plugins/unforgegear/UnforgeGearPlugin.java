/*
 * This plugin adds the gear panel to the client toolbar on startup and removes it on shutdown. A
 * refresh is queued at startup, on each inventory or worn-equipment change, and on entering the
 * logged-in or login-screen state. Each refresh builds a Snapshot on the client thread and hands
 * it to the Swing thread. Panel buttons route their command strings through sendCommand to
 * UnforgeCheats.send.
 */
package net.runelite.client.plugins.unforgegear;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.SwingUtilities;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.ItemContainerChanged;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.plugins.unforgecommon.UnforgeCheats;
import net.runelite.client.ui.ClientToolbar;
import net.runelite.client.ui.NavigationButton;

/**
 * Side panel showing worn and inventory items and melee training style
 * controls; the panel refreshes whenever either container changes.
 */
@PluginDescriptor(
	name = "Gear Forge",
	description = "View owned equipment and select melee training styles",
	tags = {"unforge", "gear", "equipment", "combat"},
	enabledByDefault = true
)
@Singleton
public class UnforgeGearPlugin extends Plugin
{
	@Inject private Client client;
	@Inject private ClientThread clientThread;
	@Inject private ClientToolbar clientToolbar;
	@Inject private ItemManager itemManager;

	private UnforgeGearPanel panel;
	private NavigationButton navigationButton;

	@Override
	protected void startUp()
	{
		panel = new UnforgeGearPanel(itemManager, this::sendCommand);
		navigationButton = NavigationButton.builder()
			.tooltip("Varusteet")
			.icon(UnforgeGearPanel.createIcon())
			.priority(7)
			.panel(panel)
			.build();
		clientToolbar.addNavigation(navigationButton);
		// Snapshot.from reads client state, so the first fill is queued on the client thread
		// rather than run from startUp.
		clientThread.invokeLater(this::refreshPanel);
	}

	@Override
	protected void shutDown()
	{
		clientToolbar.removeNavigation(navigationButton);
		navigationButton = null;
		// Clearing panel makes any refresh still queued return early.
		panel = null;
	}

	@Subscribe
	public void onItemContainerChanged(ItemContainerChanged event)
	{
		// 93 is the inventory, 94 the worn equipment
		int containerId = event.getContainerId();
		if (containerId == 93
			|| containerId == 94)
		{
			clientThread.invokeLater(this::refreshPanel);
		}
	}

	@Subscribe
	public void onGameStateChanged(GameStateChanged event)
	{
		if (event.getGameState() == GameState.LOGGED_IN
			|| event.getGameState() == GameState.LOGIN_SCREEN)
		{
			clientThread.invokeLater(this::refreshPanel);
		}
	}

	private void refreshPanel()
	{
		if (panel == null)
		{
			return;
		}
		// The panel is captured here so that the Swing task can tell whether the plugin was shut
		// down or restarted in the meantime.
		UnforgeGearPanel currentPanel = panel;
		UnforgeGearPanel.Snapshot snapshot = UnforgeGearPanel.Snapshot.from(client);
		// setSnapshot rebuilds Swing components, so it runs on the Swing event thread.
		SwingUtilities.invokeLater(() ->
		{
			// A snapshot built for a panel that has since been discarded is dropped rather than
			// applied.
			if (panel == currentPanel)
			{
				currentPanel.setSnapshot(snapshot);
			}
		});
	}

	private void sendCommand(String command)
	{
		UnforgeCheats.send(clientThread, client, command);
	}
}
