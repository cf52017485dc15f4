/*
 * Drives two plugins by firing client scripts on test widgets. The search test fills item
 * container 620 and enum 2108, whose key 100 maps to 101, then runs script 4096 over children of
 * widget 621:85. The centring test sizes viewport widget 548:10 and two windows, runs scripts 7798
 * and 7809, and checks the positions in fixed and resized mode.
 */
package net.runelite.client.plugins.collectionlogsearch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Rectangle;
import net.runelite.api.EnumComposition;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.runelite.api.widgets.ItemQuantityMode;
import net.runelite.api.widgets.Widget;
import net.runelite.client.TestHost;
import org.junit.Test;

public class CollectionLogSearchPluginTest
{
	@Test
	public void searchResultsMarkTheLoggedItems() throws Exception
	{
		TestHost host = new TestHost();
		host.start(CollectionLogSearchPlugin.class);
		host.client.setItemContainer(new ItemContainer(620, new Item(4151, 3), new Item(100, 1)));
		host.client.setEnum(2108, new EnumComposition(new int[]{100}, new int[]{101}));
		Widget whip = child(host, 4151);
		Widget variant = child(host, 101);
		Widget missing = child(host, 11802);

		host.client.runScript(4096);

		assertEquals(0, whip.getOpacity());
		// The container's count of 3 is shown with the stackable mode. The enum-mapped 101 takes
		// item 100's count of 1 and never shows a number.
		assertEquals(3, whip.getItemQuantity());
		assertEquals(ItemQuantityMode.STACKABLE, whip.getItemQuantityMode());
		assertArrayEquals(new Object[]{2733, 4151, 3}, whip.getOnOpListener());
		assertEquals(1, variant.getItemQuantity());
		assertEquals(ItemQuantityMode.NEVER, variant.getItemQuantityMode());
		assertEquals(150, missing.getOpacity());
		assertNull(missing.getOnOpListener());
	}

	@Test
	public void fixedModeCentresTheLogInTheViewport() throws Exception
	{
		TestHost host = new TestHost();
		host.start(CollectionLogCenterPlugin.class);
		host.client.widget(548, 10).setBounds(new Rectangle(0, 0, 512, 334));
		Widget log = host.client.widget(621, 88);
		log.setOriginalWidth(488);
		log.setOriginalHeight(300);
		Widget overview = host.client.widget(908, 1);
		overview.setOriginalWidth(600);
		overview.setOriginalHeight(300);

		host.client.runScript(7798);
		host.client.runScript(7809);
		// Log: x = (512 − 488) / 2 = 12 and y = (334 − 300) / 2 = 17. The 600-wide overview would
		// centre at x = −44, so x is held at 0 while y is still centred to 17.
		assertEquals(new Rectangle(12, 17, 488, 300), log.getBounds());
		assertEquals(new Rectangle(0, 17, 600, 300), overview.getBounds());

		// In resized mode the position set here must survive the script.
		host.client.setResized(true);
		log.setOriginalX(40);
		host.client.runScript(7798);
		assertEquals(40, log.getOriginalX());
	}

	private static Widget child(TestHost host, int itemId)
	{
		Widget child = new Widget(-1);
		child.setItemId(itemId);
		// Starts at opacity 150, so a marked item shows as a change to 0 and an unmarked one keeps
		// 150.
		child.setOpacity(150);
		host.client.widget(621, 85).addDynamicChild(child);
		return child;
	}
}
