/*
 * Drives the saved-accounts plugin through a test host, covering its side panel (one text field,
 * one list and Save, Use and Remove buttons), the login event, the login-screen overlay and the
 * JSON file that holds the names. Each test first deletes that file so the list starts empty. It
 * then checks the account order, the status label text and the client's username. The helpers
 * search the Swing tree for components by type or text. Before sending a left press, they draw the
 * overlay so its bounds match the current layout.
 */
package net.runelite.client.plugins.ghostpksavedaccounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import net.runelite.api.GameState;
import net.runelite.client.RuneLite;
import net.runelite.client.TestHost;
import net.runelite.client.input.MouseListener;
import net.runelite.client.input.MouseManager;
import net.runelite.client.plugins.PluginManager;
import net.runelite.client.ui.ClientToolbar;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import org.junit.Before;
import org.junit.Test;

public class SavedAccountsPluginTest
{
	/**
	 * The tests write this file directly to check how loading cleans up whatever it holds, and
	 * they read it back through a fresh store.
	 */
	private static final Path FILE = RuneLite.RUNELITE_DIR.toPath().resolve("ghostpk-saved-accounts.json");

	private final TestHost host = new TestHost();
	private SavedAccountsPlugin plugin;

	@Before
	public void start() throws Exception
	{
		// Deleting before the plugin starts gives each test an empty list, whatever an earlier
		// test or run left behind.
		Files.deleteIfExists(FILE);
		plugin = host.start(SavedAccountsPlugin.class);
	}

	@Test
	public void sidePanelSavesUsesAndRemovesNames() throws Exception
	{
		// The plugin's toolbar button is the first one registered, so its panel is searched for
		// the first text field and list.
		Container panel = host.get(ClientToolbar.class).getButtons().get(0).getPanel();
		JTextField field = find(panel, JTextField.class).get(0);
		@SuppressWarnings("unchecked")
		JList<String> list = find(panel, JList.class).get(0);

		// Enter (postActionEvent) and the Save button both save. The padded name is stored
		// trimmed, and saving "ALICE" after "Alice" replaces that entry with the new casing and
		// moves it to the front. Names therefore match without regard to case, and the newest save
		// comes first.
		field.setText("  Alice ");
		field.postActionEvent();
		field.setText("bob");
		button(panel, "Save").doClick();
		field.setText("ALICE");
		field.postActionEvent();
		assertEquals(List.of("ALICE", "bob"), plugin.getAccounts());
		assertTrue(status(panel, "Account saved locally."));
		// A name that is empty after trimming is refused with a status message and nothing is
		// stored.
		field.setText("   ");
		button(panel, "Save").doClick();
		assertTrue(status(panel, "Enter a valid username to save it."));

		// Use fills both the client username and the remembered username, and also moves the name
		// to the front: [ALICE, bob] becomes [bob, ALICE].
		list.setSelectedValue("bob", false);
		button(panel, "Use").doClick();
		assertEquals("bob", host.client.getUsername());
		assertEquals("bob", host.client.getPreferences().getRememberedUsername());
		assertEquals(List.of("bob", "ALICE"), plugin.getAccounts());
		assertTrue(status(panel, "Username filled: bob"));
		list.setSelectedValue("ALICE", false);
		// A click count of 2 makes this a double click, which does the same as Use.
		list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
		assertEquals("ALICE", host.client.getUsername());

		list.setSelectedValue("bob", false);
		button(panel, "Remove").doClick();
		assertEquals(List.of("ALICE"), plugin.getAccounts());
		assertTrue(status(panel, "Account removed."));
		// After the removal no entry is selected, so a second Remove only asks for a selection.
		button(panel, "Remove").doClick();
		assertTrue(status(panel, "Select an account first."));
	}

	@Test
	public void loggingInPutsTheUsernameFirst()
	{
		plugin.saveAccount("Alice");
		plugin.saveAccount("Zezima");
		plugin.saveAccount("Bob");
		// Saving in order Alice, Zezima, Bob gives [Bob, Zezima, Alice]. The logged-in " zezima"
		// is trimmed, matches "Zezima" without regard to case, and goes first with its own casing:
		// [zezima, Bob, Alice].
		host.client.setUsername(" zezima");
		host.client.setGameState(GameState.LOGGED_IN);
		// Reading through a new store shows the change reached the file, not only memory.
		assertEquals(List.of("zezima", "Bob", "Alice"), new SavedAccountsStore().load());
	}

