/*
 * Checks that each <star> tag in a game message becomes an <img=N> icon and that untagged messages
 * pass unchanged; an icon is registered before start, and the star is expected at index 1.
 */
package net.runelite.client.plugins.fifthagechaticons;

import static org.junit.Assert.assertEquals;

import net.runelite.api.ChatMessageType;
import net.runelite.api.MessageNode;
import net.runelite.client.TestHost;
import net.runelite.client.game.ChatIconManager;
import org.junit.Test;

public class FifthAgeChatIconsPluginTest
{
	@Test
	public void starTagsBecomeTheRegisteredStarIcon() throws Exception
	{
		TestHost host = new TestHost();
		host.get(ChatIconManager.class).registerChatIcon(null);
		host.start(FifthAgeChatIconsPlugin.class);

		host.client.addChatMessage(ChatMessageType.GAMEMESSAGE, "", "<star> Top donator <star>", null);
		host.client.addChatMessage(ChatMessageType.GAMEMESSAGE, "", "No star here", null);

		MessageNode starred = host.client.getMessages().get(0);
		// Each "<star>" becomes "<img=1> ", so "<star> Top" gains a double space.
		assertEquals("<img=1>  Top donator <img=1> ", starred.getValue());
		assertEquals("No star here", host.client.getMessages().get(1).getValue());
	}
}
