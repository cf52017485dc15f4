/*
 * Checks that the gear panel lists what container 94 holds and what inventory container 93 holds,
 * and that its buttons send commands as script 49 calls. The test fills both containers and clicks
 * the panel's buttons. It then checks the recorded calls, including that none is added while the
 * client is logged out.
 */
package net.runelite.client.plugins.unforgegear;

import static net.runelite.client.Panels.buttons;
import static net.runelite.client.Panels.labels;
import static net.runelite.client.Panels.panel;
import static net.runelite.client.Panels.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import net.runelite.api.GameState;
import net.runelite.api.Item;
import net.runelite.api.ItemComposition;
import net.runelite.api.ItemContainer;
import net.runelite.client.TestHost;
import net.runelite.client.game.ItemManager;
import net.runelite.client.ui.PluginPanel;
import org.junit.Test;

public class UnforgeGearPluginTest
{
	@Test
	public void panelShowsTheGearAndSendsEquipAndStyleCommands() throws Exception
	{
		TestHost host = new TestHost();
		ItemManager items = host.get(ItemManager.class);
		ItemComposition whip = new ItemComposition(4151, "Abyssal whip");
		// Only the whip has a Wield action, so only it should get a "Pue" button.
		whip.setInventoryActions(new String[]{null, "Wield", null, null, "Drop"});
		items.addItem(whip);
		items.addItem(new ItemComposition(385, "Shark"));
		items.addItem(new ItemComposition(1163, "Rune full helm"));
		host.client.setGameState(GameState.LOGGED_IN);
		host.start(UnforgeGearPlugin.class);
		host.client.setItemContainer(new ItemContainer(94, new Item(1163, 1)));
		// Slot 0 holds an empty item id of -1; the whip sits at slot 2.
		host.client.setItemContainer(new ItemContainer(93, new Item(-1, 0), new Item(385, 12), new Item(4151, 1)));
		PluginPanel panel = panel(host, "Varusteet");

		List<String> labels = labels(panel);
		assertTrue(labels.contains("Rune full helm"));
		// Twelve dash labels appear next to the one equipped helm.
		assertEquals(12, labels.stream().filter("—"::equals).count());
		assertTrue(labels.contains("Shark"));
		// The stack size of the sharks is shown as "× 12".
		assertTrue(labels.contains("× 12"));
		assertEquals(1, buttons(panel, "Pue").size());

		buttons(panel, "Pue").get(0).doClick();
		buttons(panel, "Puolustava  ·  Puolustus XP").get(0).doClick();
		settle(host);
		// The equip command carries the inventory slot and then the item id: slot 2, item 4151.
		assertArrayEquals(new Object[]{49, "gearequip 2 4151"}, host.client.getScriptCalls().get(0));
		assertArrayEquals(new Object[]{49, "meleestyle defensive"}, host.client.getScriptCalls().get(1));

		// The login screen refreshes the panel too; logged out, commands are dropped.
		host.client.getItemContainer(93).getItems()[1] = new Item(-1, 0);
		host.client.getItemContainer(93).getItems()[2] = new Item(-1, 0);
		host.client.setGameState(GameState.LOGIN_SCREEN);
		settle(host);
		assertTrue(labels(panel).contains("Inventaario on tyhjä."));
		buttons(panel, "Tarkka  ·  Hyökkäys XP").get(0).doClick();
		settle(host);
		// The style click while logged out adds no call, so the count stays at the two made
		// earlier.
		assertEquals(2, host.client.getScriptCalls().size());
	}
}
