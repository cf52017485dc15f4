/*
 * Tests the upgrade overlay: server lines starting "~up|" set item levels per container, add item
 * stats, and open or close a panel. The tests render frames and search pixel areas for the style
 * colours. Item widgets are added as dynamic children the way containers show them, and one test
 * greys a placeholder's real item art.
 */
package net.runelite.client.plugins.slopscape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import net.runelite.api.ChatMessageType;
import net.runelite.api.GameState;
import net.runelite.api.ItemComposition;
import net.runelite.api.widgets.Widget;
import net.runelite.client.TestHost;
import net.runelite.client.game.ItemManager;
import org.junit.Before;
import org.junit.Test;

public class UpgradePluginTest
{
	private final TestHost host = new TestHost();
	private final Input input = new Input(host);

	@Before
	public void logIn() throws Exception
	{
		host.client.setGameState(GameState.LOGGED_IN);
		host.get(ItemManager.class).addItem(new ItemComposition(4151, "Abyssal whip"));
		host.start(UpgradePlugin.class);
	}

	private void server(String... lines)
	{
		for (String line : lines)
		{
			host.client.addChatMessage(ChatMessageType.GAMEMESSAGE, "", line, null);
		}
	}

	// an item shown by a container widget, as the engine lays it out
	private Widget item(int group, int child, int x, int y, int itemId)
	{
		Widget parent = host.client.widget(group, child);
		parent.setBounds(new Rectangle(0, 0, 765, 503));
		Widget w = new Widget(parent.getId());
		// The index is the child count before adding, so each new item takes the next slot number.
		w.setIndex(parent.getDynamicChildren().length);
		w.setItemId(itemId);
		w.setBounds(new Rectangle(x, y, 36, 32));
		parent.addDynamicChild(w);
		return w;
	}

	private static boolean has(BufferedImage image, Rectangle area, int rgb)
	{
		for (int x = area.x; x < area.x + area.width; x++)
		{
			for (int y = area.y; y < area.y + area.height; y++)
			{
				// The alpha byte is masked off, so any pixel with a matching colour counts.
				if ((image.getRGB(x, y) & 0xffffff) == rgb)
				{
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void upgradedItemsShowTheirLevelInTheCorner()
	{
		item(149, 0, 100, 100, 4151);
		item(149, 0, 150, 100, 1127);
		item(12, 12, 200, 100, 4151);
		Widget body = host.client.widget(387, 19);
		body.setItemId(1127);
		body.setBounds(new Rectangle(250, 100, 36, 36));
		// Each entry is slot:item:level. The whip in slot 0 has level 3 and the body in slot 1 has
		// level 0; the bank and worn lines cover the other widgets.
		server("~up|S|inv|0:4151:3,1:1127:0", "~up|S|bank|0:4151:2", "~up|S|worn|4:1127:7");

		BufferedImage frame = input.frame(0, 0);
		int orange = SlopStyle.ORANGE.getRGB() & 0xffffff;
		assertTrue(has(frame, new Rectangle(100, 100, 20, 12), orange));
		// Level 0 draws no badge.
		assertFalse(has(frame, new Rectangle(150, 100, 20, 12), orange));
		assertTrue(has(frame, new Rectangle(200, 100, 20, 12), orange));
		// The worn body widget, not a container child, also gets its level of 7.
		assertTrue(has(frame, new Rectangle(250, 100, 20, 12), orange));
	}

	@Test
	public void theHoveredItemsTooltipAndThePanelTheServerOpens()
	{
		Widget whip = item(149, 0, 100, 100, 4151);
		// the panel goes beside the inventory
		host.client.widget(149, 0).setBounds(new Rectangle(560, 210, 186, 262));
		host.client.createMenuEntry(-1).setOption("Wield").setWidget(whip);
		server("~up|S|inv|0:4151:3", "~up|B|4151|0|0,82,0,0,0,0,0,0,0,0,82,0,0,0|100|4",
			"~up|B|4151|3|0,89,0,0,0,0,0,0,0,0,89,0,0,0|124|7");
		int panel = SlopStyle.PANEL.getRGB() & 0xffffff;
		// the tooltip below-right of the cursor; no panel beside the inventory yet
		assertTrue(has(input.frame(100, 100), new Rectangle(113, 117, 3, 3), panel));
		assertFalse(has(input.frame(0, 0), new Rectangle(320, 215, 3, 3), panel));

		// "O" opens the panel beside the inventory and "X" closes it.
		server("~up|O");
		assertTrue(has(input.frame(0, 0), new Rectangle(320, 215, 3, 3), panel));
		server("~up|X");
		assertFalse(has(input.frame(0, 0), new Rectangle(320, 215, 3, 3), panel));
	}

	@Test
	public void makeXPlaceholdersShowTheRealItemGreyed()
	{
		ItemComposition placeholder = new ItemComposition(14401, "Abyssal whip");
		// The placeholder points at the whip, whose art is painted next, so the greyed whip is
		// what appears.
		placeholder.setPlaceholderId(4151);
		placeholder.setPlaceholderTemplateId(14401);
		host.get(ItemManager.class).addItem(placeholder);
		host.get(ItemManager.class).paintArt(4151);
		host.client.widget(270, 0);
		item(270, 15, 40, 365, 14401);

		int argb = input.frame(0, 0).getRGB(40 + 8, 365 + 8);
		int r = argb >> 16 & 0xff, g = argb >> 8 & 0xff, b = argb & 0xff;
		// Alpha 153 is 60% of 255.
		assertEquals(153, argb >>> 24);
		// Equal, non-zero channels mean the art is drawn grey rather than in colour or black.
		assertTrue(r == g && g == b && r > 0);
	}
}
