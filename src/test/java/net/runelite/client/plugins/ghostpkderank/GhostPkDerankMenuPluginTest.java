/*
 * The menu holds "Walk here" and then Talk-to on NPC 5792 with identifier 7. On MenuOpened the
 * plugin inserts Derank at index 1 as that NPC's second option, keeping the identifier. Opening
 * again must not add another.
 */
package net.runelite.client.plugins.ghostpkderank;

import static org.junit.Assert.assertEquals;

import net.runelite.api.MenuAction;
import net.runelite.api.NPC;
import net.runelite.api.events.MenuOpened;
import net.runelite.client.TestHost;
import org.junit.Test;

public class GhostPkDerankMenuPluginTest
{
	@Test
	public void insertsDerankAfterTheFirstOptionOnce() throws Exception
	{
		TestHost host = new TestHost();
		host.start(GhostPkDerankMenuPlugin.class);
		NPC changer = new NPC();
		changer.setId(5792);
		host.client.createMenuEntry(-1).setOption("Walk here");
		host.client.createMenuEntry(-1).setOption("Talk-to").setTarget("Difficulty Changer")
			.setType(MenuAction.NPC_FIRST_OPTION).setIdentifier(7).setNpc(changer);

		host.eventBus.post(new MenuOpened(host.client.getMenuEntries()));
		assertEquals(3, host.client.getMenuEntries().length);
		assertEquals("Derank", host.client.getMenuEntries()[1].getOption());
		assertEquals(MenuAction.NPC_SECOND_OPTION, host.client.getMenuEntries()[1].getType());
		assertEquals(7, host.client.getMenuEntries()[1].getIdentifier());

		// The inserted entry gets the same NPC, so the second open sees two entries on it and must
		// still recognise the existing Derank.
		host.client.getMenuEntries()[1].setNpc(changer);
		host.eventBus.post(new MenuOpened(host.client.getMenuEntries()));
		assertEquals(3, host.client.getMenuEntries().length);
	}
}
