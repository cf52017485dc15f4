/*
 * Runs the hiscores panel against a local GameServer and checks its rows, colours, search filter,
 * leaderboard view and refresh requests. It also checks the failure text and the request paths.
 * Each test starts a server on a free port before it runs and stops it after. The start helper
 * writes apiUrl to config before starting the plugin and returns the panel behind the first
 * toolbar button. The rows helper then keeps only the texts after the Leaderboard label.
 */
package net.runelite.client.plugins.primalhiscores;

import static net.runelite.client.Panels.await;
import static net.runelite.client.Panels.click;
import static net.runelite.client.Panels.find;
import static net.runelite.client.Panels.label;
import static net.runelite.client.Panels.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import gameserver.GameServer;
import java.awt.Color;
import java.io.IOException;
import java.net.BindException;
import java.util.List;
import java.util.Set;
import javax.swing.JComboBox;
import net.runelite.client.Panels;
import net.runelite.client.TestHost;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.ui.components.IconTextField;
import net.runelite.client.ui.ClientToolbar;
import net.runelite.client.ui.NavigationButton;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

public class PrimalHiscoresPluginTest
{
	private final TestHost host = new TestHost();
	private GameServer server;

	@Before
	public void startServer() throws IOException
	{
		// Port 0 lets the server bind any free port, and the tests build their URLs from
		// getPort().
		server = GameServer.start(0);
	}

	@After
	public void stopServer()
	{
		server.stop();
	}

	/**
	 * A null URL removes the apiUrl setting, so the plugin falls back to its default address. The
	 * setting is written before host.start so the plugin sees it when it starts.
	 */
	private PrimalHiscoresPanel start(String apiUrl) throws Exception
	{
		if (apiUrl == null)
		{
			host.get(ConfigManager.class).unsetConfiguration("primalhiscores", "apiUrl");
		}
		else
		{
			host.get(ConfigManager.class).setConfiguration("primalhiscores", "apiUrl", apiUrl);
		}
		host.start(PrimalHiscoresPlugin.class);
		NavigationButton button = host.get(ClientToolbar.class).getButtons().get(0);
		assertEquals("Hiscores", button.getTooltip());
		return (PrimalHiscoresPanel) button.getPanel();
	}

	private PrimalHiscoresPanel start() throws Exception
	{
		return start("http://127.0.0.1:" + server.getPort() + "/hiscores");
	}

	/**
	 * Keeps only the texts after the "Leaderboard" label, which is the list body. For example,
	 * ["Overall", "Leaderboard", "1", "Ashfall"] becomes ["1", "Ashfall"].
	 */
	private static List<String> rows(List<String> texts)
	{
		return texts.subList(texts.indexOf("Leaderboard") + 1, texts.size());
	}

	@Test
	public void categoryAndModeShowTheRankedRows() throws Exception
	{
		PrimalHiscoresPanel panel = start();
		List<String> texts = await(panel, "6 ranked in Overall");
		// Each ranked row has four texts: rank, name, level and total xp.
		assertEquals(List.of("1", "Ashfall", "Lv 2277", "460M xp", "2", "Moss", "Lv 2277", "310M xp"), rows(texts).subList(0, 8));
		// Rank 1 is gold and rank 2 is silver. Ashfall's name is gold, while Moss's name stays
		// white but carries an icon.
		assertEquals(new Color(0xE0B341), label(panel, "1").getForeground());
		assertEquals(new Color(0xB9C0C6), label(panel, "2").getForeground());
		assertEquals(new Color(0xF2C14B), label(panel, "Ashfall").getForeground());
		assertEquals(Color.WHITE, label(panel, "Moss").getForeground());
		assertNotNull(label(panel, "Moss").getIcon());

		List<JComboBox> boxes = find(panel, JComboBox.class);
		// The second combo box is the game mode. Changes run on the Swing event thread, as Swing
		// components require.
		onEdt(() -> boxes.get(1).setSelectedItem("Ironman"));
		assertEquals(List.of("1", "Iron Bramble", "Lv 2103", "190M xp"), rows(await(panel, "1 ranked in Overall")));
		onEdt(() -> select(boxes.get(0), "Vorkath"));
		assertEquals(List.of("1", "Iron Bramble", "340", "KC"), rows(await(panel, "1 ranked in Vorkath")));
		// The last request shows that both the category and the mode reach the server, with a page
		// size of 100.
		assertEquals("/hiscores/boss/vorkath?gameMode=ironman&pageSize=100", server.getRequests().get(server.getRequests().size() - 1));
	}

