/*
 * Runs the player-owned-shops panel against a local GameServer snapshot and checks the listings
 * and sales tabs, the borders of featured offers and the search filter. It also checks the offline
 * behaviour. pointAt writes the apiUrl setting for a given server, so a test can switch servers
 * between refresh clicks. The rows helper keeps only the texts after the "Sales" tab label.
 */
package net.runelite.client.plugins.primaltradingpost;

import static net.runelite.client.Panels.await;
import static net.runelite.client.Panels.click;
import static net.runelite.client.Panels.find;
import static net.runelite.client.Panels.label;
import static net.runelite.client.Panels.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gameserver.GameServer;
import java.io.IOException;
import java.net.BindException;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import net.runelite.client.TestHost;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.ui.ClientToolbar;
import net.runelite.client.ui.NavigationButton;
import net.runelite.client.ui.components.IconTextField;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

public class PrimalTradingPostPluginTest
{
	private final TestHost host = new TestHost();
	private GameServer server;

	@Before
	public void startServer() throws IOException
	{
		server = GameServer.start(0);
	}

	@After
	public void stopServer()
	{
		server.stop();
	}

	/**
	 * Targets the snapshot path on the given server's port, so a test can point at a running
	 * server or one that has been stopped.
	 */
	private void pointAt(GameServer server)
	{
		host.get(ConfigManager.class).setConfiguration("primaltradingpost", "apiUrl", "http://127.0.0.1:" + server.getPort() + "/tradepost/snapshot");
	}

	private PrimalTradingPostPanel start() throws Exception
	{
		host.start(PrimalTradingPostPlugin.class);
		NavigationButton button = host.get(ClientToolbar.class).getButtons().get(0);
		assertEquals("Player Owned Shops", button.getTooltip());
		return (PrimalTradingPostPanel) button.getPanel();
	}

	/**
	 * Drops everything up to and including the "Sales" label, leaving the list body.
	 */
	private static List<String> rows(List<String> texts)
	{
		return texts.subList(texts.indexOf("Sales") + 1, texts.size());
	}

	@Test
	public void listingsNewestFirstAndSalesFromTheSnapshot() throws Exception
	{
		pointAt(server);
		PrimalTradingPostPanel panel = start();
		// Each listing has three texts: item, price, and "seller · age". Newest come first.
		assertEquals(List.of(
			"Abyssal whip", "1,450,000 gp", "Ashfall · just now",
			"Death rune", "180 gp", "HC Kestrel · 5m ago",
			"Armadyl godsword", "9,800,000 gp", "Moss · 2h ago",
			"Shark", "850 gp", "Ashfall · 3d ago"), rows(await(panel, "Updated just now", "Shark")));
		// A featured offer has the gold left edge.
		assertTrue(((JComponent) label(panel, "Armadyl godsword").getParent().getParent()).getBorder() instanceof CompoundBorder);
		// A normal offer has only a plain empty border.
		assertTrue(((JComponent) label(panel, "Shark").getParent().getParent()).getBorder() instanceof EmptyBorder);

		// Sales rows show "seller → buyer · age".
		click(label(panel, "Sales"));
		assertEquals(List.of(
			"Amulet of fury", "2,100,000 gp", "Ashfall → Moss · 10m ago",
			"Death rune", "175 gp", "HC Kestrel → GIM Wren · 1h ago",
			"Rune platebody", "38,000 gp", "Moss → Ashfall · 1d ago"), rows(await(panel, "Amulet of fury")));
	}

	@Test
	public void searchFiltersByItemSellerAndOnSalesBuyer() throws Exception
	{
		pointAt(server);
		PrimalTradingPostPanel panel = start();
		await(panel, "Shark");
		IconTextField search = find(panel, IconTextField.class).get(0);
		// "ASH" matches Ashfall's two listings, so the filter ignores case and searches the
		// seller.
		onEdt(() -> search.setText("ASH"));
		assertEquals(List.of("Abyssal whip", "1,450,000 gp", "Ashfall · just now", "Shark", "850 gp", "Ashfall · 3d ago"), rows(await(panel, "Shark")));
		onEdt(() -> search.setText("kestrel"));
		assertEquals("Death rune", rows(await(panel, "Death rune")).get(0));
		// "wren" appears only as a buyer, so the listings tab finds nothing while the sales tab
		// shows that sale.
		onEdt(() -> search.setText("wren"));
		await(panel, "Nothing matches your search.");
		click(label(panel, "Sales"));
		assertEquals(List.of("Death rune", "175 gp", "HC Kestrel → GIM Wren · 1h ago"), rows(await(panel, "175 gp")));
	}

	@Test
	public void serverDownSaysSoAndKeepsTheLastData() throws Exception
	{
		// A server started and then stopped gives a port with nothing listening.
		GameServer down = GameServer.start(0);
		down.stop();
		pointAt(down);
		PrimalTradingPostPanel panel = start();
		await(panel, "Couldn't reach the trading post. It will keep retrying.");

		// After repointing, a manual refresh must load fresh data.
		pointAt(server);
		click(label(panel, "refresh"));
		await(panel, "Updated just now", "Shark");
		// With the server gone, a refresh keeps the rows it has and shows an offline note.
		server.stop();
		click(label(panel, "refresh"));
		await(panel, "Offline - showing last known data", "Shark");
	}

	@Test
	public void primalHostPointsTheDefaultUrlAtTheLocalServer() throws Exception
	{
		server.stop();
		try
		{
			server = GameServer.start(9292);
		}
		catch (BindException e)
		{
			Assume.assumeNoException("port 9292 is taken", e);
		}
		System.setProperty("primal.host", "127.0.0.1");
		// With no apiUrl set, the default address built from primal.host is used.
		host.get(ConfigManager.class).unsetConfiguration("primaltradingpost", "apiUrl");
		await(start(), "Shark");
		assertEquals(List.of("/tradepost/snapshot"), server.getRequests());
	}
}