	@Test
	public void storedListIsTrimmedDistinctAndAtMostTwentyFive() throws Exception
	{
		// Loading trims names, drops empty ones and case-insensitive duplicates, and keeps at most
		// 25. " Ann " and "ann" become one "Ann", and the empty name and the 255-character name
		// are dropped. What remains is Ann followed by user0 to user23, so user24 to user29 are
		// cut.
		List<String> names = new ArrayList<>(List.of(" Ann ", "ann", "", "x".repeat(255)));
		for (int i = 0; i < 30; i++)
		{
			names.add("user" + i);
		}
		Files.writeString(FILE, new com.google.gson.Gson().toJson(names));
		// The file is written after the plugin started, yet getAccounts sees it, so each call
		// reads the file again.
		List<String> loaded = plugin.getAccounts();
		assertEquals(25, loaded.size());
		assertEquals(List.of("Ann", "user0"), loaded.subList(0, 2));
		assertEquals("user23", loaded.get(24));

		// Text that is not a JSON list loads as an empty list, and removing a name from that empty
		// list returns false.
		Files.writeString(FILE, "{not a list");
		assertEquals(Collections.emptyList(), plugin.getAccounts());
		assertFalse(plugin.removeAccount("Ann"));
	}

	// With the 765x503 canvas the cards are at x 209, 330 and 451 (115 wide), y 414 to 471; the arrows at x 190 and 573.
	@Test
	public void loginScreenCardsUseRemoveAndPage() throws Exception
	{
		// Saved newest first, the list is [a4, a3, a2, a1]. The overlay has three card positions.
		for (String name : List.of("a1", "a2", "a3", "a4"))
		{
			plugin.saveAccount(name);
		}
		// Index 0 is the plugin's overlay; it is the only one, since the list is empty once the
		// plugin stops.
		Overlay overlay = host.get(OverlayManager.class).getOverlays().get(0);
		host.client.setGameState(GameState.LOGIN_SCREEN);
		// Before the login index is set to 2, a press on the first card is not consumed.
		assertFalse(click(overlay, 266, 450));
		host.client.setLoginIndex(2);

		// After the right arrow, the first card holds a3, and pressing it fills a3 as the
		// username.
		assertTrue(click(overlay, 573, 440));
		assertTrue(click(overlay, 266, 450));
		assertEquals("a3", host.client.getUsername());
		// Using a3 moved it to the front, so after the left arrow the first card is a3. The press
		// at 315,422, near the top-right of that card (209 to 324, 414 to 471), removes it.
		assertTrue(click(overlay, 190, 440));
		assertTrue(click(overlay, 315, 422));
		assertEquals(List.of("a4", "a2", "a1"), plugin.getAccounts());
		// A press at 400,400, off the cards and arrows, is still consumed; one at 100,100 is not.
		assertTrue(click(overlay, 400, 400));
		assertFalse(click(overlay, 100, 100));

		// Stopping the plugin removes the overlay and its mouse handling, so the same card press
		// falls through.
		host.get(PluginManager.class).stopPlugin(plugin);
		assertTrue(host.get(OverlayManager.class).getOverlays().isEmpty());
		assertFalse(click(overlay, 266, 450));
	}

	/** Draws the overlay as the host does each frame, then presses the left button there: whether it was taken. */
	private boolean click(Overlay overlay, int x, int y)
	{
		// Placing the bounds at the origin and sizing them from render's result, as each frame
		// does, lets hit tests use canvas coordinates against the current layout.
		overlay.getBounds().setLocation(0, 0);
		Dimension size = overlay.render(new BufferedImage(765, 503, BufferedImage.TYPE_INT_ARGB).createGraphics());
		overlay.getBounds().setSize(size);
		MouseEvent e = new MouseEvent(new JPanel(), MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1);
		// The press counts as taken only if a listener consumed the event.
		return host.get(MouseManager.class).process(e, MouseListener::mousePressed).isConsumed();
	}

	private static AbstractButton button(Container panel, String text)
	{
		// If no button has exactly this text, orElseThrow fails the test.
		return find(panel, AbstractButton.class).stream().filter(b -> b.getText().equals(text)).findFirst().orElseThrow();
	}

	private static boolean status(Container panel, String text)
	{
		// Any label anywhere in the panel with exactly this text counts as a match.
		return find(panel, JLabel.class).stream().anyMatch(l -> text.equals(l.getText()));
	}

	/**
	 * The search is depth first: each component is added before its descendants, so index 0 is the
	 * first match in tree order.
	 */
	private static <T> List<T> find(Container parent, Class<T> type)
	{
		List<T> found = new ArrayList<>();
		for (Component c : parent.getComponents())
		{
			if (type.isInstance(c))
			{
				found.add(type.cast(c));
			}
			if (c instanceof Container)
			{
				found.addAll(find((Container) c, type));
			}
		}
		return found;
	}
}