	private static void select(JComboBox<?> box, String name)
	{
		for (int i = 0; i < box.getItemCount(); i++)
		{
			if (name.equals(box.getItemAt(i).toString()))
			{
				box.setSelectedIndex(i);
			}
		}
	}

	@Test
	public void searchFiltersTheLoadedRowsByName() throws Exception
	{
		PrimalHiscoresPanel panel = start();
		await(panel, "6 ranked in Overall");
		IconTextField search = find(panel, IconTextField.class).get(0);
		// The lowercase "mo" matches "Moss", so the filter ignores case.
		onEdt(() -> search.setText("mo"));
		assertEquals(List.of("2", "Moss", "Lv 2277", "310M xp"), rows(Panels.texts(panel)));
		onEdt(() -> search.setText("zzz"));
		assertEquals(List.of("No match."), rows(Panels.texts(panel)));
	}

	@Test
	public void leaderboardShowsTopAdventurersAndRaidersAndRefreshReloadsIt() throws Exception
	{
		PrimalHiscoresPanel panel = start();
		await(panel, "6 ranked in Overall");
		click(label(panel, "Leaderboard"));
		// await waits until all three texts are on screen, because the two leaderboard sections
		// fill in separately.
		List<String> texts = rows(await(panel, "Top Raiders", "460M xp", "210"));
		assertEquals(List.of("Top Adventurers", "1", "Ashfall", "Lv 2277", "460M xp"), texts.subList(0, 5));
		// Top Adventurers takes index 0 for its header plus six rows of four texts, indices 1 to
		// 24. Top Raiders therefore starts at index 25.
		assertEquals(List.of("Top Raiders", "1", "Ashfall", "210", "KC", "2", "Moss", "95", "KC"), texts.subList(25, 34));
		// The leaderboard view hides the category and mode pickers.
		assertTrue(find(panel, JComboBox.class).stream().noneMatch(JComboBox::isVisible));

		int before = server.getRequests().size();
		click(label(panel, "refresh"));
		// Refresh fetches in the background, so the test polls up to 5 seconds for two new
		// requests. It compares them as a set because they may arrive in either order.
		long end = System.currentTimeMillis() + 5000;
		while (server.getRequests().size() < before + 2 && System.currentTimeMillis() < end)
		{
			Thread.sleep(20);
		}
		assertEquals(Set.of("/hiscores/skill/overall?gameMode=all&pageSize=15", "/hiscores/raid/total?gameMode=all&pageSize=15"),
			Set.copyOf(server.getRequests().subList(before, before + 2)));
	}

	@Test
	public void serverDownShowsHiscoresUnavailable() throws Exception
	{
		// Stopping the server before start makes the very first fetch fail.
		server.stop();
		PrimalHiscoresPanel panel = start();
		await(panel, "Hiscores unavailable");
	}

	@Test
	public void primalHostPointsTheDefaultUrlAtTheLocalServer() throws Exception
	{
		server.stop();
		try
		{
			// The default URL targets port 9292. Assume skips the test, rather than failing it,
			// when that port is already bound.
			server = GameServer.start(9292);
		}
		catch (BindException e)
		{
			Assume.assumeNoException("port 9292 is taken", e);
		}
		System.setProperty("primal.host", "127.0.0.1");
		await(start(null), "6 ranked in Overall");
		// Exactly one request reaches the default path, with page size 100.
		assertEquals(List.of("/hiscores/skill/overall?gameMode=all&pageSize=100"), server.getRequests());
	}
}
