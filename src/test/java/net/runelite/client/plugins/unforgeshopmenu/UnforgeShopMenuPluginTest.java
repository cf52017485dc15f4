/*
 * Checks that the shop menu panel shows one button for each configured shop and that a click sends
 * a shopopen command as a script 49 call. The second test covers the built-in default list and a
 * list that holds only blanks.
 */
package net.runelite.client.plugins.unforgeshopmenu;

import static net.runelite.client.Panels.buttons;
import static net.runelite.client.Panels.labels;
import static net.runelite.client.Panels.panel;
import static net.runelite.client.Panels.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import javax.swing.AbstractButton;
import net.runelite.api.GameState;
import net.runelite.client.TestHost;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.ui.PluginPanel;
import org.junit.After;
import org.junit.Test;

public class UnforgeShopMenuPluginTest
{
	/**
	 * Each test gets its own host, since JUnit builds a new instance per test.
	 */
	private final TestHost host = new TestHost();

	@After
	public void dropTheSetting()
	{
		// Settings outlive the test in the host's home folder.
		host.get(ConfigManager.class).unsetConfiguration("unforgeshopmenu", "shopList");
	}

	@Test
	public void oneButtonPerConfiguredShopOpensIt() throws Exception
	{
		// Padded names are trimmed, the blank entry is dropped, and "Asepaja", listed twice,
		// yields one button.
		host.get(ConfigManager.class).setConfiguration("unforgeshopmenu", "shopList", " Asepaja, ,Taikakauppa,Asepaja ");
		host.client.setGameState(GameState.LOGGED_IN);
		host.start(UnforgeShopMenuPlugin.class);
		PluginPanel panel = panel(host, "Shop Menu");

		List<AbstractButton> shops = buttons(panel, "Asepaja");
		assertEquals(1, shops.size());
		assertEquals(1, buttons(panel, "Taikakauppa").size());
		shops.get(0).doClick();
		settle(host);
		// The command carries the shop name exactly as it is shown on the button.
		assertArrayEquals(new Object[]{49, "shopopen Asepaja"}, host.client.getScriptCalls().get(0));
	}

	@Test
	public void defaultListAndEmptyList() throws Exception
	{
		// With no setting the panel falls back to a built-in list that includes these two shops.
		UnforgeShopMenuPlugin plugin = host.start(UnforgeShopMenuPlugin.class);
		PluginPanel defaults = panel(host, "Shop Menu");
		assertEquals(1, buttons(defaults, "Yleiskauppa").size());
		assertEquals(1, buttons(defaults, "Ammusmyymälä").size());

		// A list of only blanks and commas counts as empty.
		host.get(ConfigManager.class).setConfiguration("unforgeshopmenu", "shopList", " , ");
		// Restarting the plugin rebuilds its panel from the new setting.
		plugin.shutDown();
		plugin.startUp();
		PluginPanel panel = panel(host, "Shop Menu");
		// The empty list shows a message and no shop buttons.
		assertTrue(labels(panel).stream().anyMatch(l -> l.contains("Ei konfiguroituja kauppoja.")));
		assertEquals(0, buttons(panel, "Asepaja").size());
	}
}
