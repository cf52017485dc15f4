/*
 * On startup the plugin builds the shop panel with the injected client, client thread and config,
 * wraps it in a sidebar navigation button with a drawn icon, and adds the button to the toolbar.
 * On shutdown it removes the button and drops both references, so each start builds a fresh panel
 * from the current config.
 */
package net.runelite.client.plugins.unforgeshopmenu;

import com.google.inject.Provides;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Client;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.ClientToolbar;
import net.runelite.client.ui.NavigationButton;

@PluginDescriptor(
		name = "Unforge Shop Menu",
		description = "Open any configured shop directly from the right sidebar",
		tags = {"shop", "menu", "sidebar", "teleport"}
)
@Singleton
public class UnforgeShopMenuPlugin extends Plugin
{
	@Inject
	private Client client;

	@Inject
	private ClientThread clientThread;

	@Inject
	private ClientToolbar clientToolbar;

	@Inject
	private UnforgeShopMenuConfig config;

	private UnforgeShopMenuPanel panel;
	private NavigationButton navigationButton;

	// Lets Guice supply the config proxy from ConfigManager, which the injected config field
	// relies on.
	@Provides
	UnforgeShopMenuConfig provideConfig(ConfigManager configManager)
	{
		return configManager.getConfig(UnforgeShopMenuConfig.class);
	}

	@Override
	protected void startUp()
	{
		panel = new UnforgeShopMenuPanel(client, clientThread, config);
		panel.showEmpty();

		navigationButton = NavigationButton.builder()
				.tooltip("Shop Menu")
				.icon(UnforgeShopIcons.createShopIcon())
				.priority(9)
				.panel(panel)
				.build();

		clientToolbar.addNavigation(navigationButton);
	}

	@Override
	protected void shutDown()
	{
		// The check skips removal when no button was added, and nulling it makes a second shutDown
		// do nothing.
		if (navigationButton != null)
		{
			clientToolbar.removeNavigation(navigationButton);
			navigationButton = null;
		}
		// Dropping the panel reference means the next startUp creates a new one.
		panel = null;
	}
}
