package net.runelite.client.plugins.unforgecommon;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.client.callback.ClientThread;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends a bare server command (no "::"), such as "shopopen Asepaja", from any thread.
 */
public final class UnforgeCheats
{
	private static final Logger log = LoggerFactory.getLogger(UnforgeCheats.class);

	// client script that runs a :: command
	private static final int DOCHEAT_SCRIPT = 49;

	private UnforgeCheats()
	{
	}

	/**
	 * Hops onto the client thread and, when logged in, runs the command as a cheat script that may
	 * send packets; logged out, it is dropped.
	 */
	public static void send(ClientThread clientThread, Client client, String command)
	{
		clientThread.invokeLater(() ->
		{
			if (client.getGameState() == GameState.LOGGED_IN)
			{
				log.debug("Unforge sends ::{}", command);
				client.createScriptEventBuilder(DOCHEAT_SCRIPT, command)
					.build().setCanSendPackets(true).run();
			}
		});
	}
}
