/*
 * Checks that the plugin grows the client's mod icon array to 210 slots on a client tick. The
 * existing icons are kept, and gem icons cycle their frames while staff icons stay fixed. Script
 * 20120 sets a per-player icon prefix that replaces the icon on that player's chat names and on
 * the local chatbox name line. Script 223 reapplies that prefix. It also checks the GemSparkle
 * frames directly.
 */
package net.runelite.client.plugins.secondagechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashSet;
import net.runelite.api.ChatMessageType;
import net.runelite.api.IndexedSprite;
import net.runelite.api.events.ClientTick;
import net.runelite.api.widgets.Widget;
import net.runelite.client.TestHost;
import org.junit.Test;

public class SecondAgeChatIconsPluginTest
{
	private final TestHost host = new TestHost();

	@Test
	public void modIconsGrowTo210WithCyclingGemsAndStaffIcons() throws Exception
	{
		host.start(SecondAgeChatIconsPlugin.class);
		host.eventBus.post(new ClientTick());
		// Without mod icons loaded, the tick leaves the array null.
		assertNull(host.client.getModIcons());

		IndexedSprite crown = new IndexedSprite(new BufferedImage(13, 13, BufferedImage.TYPE_INT_ARGB));
		host.client.setModIcons(new IndexedSprite[]{crown});
		host.eventBus.post(new ClientTick());
		IndexedSprite[] icons = host.client.getModIcons();
		assertEquals(210, icons.length);
		// The original icons keep their slots and only the new slots are added.
		assertSame(crown, icons[0]);
		// Seven gem ranks and three staff ranks, each its own icon, over one filler.
		assertEquals(11, new HashSet<>(Arrays.asList(Arrays.copyOfRange(icons, 199, 210))).size());

		// Slot 200 keeps the same frame for three more ticks and changes on the fourth, while
		// staff slot 206 never changes.
		IndexedSprite first = icons[200];
		for (int tick = 1; tick < 4; tick++)
		{
			host.eventBus.post(new ClientTick());
			assertSame(first, host.client.getModIcons()[200]);
		}
		IndexedSprite staff = icons[206];
		host.eventBus.post(new ClientTick());
		assertNotSame(first, host.client.getModIcons()[200]);
		assertSame(staff, host.client.getModIcons()[206]);
	}

	@Test
	public void chatNamesTakeThePlayersIconPrefixUntilItIsEmptied() throws Exception
	{
		host.start(SecondAgeChatIconsPlugin.class);
		// The name with a non-breaking space still matches chat lines that use a plain space.
		host.client.runScript(20120, "Bob\u00A0Smith", "<img=201>");

		host.client.addChatMessage(ChatMessageType.PUBLICCHAT, "<img=2>Bob Smith", "hi", null);
		host.client.addChatMessage(ChatMessageType.GAMEMESSAGE, "Bob Smith", "hi", null);
		host.client.addChatMessage(ChatMessageType.PUBLICCHAT, "Alice", "hi", null);
		// An empty prefix clears the override, so the later line keeps its own <img=2>.
		host.client.runScript(20120, "Bob Smith", "");
		host.client.addChatMessage(ChatMessageType.FRIENDSCHAT, "<img=2>Bob Smith", "bye", null);

		// Only the public line from Bob changes. The game message and Alice's line are left as
		// sent.
		assertEquals(Arrays.asList("<img=201>Bob Smith", "Bob Smith", "Alice", "<img=2>Bob Smith"),
			host.client.getMessages().stream().map(m -> m.getName()).toList());
	}

	@Test
	public void theChatboxNameShowsTheLocalPlayersPrefix() throws Exception
	{
		host.player(3080, 3467, 0, 90);
		host.start(SecondAgeChatIconsPlugin.class);
		Widget name = host.client.widget(162, 58);
		name.setText("<img=1>Tester: *");

		// Running the script updates the local chatbox name at once, replacing its <img=1>.
		host.client.runScript(20120, "Tester", "<img=206>");
		assertEquals("<img=206>Tester: *", name.getText());

		name.setText("Tester: *");
		// Script 223 puts the prefix back after the name line is redrawn without it.
		host.client.runScript(223);
		assertEquals("<img=206>Tester: *", name.getText());
	}

	@Test
	public void gemFramesSweepALightBandOverTheGemOnly()
	{
		// A 9 by 9 clear image with one opaque pixel in the middle.
		BufferedImage gem = new BufferedImage(9, 9, BufferedImage.TYPE_INT_ARGB);
		gem.setRGB(4, 4, 0xFF204080);
		BufferedImage[] frames = GemSparkle.frames(gem);

		// Twenty frames are made. Transparent pixels stay fully clear in every frame, and only 3
		// frames change the gem pixel.
		assertEquals(20, frames.length);
		int lit = 0;
		for (BufferedImage frame : frames)
		{
			lit += frame.getRGB(4, 4) != 0xFF204080 ? 1 : 0;
			assertEquals(0, frame.getRGB(0, 0));
		}
		// The band crosses the one gem pixel in a few frames of the ten it sweeps; the rest are still.
		assertEquals(3, lit);
		// The last frame leaves the gem in its original colour.
		assertEquals(0xFF204080, frames[19].getRGB(4, 4));
	}
}
