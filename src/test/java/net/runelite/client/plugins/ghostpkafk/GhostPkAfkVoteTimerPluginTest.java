/*
 * A game message carrying AFK_VOTE_UNTIL with an epoch second, even inside colour tags, adds one
 * countdown infobox. The same text from a player is ignored, and a time already past removes the
 * box.
 */
package net.runelite.client.plugins.ghostpkafk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.Instant;
import net.runelite.api.ChatMessageType;
import net.runelite.client.TestHost;
import net.runelite.client.ui.overlay.infobox.InfoBoxManager;
import org.junit.Test;

public class GhostPkAfkVoteTimerPluginTest
{
	@Test
	public void voteMessageShowsACountdownAndAPastOneClearsIt() throws Exception
	{
		TestHost host = new TestHost();
		host.start(GhostPkAfkVoteTimerPlugin.class);
		InfoBoxManager infoBoxes = host.get(InfoBoxManager.class);
		long now = Instant.now().getEpochSecond();

		host.client.addChatMessage(ChatMessageType.GAMEMESSAGE, "", "<col=ff0000>AFK_VOTE_UNTIL:" + (now + 2 * 3600 + 90) + "</col>", null);
		assertEquals(1, infoBoxes.getInfoBoxes().size());
		// 2 × 3600 + 90 s is 2 h 1 min 30 s, shown as hours and minutes, "02:01".
		assertEquals("02:01", infoBoxes.getInfoBoxes().get(0).getText());

		host.client.addChatMessage(ChatMessageType.PUBLICCHAT, "Someone", "AFK_VOTE_UNTIL:" + (now - 5), null);
		assertEquals(1, infoBoxes.getInfoBoxes().size());
		host.client.addChatMessage(ChatMessageType.GAMEMESSAGE, "", "AFK_VOTE_UNTIL:" + (now - 5), null);
		assertTrue(infoBoxes.getInfoBoxes().isEmpty());
	}
}
