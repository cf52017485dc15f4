/*
 * A CONSOLE line of the form [UNFORGE|RANK]|name|icon gives a player name a rank icon. The plugin
 * then puts that icon before the name on messages sent in public, friends and clan chat. say()
 * posts a message and reads back the name the plugin left on it.
 */
package net.runelite.client.plugins.unforgeranks;

import static org.junit.Assert.assertEquals;

import net.runelite.api.ChatMessageType;
import net.runelite.api.MessageNode;
import net.runelite.client.TestHost;
import org.junit.Test;

public class UnforgeRankIconsPluginTest
{
	@Test
	public void consoleRankLineDecoratesThatNameInChat() throws Exception
	{
		TestHost host = new TestHost();
		host.start(UnforgeRankIconsPlugin.class);
		// The name carries colour tags and a no-break space; the later matches show both are
		// ignored.
		host.client.addChatMessage(ChatMessageType.CONSOLE, "", "[UNFORGE|RANK]|<col=ffffff>Bob\u00A0Two</col>|<img=5>", null);

		// Any icons already on the name are replaced by the rank icon.
		assertEquals("<img=5>Bob Two", say(host, ChatMessageType.PUBLICCHAT, "<img=1><img=2>Bob Two"));
		// The match ignores case, and the name keeps the case it was sent with.
		assertEquals("<img=5>bob two", say(host, ChatMessageType.FRIENDSCHAT, "bob two"));
		assertEquals("<img=5>Bob Two", say(host, ChatMessageType.CLAN_CHAT, "Bob Two"));
		// Game messages are not decorated.
		assertEquals("Bob Two", say(host, ChatMessageType.GAMEMESSAGE, "Bob Two"));
		assertEquals("Alice", say(host, ChatMessageType.PUBLICCHAT, "Alice"));

		// After this line with an empty icon, the name is left as sent.
		host.client.addChatMessage(ChatMessageType.CONSOLE, "", "[UNFORGE|RANK]|Bob Two|", null);
		assertEquals("<img=1>Bob Two", say(host, ChatMessageType.MODCHAT, "<img=1>Bob Two"));
	}

	private static String say(TestHost host, ChatMessageType type, String name)
	{
		host.client.addChatMessage(type, name, "hi", null);
		// The message just added is the last node in the client's list.
		MessageNode node = host.client.getMessages().get(host.client.getMessages().size() - 1);
		return node.getName();
	}
}
