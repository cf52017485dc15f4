/*
 * Checks that the titles plugin wraps the chat names of titled players in the scene with their
 * prefix and suffix titles. Icon tags stay first, and names that don't qualify pass through
 * unchanged. It also checks that the local player's chatbox name line, widget 162:56, shows its
 * titles after script 222 runs.
 */
package net.runelite.client.plugins.primaltitles;

import static org.junit.Assert.assertEquals;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Player;
import net.runelite.api.widgets.Widget;
import net.runelite.client.TestHost;
import org.junit.Test;

public class PrimalTitlesPluginTest
{
	private final TestHost host = new TestHost();

	/**
	 * Posts a chat line from the name and returns the name as stored after the plugin has handled
	 * it.
	 */
	private String said(ChatMessageType type, String name)
	{
		host.client.addChatMessage(type, name, "hi", null);
		return host.client.getMessages().get(host.client.getMessages().size() - 1).getName();
	}

	@Test
	public void chatNamesOfTitledPlayersInTheSceneShowTheirTitles() throws Exception
	{
		host.start(PrimalTitlesPlugin.class);
		Player lord = new Player();
		lord.setName("Zezima");
		// The first title goes before the name and the second after it.
		lord.setTitles(new String[]{"<col=ff0000>Lord</col>", "the Brave"});
		host.client.addPlayer(lord);
		Player plain = new Player();
		plain.setName("Bob");
		host.client.addPlayer(plain);

		// The <img=2> icon stays in front of the prefix title, and the rewrite triggers one chat
		// refresh.
		assertEquals("<img=2><col=ff0000>Lord</col> Zezima the Brave", said(ChatMessageType.MODCHAT, "<img=2>Zezima"));
		assertEquals(1, host.client.getChatRefreshes());
		assertEquals("<col=ff0000>Lord</col> Zezima the Brave", said(ChatMessageType.PUBLICCHAT, "Zezima"));
		// Bob has no titles, Stranger isn't in the scene and game messages aren't rewritten, so
		// those names stay as sent.
		assertEquals("Bob", said(ChatMessageType.PUBLICCHAT, "Bob"));
		assertEquals("Stranger", said(ChatMessageType.PUBLICCHAT, "Stranger"));
		assertEquals("Zezima", said(ChatMessageType.GAMEMESSAGE, "Zezima"));
		assertEquals(2, host.client.getChatRefreshes());
	}

	@Test
	public void chatboxNameLineOfTheLocalPlayerShowsTheTitles() throws Exception
	{
		host.start(PrimalTitlesPlugin.class);
		host.player(3080, 3467, 0, 90).setName("Zezima");
		// An empty prefix adds nothing, with no leading space, so only " the Brave" is inserted
		// after the name.
		host.client.getLocalPlayer().setTitles(new String[]{"", "the Brave"});
		Widget line = host.client.widget(162, 56);
		line.setText("Zezima: hello*");
		// Running script 222 makes the plugin rewrite the chatbox name line, keeping the text
		// after the colon.
		host.client.runScript(222);
		assertEquals("Zezima the Brave: hello*", line.getText());
	}
}
