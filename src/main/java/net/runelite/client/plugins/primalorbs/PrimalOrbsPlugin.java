package net.runelite.client.plugins.primalorbs;

import com.google.inject.Provides;

import java.awt.event.MouseEvent;

import javax.inject.Inject;

import lombok.extern.slf4j.Slf4j;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.events.BeforeRender;
import net.runelite.api.widgets.Widget;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.events.OverlayMenuClicked;
import net.runelite.client.input.MouseAdapter;
import net.runelite.client.input.MouseManager;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;

@Slf4j
@PluginDescriptor(
	name = "Primal Orbs",
	description = "Money pouch and teleport shortcut beside the minimap.",
	tags = {"primal", "money", "pouch", "coins", "teleport", "orb"},
	enabledByDefault = true
)
public class PrimalOrbsPlugin extends Plugin
{
	@Inject private Client client;
	@Inject private ClientThread clientThread;
	@Inject private OverlayManager overlayManager;
	@Inject private MouseManager mouseManager;
	@Inject private PrimalPouchOverlay pouchOverlay;
	@Inject private PrimalTeleportOverlay teleportOverlay;
	@Inject private PrimalOrbsConfig config;

	/** left-click runs the default command of whichever icon is under the
	 * cursor: ::pouch for the pouch, ::tsys for the teleport icon. */
	private final MouseAdapter mouseListener = new MouseAdapter()
	{
		@Override
		public MouseEvent mousePressed(MouseEvent e)
		{
			if (client.getGameState() != GameState.LOGGED_IN || e.getButton() != MouseEvent.BUTTON1)
			{
				return e;
			}
			if (config.showMoneyPouch() && pouchOverlay.getClickBounds().contains(e.getPoint()))
			{
				dispatch("::pouch");
				e.consume();
			}
			else if (config.showTeleportOrb() && teleportOverlay.getClickBounds().contains(e.getPoint()))
			{
				dispatch("::tsys");
				e.consume();
			}
			return e;
		}
	};

	/**
	 * Hides the server's store button parts in the orbs group every frame,
	 * since they can be shown again at any time. The pouch overlay takes
	 * their place; with the pouch off they stay.
	 */
	@Subscribe
	public void onBeforeRender(BeforeRender event)
	{
		if (client.getGameState() != GameState.LOGGED_IN || !config.showMoneyPouch())
		{
			return;
		}
		for (int child : STORE_BUTTON_PARTS)
		{
			Widget w = client.getWidget(PrimalPouchOverlay.ORBS_GROUP, child);
			// skip widgets that are already hidden
			if (w != null && !w.isSelfHidden())
			{
				w.setHidden(true);
			}
		}
	}

	/** children of the server's store button in the orbs group. */
	private static final int[] STORE_BUTTON_PARTS = {43, 44, 45, 46};

	@Subscribe
	public void onOverlayMenuClicked(OverlayMenuClicked event)
	{
		String option = event.getEntry().getOption();
		if (event.getOverlay() instanceof PrimalPouchOverlay)
		{
			switch (option)
			{
				case "Withdraw": dispatch("::withdraw"); break;
				case "Deposit": dispatch("::deposit"); break;
				case "Open store": dispatch("::store"); break;
				default: break;
			}
		}
		else if (event.getOverlay() instanceof PrimalTeleportOverlay)
		{
			switch (option)
			{
				case "Teleport": dispatch("::tsys"); break;
				case "Previous teleport": dispatch("::lasttele"); break;
				default: break;
			}
		}
	}

	@Provides
	PrimalOrbsConfig provideConfig(ConfigManager configManager)
	{
		return configManager.getConfig(PrimalOrbsConfig.class);
	}

	@Override
	protected void startUp()
	{
		overlayManager.add(pouchOverlay);
		overlayManager.add(teleportOverlay);
		mouseManager.registerMouseListener(mouseListener);
	}

	@Override
	protected void shutDown()
	{
		overlayManager.remove(pouchOverlay);
		overlayManager.remove(teleportOverlay);
		mouseManager.unregisterMouseListener(mouseListener);
	}

	/** runs a client command on the client thread through script 5517. */
	private void dispatch(String command)
	{
		clientThread.invoke(() ->
		{
			try
			{
				client.runScript(5517, command, 0, 0, 0, -1);
			}
			catch (Throwable t)
			{
				log.warn("Primal Orbs: failed to dispatch '{}'", command, t);
			}
		});
	}
}
