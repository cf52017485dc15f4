/*
 * Exercises the item-instance inspect side panel as it reacts to client events. These are a
 * console sync message with a JSON list of instances, an Examine click, detail lines arriving as
 * game messages, a game tick, tagging and logout. Each test clears the saved tags, registers the
 * two item names and starts the plugin, then reads the panel back as plain text. The helpers wait
 * for the Swing thread by queuing an empty task, walk only visible components and strip markup.
 * Clicks call each label's mouse listeners directly on that thread.
 */
package net.runelite.client.plugins.iteminstanceinspect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import net.runelite.api.ChatMessageType;
import net.runelite.api.GameState;
import net.runelite.api.ItemComposition;
import net.runelite.api.MenuEntry;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.MenuOptionClicked;
import net.runelite.client.TestHost;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.game.ItemManager;
import net.runelite.client.ui.ClientToolbar;
import org.junit.Before;
import org.junit.Test;

public class ItemInstanceInspectPluginTest
{
	// A worn whip with an ability (no description) and a 250 bp MagicDamage affix; a staff in inventory slot 0.
	private static final String SYNC = "ITEM_INSTANCE_SYNC|[{\"scope\":94,\"slot\":3,\"instanceId\":12,\"objectId\":4151,"
		+ "\"rarity\":\"Epic\",\"tier\":\"T2\",\"itemLevel\":50,\"quality\":88,\"abilities\":[{\"name\":\"Bleed\"}],"
		+ "\"affixes\":[{\"stat\":\"MagicDamage\",\"magnitude\":250,\"unit\":\"BasisPoints\"}],\"stats\":[0,82,0,0,0,0,0,0,0,0,82]},"
		+ "{\"scope\":93,\"slot\":0,\"instanceId\":21,\"objectId\":1381,\"rarity\":\"Rare\",\"tier\":\"T1\",\"itemLevel\":20,\"quality\":40}]";

	private final TestHost host = new TestHost();
	private ItemInstanceInspectPanel panel;

	@Before
	public void start() throws Exception
	{
		// With no tags saved, the tag test can expect exactly "12" after one tag.
		host.get(ConfigManager.class).unsetConfiguration("iteminstancehover", "taggedInstances");
		// The sync carries only object ids 4151 and 1381; the panel's names come from these
		// entries.
		host.get(ItemManager.class).addItem(new ItemComposition(4151, "Abyssal whip"));
		host.get(ItemManager.class).addItem(new ItemComposition(1381, "Staff of air"));
		host.start(ItemInstanceInspectPlugin.class);
		// The plugin's panel is the first toolbar button's panel, cast so the helpers can walk it.
		panel = (ItemInstanceInspectPanel) host.get(ClientToolbar.class).getButtons().get(0).getPanel();
	}

	@Test
	public void syncShowsTheCatalog() throws Exception
	{
		// The sync is a console chat message: the ITEM_INSTANCE_SYNC prefix, a bar, then the JSON
		// list.
		host.client.addChatMessage(ChatMessageType.CONSOLE, "", SYNC, null);
		String text = shown();
		assertTrue(text, text.contains("Your Item Abilities") && text.contains("2 active items"));
		// Both synced items count as active. The whip's Bleed ability is listed with a 44.0% proc
		// figure, and its worn stats appear under the gear totals.
		assertTrue(text, text.contains("Bleed") && text.contains("44.0% proc"));
		assertTrue(text, text.contains("Worn Gear Totals") && text.contains("Slash atk"));
		// The combined MagicDamage total scales its basis points as the item view does.
		assertTrue(text, text.contains("Combined Affixes") && text.contains("+2.50%"));
		// 250 basis points read as +2.50%. +25.0% would be the result of treating 250 as tenths of
		// a percent, as the Flat unit is.
		assertFalse(text, text.contains("+25.0%"));
	}

	@Test
	public void flatMagicDamageTotalsAreTenthsOfAPercent() throws Exception
	{
		// A Flat magnitude of 25 is tenths of a percent and shows as +2.5%, with one decimal place
		// rather than the two used for basis points.
		host.client.addChatMessage(ChatMessageType.CONSOLE, "", "ITEM_INSTANCE_SYNC|[{\"scope\":94,\"instanceId\":5,\"objectId\":4151,"
			+ "\"affixes\":[{\"stat\":\"MagicDamage\",\"magnitude\":25,\"unit\":\"Flat\"}]}]", null);
		assertTrue(shown().contains("+2.5%"));
	}

	@Test
	public void clickingAnAbilityCardOpensTheItemView() throws Exception
	{
		host.client.addChatMessage(ChatMessageType.CONSOLE, "", SYNC, null);
		// The whip's name appears on its ability card; clicking the first such label opens the
		// view for instance 12.
		click(labels("Abyssal whip").get(0));
		String text = shown();
		assertTrue(text, text.contains("Instance #12 · Epic") && text.contains("Magic Damage") && text.contains("+2.50%"));
		// Until the detailed chat lines arrive, the view shows the synced values together with a
		// loading note.
		assertTrue(text, text.contains("Loading authoritative details"));
	}

