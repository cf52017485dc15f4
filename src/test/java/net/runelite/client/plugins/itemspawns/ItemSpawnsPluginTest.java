/*
 * Tests the item spawn plugin, which is active only when the runelite.local system property is
 * set. Its side panel searches items by name or id and keeps favourites in the config. While Q is
 * held, it turns Walk here into Spawn G_Item and a ground item's Examine into Remove G_Item.
 * Clicking either runs a client script with a chat command and echoes that command as a message.
 * Setup sets the property, clears favourites, registers three items, sets the scene base to
 * 3000,3400 and holds Q.
 */
package net.runelite.client.plugins.itemspawns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledExecutorService;
import javax.swing.JFormattedTextField;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import net.runelite.api.ItemComposition;
import net.runelite.api.ItemLayer;
import net.runelite.api.MenuAction;
import net.runelite.api.MenuEntry;
import net.runelite.api.events.MenuEntryAdded;
import net.runelite.api.events.MenuOptionClicked;
import net.runelite.client.Panels;
import net.runelite.client.TestHost;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.game.ItemManager;
import net.runelite.client.ui.ClientToolbar;
import net.runelite.client.ui.components.IconTextField;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ItemSpawnsPluginTest
{
	private final TestHost host = new TestHost();

	@Before
	public void localServer()
	{
		// The property is process-wide, which is why it is cleared again after each test.
		System.setProperty("runelite.local", "true");
		host.get(ConfigManager.class).unsetConfiguration("itemSpawns", "favourites");
		host.get(ItemManager.class).addItem(new ItemComposition(995, "Coins"));
		host.get(ItemManager.class).addItem(new ItemComposition(1052, "Cape of legends"));
		host.get(ItemManager.class).addItem(new ItemComposition(6570, "Fire cape"));
		// With this base, scene tile 10,20 maps to world 3010,3420, as the spawn and remove
		// commands show.
		host.client.setBaseX(3000);
		host.client.setBaseY(3400);
		// Q is held from the start; tests release it to check the normal menu.
		host.client.setKeyPressed(KeyEvent.VK_Q, true);
	}

	@After
	public void noLocalServer()
	{
		System.clearProperty("runelite.local");
	}

	@Test
	public void searchesByNameOrIdAndAPickedResultFillsTheId() throws Exception
	{
		ItemSpawnsPanel panel = start(host);
		JList<?> results = search(panel, "CAPE");
		// The search ignores case: "CAPE" matches both capes, and each result is listed as "id:
		// name".
		assertEquals("[1052: Cape of legends, 6570: Fire cape]", results.getModel().toString());
		results.setSelectedIndex(1);
		// Picking a result copies its id into the panel's id field.
		assertEquals(6570, panel.getItemId());

		// A number is looked up as an item id.
		search(panel, "995");
		assertEquals("995: Coins", results.getModel().getElementAt(0).toString());

		// When nothing matches, the list is empty and the search bar shows its error icon.
		search(panel, "dragon");
		assertEquals(0, results.getModel().getSize());
		assertEquals(IconTextField.Icon.ERROR, Panels.find(panel, IconTextField.class).get(0).getIcon());
	}

	@Test
	public void anIdTheFieldGroupsWithDotsStillReads() throws Exception
	{
		// The German locale groups thousands with dots, so 6570 is displayed as 6.570, and
		// getItemId must still read 6570.
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try
		{
			ItemSpawnsPanel panel = start(host);
			Panels.find(panel, JFormattedTextField.class).get(0).setValue(6570);
			assertEquals(6570, panel.getItemId());
		}
		finally
		{
			// The default locale is shared by the whole JVM, so it is restored even when the
			// assertion fails.
			Locale.setDefault(locale);
		}
	}

	@Test
	public void theSearchChangesTheSearchBarOnTheSwingThreadOnly() throws Exception
	{
		ItemSpawnsPanel panel = start(host);
		List<Boolean> onSwing = new ArrayList<>();
		// The search changes the bar's editable property twice, and each change must run on the
		// event dispatch thread.
		Panels.find(panel, IconTextField.class).get(0).addPropertyChangeListener("editable", e -> onSwing.add(SwingUtilities.isEventDispatchThread()));
		search(panel, "cape");
		assertEquals(List.of(true, true), onSwing);
	}

	@Test
	public void favouritesAreKeptInTheConfigAndShownOnTheNextStart() throws Exception
	{
		JList<?> results = search(start(host), "fire");
		results.setSelectedIndex(0);
		((JMenuItem) results.getComponentPopupMenu().getComponent(0)).doClick();
		// The first popup item on a selected result adds it to favourites, stored as a JSON list
		// of id and name.
		assertEquals("[{\"id\":6570,\"name\":\"Fire cape\"}]", host.get(ConfigManager.class).getConfiguration("itemSpawns", "favourites"));

		// A second host reads the same config, so on its start the favourites list shows Fire
		// cape.
		TestHost next = new TestHost();
		// The favourites list is the panel's second JList. Its first popup item removes the
		// selected favourite, leaving "[]".
		JList<?> favourites = Panels.find(start(next), JList.class).get(1);
		assertEquals("6570: Fire cape", favourites.getModel().getElementAt(0).toString());
		favourites.setSelectedIndex(0);
		((JMenuItem) favourites.getComponentPopupMenu().getComponent(0)).doClick();
		assertEquals("[]", next.get(ConfigManager.class).getConfiguration("itemSpawns", "favourites"));
	}

	@Test
	public void holdingQOnWalkHereSpawnsTheItemOnTheSelectedTile() throws Exception
	{
		ItemSpawnsPanel panel = start(host);
		search(panel, "fire").setSelectedIndex(0);
		// The item goes on the selected scene tile: plane 0, x 10, y 20.
		host.client.setSelectedSceneTile(host.client.getScene().getTiles()[0][10][20]);

		// With Q held, the plugin rewrites the newest Walk here entry as Spawn G_Item.
		MenuEntry spawn = added(host.client.createMenuEntry(-1).setOption("Walk here").setType(MenuAction.WALK));
		assertEquals("Spawn G_Item", spawn.getOption());
		assertTrue(click(spawn));
		// The command holds id 6570, amount 1, world 3010,3420 and a trailing 60. The script call
		// records the script id, the command and four more arguments, and the same text appears as
		// the first message.
		String command = "::itemspawn 6570 1 3010 3420 60";
		assertArrayEquals(new Object[]{5517, command, 0, -1, 0, -1}, host.client.getScriptCalls().get(0));
		assertEquals(command, host.client.getMessages().get(0).getValue());

		// With Q released, Walk here is left as it is.
		host.client.setKeyPressed(KeyEvent.VK_Q, false);
		assertEquals("Walk here", added(host.client.createMenuEntry(-1).setOption("Walk here").setType(MenuAction.WALK)).getOption());
	}

	@Test
	public void holdingQOnAGroundItemsExamineRemovesItWhenTheTileHoldsItems() throws Exception
	{
		start(host);
		// With Q held, an Examine on ground item 995 at scene 10,20 becomes Remove G_Item.
		MenuEntry remove = added(host.client.createMenuEntry(-1).setOption("Examine")
			.setType(MenuAction.EXAMINE_ITEM_GROUND).setIdentifier(995).setParam0(10).setParam1(20));
		assertEquals("Remove G_Item", remove.getOption());

		// The tile has no item layer yet, so the click is not consumed and no script runs.
		assertFalse(click(remove));
		assertTrue(host.client.getScriptCalls().isEmpty());

		// Once the tile has an item layer, the remove command is sent with world coordinates
		// 3010,3420.
		host.client.getScene().getTiles()[0][10][20].setItemLayer(new ItemLayer());
		assertTrue(click(remove));
		assertArrayEquals(new Object[]{5517, "::removeitem 995 3010 3420", 0, -1, 0, -1}, host.client.getScriptCalls().get(0));
	}

	@Test
	public void withoutTheLocalServerThereIsNoPanelAndNothingIsSent() throws Exception
	{
		// Cleared before start, so the plugin starts without the local server.
		System.clearProperty("runelite.local");
		host.start(ItemSpawnsPlugin.class);
		host.client.setSelectedSceneTile(host.client.getScene().getTiles()[0][10][20]);

		assertTrue(host.get(ClientToolbar.class).getButtons().isEmpty());
		// Even a ready-made Spawn G_Item entry is not handled, so no script runs.
		assertFalse(click(new MenuEntry().setOption("Spawn G_Item").setType(MenuAction.RUNELITE)));
		assertTrue(host.client.getScriptCalls().isEmpty());
	}

	private static ItemSpawnsPanel start(TestHost host) throws Exception
	{
		host.start(ItemSpawnsPlugin.class);
		return (ItemSpawnsPanel) host.get(ClientToolbar.class).getButtons().get(0).getPanel();
	}

	private JList<?> search(ItemSpawnsPanel panel, String text) throws Exception
	{
		IconTextField field = Panels.find(panel, IconTextField.class).get(0);
		field.setText(text);
		field.postActionEvent();
		// Waiting for an empty task on the scheduled executor, and then for the Swing thread, lets
		// a search queued on either finish before the list is read.
		host.get(ScheduledExecutorService.class).submit(() -> { }).get();
		Panels.onEdt(() -> { });
		return Panels.find(panel, JList.class).get(0);
	}

	/** The engine adds the entry; the menu's newest entry after the plugins saw it. */
	private MenuEntry added(MenuEntry entry)
	{
		// The plugin may rewrite the entry while handling this event, so the menu's last element
		// is read afterwards.
		host.eventBus.post(new MenuEntryAdded(entry));
		MenuEntry[] menu = host.client.getMenuEntries();
		return menu[menu.length - 1];
	}

	private boolean click(MenuEntry entry)
	{
		MenuOptionClicked click = new MenuOptionClicked(entry);
		host.eventBus.post(click);
		// A consumed click means the plugin handled the entry.
		return click.isConsumed();
	}
}
