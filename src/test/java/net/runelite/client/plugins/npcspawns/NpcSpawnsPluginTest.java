/*
 * Tests the NPC spawn plugin, which adds a side panel and menu entries only when runelite.local is
 * set. The panel searches NPC definitions and keeps favourites in the config. While Q is held, the
 * plugin turns Walk here into Spawn NPC and an NPC's Examine into Remove NPC. The spawn command
 * uses the chosen id, the spinner value, the selected tile's world position and the facing from
 * the combo box; removal uses the NPC's index. Setup registers three definitions on the client,
 * sets the scene base to 3000,3400 and holds Q.
 */
package net.runelite.client.plugins.npcspawns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledExecutorService;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import net.runelite.api.MenuAction;
import net.runelite.api.MenuEntry;
import net.runelite.api.NPC;
import net.runelite.api.NPCComposition;
import net.runelite.api.coords.Direction;
import net.runelite.api.events.MenuEntryAdded;
import net.runelite.api.events.MenuOptionClicked;
import net.runelite.client.Panels;
import net.runelite.client.TestHost;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.ui.ClientToolbar;
import net.runelite.client.ui.components.IconTextField;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class NpcSpawnsPluginTest
{
	private final TestHost host = new TestHost();

	@Before
	public void localServer()
	{
		// The property is process-wide, so the @After method clears it again.
		System.setProperty("runelite.local", "true");
		host.get(ConfigManager.class).unsetConfiguration("npcSpawns", "favourites");
		// The search reads these definitions registered on the client.
		host.client.addNpcDefinition(new NPCComposition(2090, "Goblin"));
		host.client.addNpcDefinition(new NPCComposition(3010, "Guard"));
		host.client.addNpcDefinition(new NPCComposition(3011, "Guard captain"));
		host.client.setBaseX(3000);
		host.client.setBaseY(3400);
		// Q is held so that the spawn and remove entries appear.
		host.client.setKeyPressed(KeyEvent.VK_Q, true);
	}

	@After
	public void noLocalServer()
	{
		System.clearProperty("runelite.local");
	}

	@Test
	public void searchesTheNpcDefinitionsAndAPickedResultFillsTheId() throws Exception
	{
		NpcSpawnsPanel panel = start(host);
		JList<?> results = search(panel, "guard");
		// The search ignores case and matches substrings, so "guard" finds both guards.
		assertEquals("[3010: Guard, 3011: Guard captain]", results.getModel().toString());
		results.setSelectedIndex(1);
		// Picking the second result puts 3011 in the id field.
		assertEquals(3011, panel.getNpcId());
	}

	@Test
	public void anIdTheFieldGroupsWithDotsStillReads() throws Exception
	{
		Locale locale = Locale.getDefault();
		// The German locale displays 6570 as 6.570, and getNpcId must still read 6570; finally
		// restores the JVM default.
		Locale.setDefault(Locale.GERMANY);
		try
		{
			NpcSpawnsPanel panel = start(host);
			Panels.find(panel, JFormattedTextField.class).get(0).setValue(6570);
			assertEquals(6570, panel.getNpcId());
		}
		finally
		{
			Locale.setDefault(locale);
		}
	}

	@Test
	public void theSearchChangesTheSearchBarOnTheSwingThreadOnly() throws Exception
	{
		NpcSpawnsPanel panel = start(host);
		List<Boolean> onSwing = new ArrayList<>();
		// The search changes editable twice, and each change must run on the event dispatch
		// thread.
		Panels.find(panel, IconTextField.class).get(0).addPropertyChangeListener("editable", e -> onSwing.add(SwingUtilities.isEventDispatchThread()));
		search(panel, "guard");
		assertEquals(List.of(true, true), onSwing);
	}

	@Test
	public void favouritesAreKeptInTheConfigAndShownOnTheNextStart() throws Exception
	{
		JList<?> results = search(start(host), "goblin");
		results.setSelectedIndex(0);
		((JMenuItem) results.getComponentPopupMenu().getComponent(0)).doClick();
		// The first popup item adds the selection to favourites as a JSON list of id and name.
		assertEquals("[{\"id\":2090,\"name\":\"Goblin\"}]", host.get(ConfigManager.class).getConfiguration("npcSpawns", "favourites"));

		// A new host reads the same config, so its favourites list (the panel's second JList)
		// starts with Goblin.
		TestHost next = new TestHost();
		assertEquals("[2090: Goblin]", Panels.find(start(next), JList.class).get(1).getModel().toString());
	}

	@Test
	public void holdingQOnWalkHereSpawnsTheNpcWithItsRangeAndFacing() throws Exception
	{
		NpcSpawnsPanel panel = start(host);
		search(panel, "captain").setSelectedIndex(0);
		// Spinner value 3 and facing WEST appear in the command as 3 and W.
		Panels.find(panel, JSpinner.class).get(0).setValue(3);
		Panels.find(panel, JComboBox.class).get(0).setSelectedItem(Direction.WEST);
		// Tile 10,20 with base 3000,3400 is world 3010,3420.
		host.client.setSelectedSceneTile(host.client.getScene().getTiles()[0][10][20]);

		MenuEntry spawn = added(host.client.createMenuEntry(-1).setOption("Walk here").setType(MenuAction.WALK));
		assertEquals("Spawn NPC", spawn.getOption());
		assertTrue(click(spawn));
		// The command order is id, spinner value, x, y and facing letter; the script call and the
		// message carry the same text.
		String command = "::addspawn 3011 3 3010 3420 W";
		assertArrayEquals(new Object[]{5517, command, 0, -1, 0, -1}, host.client.getScriptCalls().get(0));
		assertEquals(command, host.client.getMessages().get(0).getValue());
	}

	@Test
	public void holdingQOnAnNpcsExamineRemovesTheSpawnAtItsIndex() throws Exception
	{
		start(host);
		// With Q held, an Examine on NPC index 7 becomes Remove NPC.
		MenuEntry remove = added(host.client.createMenuEntry(-1).setOption("Examine").setType(MenuAction.EXAMINE_NPC).setIdentifier(7));
		assertEquals("Remove NPC", remove.getOption());

		// With no cached NPC at index 7, the click is not consumed.
		assertFalse(click(remove));
		host.client.getCachedNPCs()[7] = new NPC();
		assertTrue(click(remove));
		// Only one script call was made, so the failed click sent nothing.
		assertEquals(1, host.client.getScriptCalls().size());
		assertArrayEquals(new Object[]{5517, "::removespawn 7", 0, -1, 0, -1}, host.client.getScriptCalls().get(0));
	}

	@Test
	public void withoutTheLocalServerThereIsNoPanelAndNoMenuEntry() throws Exception
	{
		System.clearProperty("runelite.local");
		host.start(NpcSpawnsPlugin.class);
		host.client.setSelectedSceneTile(host.client.getScene().getTiles()[0][10][20]);

		assertTrue(host.get(ClientToolbar.class).getButtons().isEmpty());
		// Without the property, Walk here stays unchanged even with Q held and a tile selected.
		assertEquals("Walk here", added(host.client.createMenuEntry(-1).setOption("Walk here").setType(MenuAction.WALK)).getOption());
	}

	private static NpcSpawnsPanel start(TestHost host) throws Exception
	{
		host.start(NpcSpawnsPlugin.class);
		return (NpcSpawnsPanel) host.get(ClientToolbar.class).getButtons().get(0).getPanel();
	}

	private JList<?> search(NpcSpawnsPanel panel, String text) throws Exception
	{
		IconTextField field = Panels.find(panel, IconTextField.class).get(0);
		field.setText(text);
		field.postActionEvent();
		// Waiting on the executor and then the Swing thread lets a search queued on either finish
		// first.
		host.get(ScheduledExecutorService.class).submit(() -> { }).get();
		Panels.onEdt(() -> { });
		return Panels.find(panel, JList.class).get(0);
	}

	private MenuEntry added(MenuEntry entry)
	{
		host.eventBus.post(new MenuEntryAdded(entry));
		MenuEntry[] menu = host.client.getMenuEntries();
		// The menu's last element is the entry as the plugin left it.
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
