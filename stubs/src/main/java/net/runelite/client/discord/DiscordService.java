// Stand-in for the host client: the example host's Discord service (see README).
package net.runelite.client.discord;

import java.time.Instant;
import javax.inject.Singleton;
import net.runelite.api.GameState;
import net.runelite.api.events.GameStateChanged;
import net.runelite.client.eventbus.Subscribe;

/**
 * Shows the player's game state in Discord: a presence on each game-state change, cleared on
 * logout; {@link #close()} on exit.
 */
@Singleton
public class DiscordService implements AutoCloseable
{
	/** The stand-in's Discord application id. */
	static final String APP_ID = "100000000000000000";

	private final DiscordIpcClient client = new DiscordIpcClient(APP_ID);
	private final Instant start = Instant.now();

	@Subscribe
	public void onGameStateChanged(GameStateChanged event)
	{
		if (event.getGameState() == GameState.LOGIN_SCREEN)
		{
			client.clearPresence();
			return;
		}
		client.updatePresence(DiscordPresence.builder()
			.details(event.getGameState() == GameState.LOGGED_IN ? "In game" : "Logging in")
			.startTimestamp(start)
			.build());
	}

	@Override
	public void close()
	{
		client.close();
	}
}
