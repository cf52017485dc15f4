/*
 * Wires the item-upgrade feature. startUp hands one UpgradeData to the panel and both overlays,
 * then adds the overlays. Game messages starting with UpgradeData's prefix are fed to it. The data
 * is cleared on shutdown, at the login screen and when hopping, so no upgrade state outlives the
 * session or world it came from.
 */
package net.runelite.client.plugins.slopscape;

import com.google.inject.Provides;

import javax.inject.Inject;

import net.runelite.api.ChatMessageType;
import net.runelite.api.GameState;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameStateChanged;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;

/** Feeds the server's ~up| lines to UpgradeData and shows them through the upgrade overlays. */
@PluginDescriptor(
	name = "Item upgrades",
	description = "SlopScape: +N on upgraded items, their bonuses and next cost in the tooltip, and the upgrade panel",
	tags = {"slopscape", "upgrade", "items", "bonuses"},
	enabledByDefault = true
)
public class UpgradePlugin extends Plugin
{
	@Inject private OverlayManager overlayManager;
	@Inject private UpgradeOverlay overlay;
	@Inject private UpgradeOverlay.Corners corners;
	@Inject private UpgradeConfig config;
	@Inject private ItemManager itemManager;

	// One instance for the plugin's lifetime, so each startUp hands the overlays the same data the
	// chat handler fills.
	private final UpgradeData data = new UpgradeData();

	@Provides
	UpgradeConfig provideConfig(ConfigManager configManager)
	{
		return configManager.getConfig(UpgradeConfig.class);
	}

	@Override
	protected void startUp()
	{
		// Each overlay gets its data and config before being added, ahead of its first render.
		overlay.setUp(data, new UpgradePanel(data, itemManager), config);
		corners.setUp(data, config);
		overlayManager.add(overlay);
		overlayManager.add(corners);
	}

	@Override
	protected void shutDown()
	{
		overlayManager.remove(overlay);
		overlayManager.remove(corners);
		data.clearState();
	}

	@Subscribe
	public void onChatMessage(ChatMessage e)
	{
		// Only game messages count; the prefix arriving in any other chat type is ignored.
		if (e.getType() == ChatMessageType.GAMEMESSAGE && e.getMessage() != null
			&& e.getMessage().startsWith(UpgradeData.PREFIX))
		{
			data.accept(e.getMessage());
		}
	}

	@Subscribe
	public void onGameStateChanged(GameStateChanged e)
	{
		if (e.getGameState() == GameState.LOGIN_SCREEN || e.getGameState() == GameState.HOPPING)
		{
			data.clearState();
		}
	}
}
