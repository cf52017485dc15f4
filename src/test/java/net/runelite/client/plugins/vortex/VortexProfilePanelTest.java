/*
 * Checks that the profile panel creates, switches, renames and deletes profiles through
 * VortexConfigManager. It also checks the files under .vortex/profiles and the events a switch
 * posts. The test registers itself on the event bus, so its two subscribers write ConfigChanged
 * and VortexProfileChanged events into events. The name prompt is replaced by a queue of answers.
 * user.home is pointed at a temporary folder for the test and restored after it.
 */
package net.runelite.client.plugins.vortex;

import static net.runelite.client.plugins.vortex.SwingFinder.find;
import static net.runelite.client.plugins.vortex.SwingFinder.labels;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.stream.Collectors;
import javax.swing.JButton;
import net.runelite.client.TestHost;
import net.runelite.client.config.VortexConfigManager;
import net.runelite.client.config.VortexProfileEntry;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.events.ConfigChanged;
import net.runelite.client.events.VortexProfileChanged;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VortexProfilePanelTest
{
	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	private String userHome;
	/**
	 * Records events as text in the order they arrive, so the test can assert both content and
	 * order.
	 */
	private final List<Object> events = new ArrayList<>();

	@Before
	public void pointHomeAtTheTemporaryFolder()
	{
		userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.getRoot().getPath());
	}

	@After
	public void restoreHome()
	{
		System.setProperty("user.home", userHome);
	}

	@Subscribe
	public void onConfigChanged(ConfigChanged event)
	{
		events.add(event.getGroup() + "." + event.getKey() + ": " + event.getOldValue() + " -> " + event.getNewValue());
	}

	@Subscribe
	public void onVortexProfileChanged(VortexProfileChanged event)
	{
		events.add("profile changed");
	}

	private static void click(VortexProfilePanel panel, String text, int row)
	{
		// Clicks the button with this text in the given row, counting only buttons with that text
		// in search order.
		find(panel, JButton.class).stream().filter(b -> text.equals(b.getText())).collect(Collectors.toList()).get(row).doClick();
	}

	@Test
	public void createsSwitchesRenamesAndDeletesProfiles() throws Exception
	{
		TestHost host = new TestHost();
		// Registering the test lets its subscribers receive the events posted during clicks.
		host.eventBus.register(this);
		VortexConfigManager manager = host.get(VortexConfigManager.class);
		manager.load();
		// Answers the prompts in order: two for the new profiles and one for the rename.
		Deque<String> names = new ArrayDeque<>(List.of("Main", "Alt", "PvP alt"));
		VortexProfilePanel panel = new VortexProfilePanel(manager)
		{
			@Override
			String askName(String title, String initial)
			{
				// Returns the next queued name in place of asking the user.
				return names.poll();
			}
		};
		File profiles = new File(home.getRoot(), ".vortex/profiles");

		click(panel, "New Profile", 0);
		click(panel, "New Profile", 0);
		List<VortexProfileEntry> created = manager.listProfiles();
		String main = created.get(0).getId();
		assertEquals(List.of("Main", "Alt"), created.stream().map(VortexProfileEntry::getName).collect(Collectors.toList()));
		assertTrue(new File(profiles, "index.json").isFile());
		// Each profile has a folder named by its id that holds its config.properties.
		assertTrue(new File(profiles, main + "/config.properties").isFile());

		// Switching to Main first makes the setting below belong to Main.
		click(panel, "Switch", 0);
		manager.setConfiguration("pkfighter", "mode", "safe");
		events.clear();
		click(panel, "Switch", 1);
		// Switching to Alt, which lacks the key, reports it changing to null before the profile
		// change event.
		assertEquals(List.of("pkfighter.mode: safe -> null", "profile changed"), events);
		assertTrue(labels(panel).contains("Alt (active)"));

		// The rename takes the third queued name, "PvP alt".
		click(panel, "Rename", 1);
		assertTrue(labels(panel).contains("PvP alt (active)"));

		// Deletes Main, the first row.
		click(panel, "Delete", 0);
		assertEquals(1, manager.listProfiles().size());
		assertFalse(labels(panel).contains("Main"));
		// The deleted profile's folder is kept under its id plus .trash instead of being removed.
		assertTrue(new File(profiles, main + ".trash/config.properties").isFile());
	}
}
