/*
 * Checks that the plugin renames the menu entries of object 10961 on one scene tile to a perk well
 * with Offer and View options, and leaves the same object on the next tile as it was.
 */
package net.runelite.client.plugins.wellofghostpk;

import static org.junit.Assert.assertEquals;

import net.runelite.api.MenuAction;
import net.runelite.api.MenuEntry;
import net.runelite.api.events.MenuEntryAdded;
import net.runelite.client.TestHost;
import org.junit.Test;

public class WellOfGhostPkPluginTest
{
	@Test
	public void namesTheWellAndItsOptions() throws Exception
	{
		TestHost host = new TestHost();
		host.start(WellOfGhostPkPlugin.class);
		host.player(3166, 3480, 2, 90);
		// Base 3136 and 3456 put scene tile (30, 27) at world tile (3166, 3483); scene y 28 is one
		// tile north.
		host.client.setBaseX(3136);
		host.client.setBaseY(3456);

		MenuEntry offer = entry(host, MenuAction.GAME_OBJECT_FIRST_OPTION, 27);
		MenuEntry view = entry(host, MenuAction.GAME_OBJECT_SECOND_OPTION, 27);
		MenuEntry elsewhere = entry(host, MenuAction.GAME_OBJECT_FIRST_OPTION, 28);

		assertEquals("<col=00ffff>Perk Well</col>", offer.getTarget());
		assertEquals("Offer", offer.getOption());
		assertEquals("View", view.getOption());
		assertEquals("Drink", elsewhere.getOption());
		assertEquals("Well", elsewhere.getTarget());
	}

	private static MenuEntry entry(TestHost host, MenuAction type, int sceneY)
	{
		// Every entry starts as Drink on Well at scene x 30, so only the option type and the scene
		// y differ.
		MenuEntry entry = host.client.createMenuEntry(-1).setType(type).setIdentifier(10961)
			.setParam0(30).setParam1(sceneY).setOption("Drink").setTarget("Well");
		// Posting the event lets the plugin rewrite the entry in place.
		host.eventBus.post(new MenuEntryAdded(entry));
		return entry;
	}
}