	@Test
	public void examineShowsTheItemThenTheStreamedAnswer() throws Exception
	{
		host.client.addChatMessage(ChatMessageType.CONSOLE, "", SYNC, null);
		// An Examine on item 1381 with param0 0 is matched to the synced staff in slot 0, which is
		// instance 21.
		host.eventBus.post(new MenuOptionClicked(new MenuEntry().setOption("Examine").setItemId(1381).setParam0(0).setParam1(149 << 16)));
		String text = shown();
		assertTrue(text, text.contains("Staff of air") && text.contains("Instance #21 · Rare"));

		// The detailed answer arrives as coloured game messages. shown() strips the tags before
		// checking.
		host.client.addChatMessage(ChatMessageType.GAMEMESSAGE, "", "<col=ff981f>Instance #21</col> · Rare · tier T1, ilvl 20 · quality 40%", null);
		host.client.addChatMessage(ChatMessageType.GAMEMESSAGE, "", "<col=ff981f>Affix Magic damage:</col> <col=00ff00>+1.00%</col>", null);
		host.client.addChatMessage(ChatMessageType.GAMEMESSAGE, "", "Source: a chest", null);
		// The tick ends the answer, so "Welcome back." arriving after it must not be added, and
		// the loading note is gone.
		host.eventBus.post(new GameTick());
		host.client.addChatMessage(ChatMessageType.GAMEMESSAGE, "", "Welcome back.", null);
		text = shown();
		assertTrue(text, text.contains("Tier T1 · ilvl 20") && text.contains("Affixes") && text.contains("Magic damage:"));
		assertTrue(text, text.contains("Source: a chest"));
		assertFalse(text, text.contains("Loading authoritative details") || text.contains("Welcome back."));
	}

	@Test
	public void tagStarsTheItemAndBackListsItUnderTaggedItems() throws Exception
	{
		host.client.addChatMessage(ChatMessageType.CONSOLE, "", SYNC, null);
		click(labels("Abyssal whip").get(0));
		// The button is clicked on the Swing thread, the same thread the panel's own updates run
		// on.
		SwingUtilities.invokeAndWait(() -> button("\u2606 Tag").doClick());
		assertTrue(shown().contains("\u2605 Tagged"));
		// Tags are kept in the config as instance ids; tagging the whip stores "12".
		assertEquals("12", host.get(ConfigManager.class).getConfiguration("iteminstancehover", "taggedInstances"));

		SwingUtilities.invokeAndWait(() -> button("\u2190 Active Gear").doClick());
		String text = shown();
		assertTrue(text, text.contains("Your Item Abilities") && text.contains("\u2605 Tagged Items"));

		// The whip now appears both on its ability card and under Tagged Items. The last match in
		// tree order is the tagged entry.
		List<JLabel> whips = labels("Abyssal whip");
		click(whips.get(whips.size() - 1));
		SwingUtilities.invokeAndWait(() -> button("\u2605 Tagged").doClick());
		assertTrue(shown().contains("\u2606 Tag"));
		// Untagging the only tagged item leaves an empty string rather than removing the key.
		assertEquals("", host.get(ConfigManager.class).getConfiguration("iteminstancehover", "taggedInstances"));
	}

	@Test
	public void logoutEmptiesThePanel() throws Exception
	{
		host.client.addChatMessage(ChatMessageType.CONSOLE, "", SYNC, null);
		// Reaching the login screen drops the synced catalog and returns the panel to its empty
		// state.
		host.client.setGameState(GameState.LOGIN_SCREEN);
		String text = shown();
		assertTrue(text, text.contains("Nothing inspected yet"));
		assertFalse(text, text.contains("Your Item Abilities"));
	}

	/** The text of every visible label and button, once the Swing thread has caught up. */
	private String shown() throws Exception
	{
		// Waiting for an empty task lets every Swing update queued before it run first.
		SwingUtilities.invokeAndWait(() -> { });
		StringBuilder out = new StringBuilder();
		visible(panel, c -> out.append(c instanceof JLabel ? ((JLabel) c).getText() : c instanceof AbstractButton ? ((AbstractButton) c).getText() : "").append('\n'));
		// Removing everything between angle brackets strips html and colour tags, so the
		// assertions compare plain text.
		return out.toString().replaceAll("<[^>]+>", "");
	}

	private List<JLabel> labels(String containing) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> { });
		List<JLabel> found = new ArrayList<>();
		visible(panel, c ->
		{
			// Labels with no text are skipped, so contains is never called on null.
			if (c instanceof JLabel && ((JLabel) c).getText() != null && ((JLabel) c).getText().contains(containing))
			{
				found.add((JLabel) c);
			}
		});
		return found;
	}

	private AbstractButton button(String text)
	{
		List<AbstractButton> found = new ArrayList<>();
		visible(panel, c ->
		{
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
			{
				found.add((AbstractButton) c);
			}
		});
		// get(0) throws when no visible button has this exact text, which fails the test.
		return found.get(0);
	}

	private static void visible(Component c, java.util.function.Consumer<Component> action)
	{
		// A hidden component is skipped together with all its children, so text from a view that
		// is swapped out but still in the tree is not read.
		if (!c.isVisible())
		{
			return;
		}
		action.accept(c);
		if (c instanceof Container)
		{
			for (Component child : ((Container) c).getComponents())
			{
				visible(child, action);
			}
		}
	}

	private static void click(Component c) throws Exception
	{
		SwingUtilities.invokeAndWait(() ->
		{
			// Each listener is called directly, so the click needs no window or real event
			// dispatch.
			MouseEvent e = new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1);
			for (MouseListener l : c.getMouseListeners())
			{
				l.mouseClicked(e);
			}
		});
	}
}
