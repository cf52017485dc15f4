/*
 * Checks that StarterAgsOrbPlugin changes the sprite of widget 160,37 on a game tick, according to
 * the item in container 94.
 */
package net.runelite.client.plugins.starteragsorb;

import static org.junit.Assert.assertEquals;

import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.runelite.api.events.GameTick;
import net.runelite.api.widgets.Widget;
import net.runelite.client.TestHost;
import org.junit.Test;

public class StarterAgsOrbPluginTest
{
	@Test
	public void wornStarterGodswordTurnsTheSpecialOrbBlue() throws Exception
	{
		TestHost host = new TestHost();
		host.start(StarterAgsOrbPlugin.class);
		Widget orb = host.client.widget(160, 37);
		orb.setSpriteId(1607);

		// With item 4151 in container 94, the sprite stays 1607.
		host.client.setItemContainer(new ItemContainer(94, new Item(4151, 1)));
		host.eventBus.post(new GameTick());
		assertEquals(1607, orb.getSpriteId());

		// With item 31920, the next tick sets the sprite to 1608.
		host.client.setItemContainer(new ItemContainer(94, new Item(31920, 1)));
		host.eventBus.post(new GameTick());
		assertEquals(1608, orb.getSpriteId());
	}
}
