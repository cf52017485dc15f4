// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.discord;

import java.time.Instant;
import lombok.Builder;
import lombok.Value;

/** What Discord shows of the player. */
@Value
@Builder
public class DiscordPresence
{
	String state;
	String details;
	Instant startTimestamp;
	Instant endTimestamp;
	String largeImageKey;
	String largeImageText;
	String smallImageKey;
	String smallImageText;
	String partyId;
	int partySize;
	int partyMax;
	String matchSecret;
	String joinSecret;
	String spectateSecret;
	boolean instance;
}
