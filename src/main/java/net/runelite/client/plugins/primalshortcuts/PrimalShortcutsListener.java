package net.runelite.client.plugins.primalshortcuts;

import java.awt.event.KeyEvent;

import javax.inject.Inject;
import javax.inject.Singleton;

import lombok.extern.slf4j.Slf4j;

import net.runelite.api.Client;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.input.KeyListener;

/**
 * Watches for key presses that match a configured shortcut and fires the
 * corresponding command via {@code runScript(5517, cmd)}.
 */
@Slf4j
@Singleton
class PrimalShortcutsListener implements KeyListener
{
	@Inject
	private Client client;

	@Inject
	private ClientThread clientThread;

	@Inject
	private PrimalShortcutsConfig config;

	@Override public void keyTyped(KeyEvent e) {}

	@Override
	public void keyPressed(KeyEvent e)
	{
		final String command = commandFor(e);
		if (command != null)
		{
			// Consume so the key never reaches the game's chat input field.
			e.consume();
			dispatchCommand(command);
		}
	}

	/**
	 * Map the incoming key event to the command of the first matching shortcut,
	 * or {@code null} when no shortcut matches.
	 */
	private String commandFor(KeyEvent e)
	{
		if (config.teleporterBind().matches(e))
		{
			return "::tsys";
		}
		if (config.lastTeleportBind().matches(e))
		{
			return "::lasttele";
		}
		if (config.bankBind().matches(e))
		{
			return "::bank";
		}
		if (config.homeBind().matches(e))
		{
			return "::home";
		}
		if (config.dropViewerBind().matches(e))
		{
			return "::drops";
		}
		if (config.collectionLogBind().matches(e))
		{
			return "::clog";
		}
		return null;
	}

	@Override public void keyReleased(KeyEvent e) {}

	// ── Dispatch ────────────────────────────────────────────────────────────────

	/**
	 * Runs the script on the RuneLite client thread, since the key event is
	 * delivered on another thread.
	 */
	private void dispatchCommand(final String command)
	{
		clientThread.invoke(() ->
		{
			try
			{
				// Submit the command through client script 5517.
				client.runScript(5517, command, 0, 0, 0, -1);
			}
			catch (Throwable t)
			{
				log.warn("Primal Shortcuts: failed to dispatch '{}'", command, t);
			}
		});
	}
}
