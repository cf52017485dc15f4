/*
 * Drives WikiPlugin through a TestHost: server lines arrive as game messages, and input goes
 * through the host's key and mouse managers. The tests read the commands sent by filtering the
 * client's script calls. The window's default place, 40,30 at 500x340, is fixed by clearing its
 * stored position before each start, and every hit point below is chosen from that layout. Each
 * test instance has its own host; the plugin started on it is stopped after the test.
 */
package net.runelite.client.plugins.slopscape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import javax.swing.JPanel;
import net.runelite.api.ChatMessageType;
import net.runelite.api.GameState;
import net.runelite.api.events.ClientTick;
import net.runelite.api.events.ScriptCallbackEvent;
import net.runelite.client.TestHost;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.input.KeyManager;
import net.runelite.client.input.MouseManager;
import net.runelite.client.plugins.PluginManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class WikiPluginTest
{
	private final TestHost host = new TestHost();
	private final Input input = new Input(host);
	// every started wiki plugin is stopped after the test: the button bar is shared
	private final Map<WikiPlugin, TestHost> started = new LinkedHashMap<>();

	// the window at its default place, 40,30 500x340: the title bar, the tabs, the first drops row
	// and the one under the next section's head, a link's value, the search field, the grip
	private static final int TITLE_Y = 40, TABS_Y = 84, ROW_1 = 130, ROW_2 = 180, LINK = 160, FACT_Y = 105;
	private static final int FIELD_X = 200, FIELD_Y = 63, CLOSE_X = 528, BUTTON = 746 - 10;

	@Before
	public void logIn() throws Exception
	{
		// Clearing the stored place and size makes the window open at its default place, which all
		// the coordinates here assume.
		ConfigManager config = host.get(ConfigManager.class);
		for (String key : new String[]{"panelX", "panelY", "panelW", "panelH"})
		{
			config.unsetConfiguration(WikiConfig.GROUP, key);
		}
		// The host is set to logged in before the plugin starts.
		host.client.setGameState(GameState.LOGGED_IN);
		start(host);
	}

	private void start(TestHost on) throws Exception
	{
		// Each plugin is recorded with its host so that stop() can stop it through that host's
		// PluginManager.
		started.put(on.start(WikiPlugin.class), on);
	}

	@After
	public void stop() throws Exception
	{
		// Plugins are stopped in the order they were started, including the second host's plugin
		// in the persistence test.
		for (Map.Entry<WikiPlugin, TestHost> e : started.entrySet())
		{
			e.getValue().get(PluginManager.class).stopPlugin(e.getKey());
		}
	}

	private void server(String... lines)
	{
		for (String line : lines)
		{
			// Each line is added as a game message, the way the server's lines arrive.
			host.client.addChatMessage(ChatMessageType.GAMEMESSAGE, "", line, null);
		}
	}

	/** A monster page on its drops tab: one row always, and one of the main table leading to {@code item}. */
	private void monster(String name, String item)
	{
		// The item name is also the drop's query, so clicking its row sends "wiki <item> sources".
		server("~wk|P|m|dr||0|" + name, "~wk|E|0|ov||Examine|A " + name + ".",
			"~wk|D|A|592|Ashes|Always|1|||ashes", "~wk|D|M|4151|" + item + "|1/512|1|||" + item, "~wk|X");
	}

	private List<String> sent()
	{
		// The client thread is drained first, so queued script calls have run before they are
		// read. Only calls whose first element is 49 are kept, and their second element is the
		// text sent.
		host.get(ClientThread.class).drain();
		return host.client.getScriptCalls().stream().filter(c -> (int) c[0] == 49)
			.map(c -> (String) c[1]).collect(Collectors.toList());
	}

	private String last()
	{
		List<String> sent = sent();
		// Returns null when nothing has been sent.
		return sent.isEmpty() ? null : sent.get(sent.size() - 1);
	}

	private void key(int code, int modifiers)
	{
		// The JPanel only serves as the event source.
		host.get(KeyManager.class).processKeyPressed(new KeyEvent(new JPanel(), KeyEvent.KEY_PRESSED, 0, modifiers, code,
			KeyEvent.CHAR_UNDEFINED));
	}

	private boolean open()
	{
		input.frame(0, 0);
		// A right click at 300,200 lies inside the default window (40..540 by 30..370). It is
		// consumed only while the window is showing there.
		return input.mouse(MouseEvent.MOUSE_PRESSED, 300, 200, MouseEvent.BUTTON3).isConsumed();
	}

	@Test
	public void theServersLinesOpenThePageAndLeaveTheChat()
	{
		// A page missing its "X" line does not open the window.
		server("~wk|P|m|ov||0|Abyssal demon", "~wk|E|0|ov||Combat level|124");
		assertFalse(open());
		server("~wk|D|M|4151|Abyssal whip|1/512|1|||abyssal whip", "~wk|X");
		assertTrue(open());
		// The wiki lines are taken out of the chat, and the next client tick refreshes the chat
		// once.
		assertTrue(host.client.getMessages().isEmpty());
		host.eventBus.post(new ClientTick());
		assertEquals(1, host.client.getChatRefreshes());

		// the drops tab, then its row
		input.click(46 + 90 + 40, TABS_Y);
		input.click(100, ROW_1);
		// The drops tab has only the whip row, so the first row sends its query followed by "
		// sources".
		assertEquals(List.of("wiki abyssal whip sources"), sent());
	}

	@Test
	public void theChatFilterVetoesOnlyWikiLines()
	{
		// The checked message sits on the object stack, and int stack slot 0 starts at 1. The
		// filter sets it to 0 to veto a "~wk|" line.
		host.client.getObjectStack()[0] = "~wk|X";
		host.client.setObjectStackSize(1);
		host.client.getIntStack()[0] = 1;
		host.client.setIntStackSize(3);
		host.eventBus.post(new ScriptCallbackEvent("chatFilterCheck"));
		assertEquals(0, host.client.getIntStack()[0]);

		host.client.getObjectStack()[0] = "Welcome.";
		host.client.getIntStack()[0] = 1;
		host.eventBus.post(new ScriptCallbackEvent("chatFilterCheck"));
		// An ordinary line leaves slot 0 at 1.
		assertEquals(1, host.client.getIntStack()[0]);
	}

	@Test
	public void linksSendTheirCommandsAndPerkPagesOpenHere()
	{
		// each too long for a column, so each on a row of its own
		server("~wk|P|i|ov||0|Abyssal whip", "~wk|E|0|ov||See also|[[Demonbane weapons|Demonbane weapons and their special attacks]]",
			"~wk|E|0|ov||Perk|[[::perk page general_gear_presets|The page of the Gear presets perk in the perk book]]",
			"~wk|E|0|ov||Perks|[[::perks gear presets|The Gear presets perk in the list of the perks]]",
			"~wk|E|0|ov||More|[[::perks whip|The whip perks of the server, in the list of the perks]]", "~wk|X");
		for (int row = 0; row < 4; row++)
		{
			// Fact rows are 16 pixels apart starting at FACT_Y, and LINK is the x of their values.
			input.click(LINK, FACT_Y + 16 * row);
		}
		// the first perk link and the perk found here open locally; the others go to the server
		assertEquals(List.of("wiki Demonbane weapons", "perks whip"), sent());
	}

	@Test
	public void backAndForwardWithAltArrowsAndTheMouseButtons()
	{
		monster("Abyssal demon", "abyssal whip");
		monster("Black demon", "black sword");
		// On the Black demon page, ROW_2 is the main table row below the "Always" section.
		input.click(100, ROW_2);
		// Alt+Left goes back to the Abyssal demon page, so the next click sends the whip query.
		key(KeyEvent.VK_LEFT, InputEvent.ALT_DOWN_MASK);
		input.click(100, ROW_2);
		input.frame(0, 0);
		// Mouse button 5 goes forward to the Black demon page, and button 4 below goes back again,
		// giving the four queries in turn.
		input.mouse(MouseEvent.MOUSE_PRESSED, 300, 200, 5);
		input.click(100, ROW_2);
		input.mouse(MouseEvent.MOUSE_PRESSED, 300, 200, 4);
		input.click(100, ROW_2);
		assertEquals(List.of("wiki black sword sources", "wiki abyssal whip sources", "wiki black sword sources",
			"wiki abyssal whip sources"), sent());
	}

	@Test
	public void theSearchFieldSendsClearsAndLetsEscClose()
	{
		monster("Abyssal demon", "abyssal whip");
		input.click(FIELD_X, FIELD_Y);
		input.type("dragon");
		// Backspace takes the "n" off "dragon", so Enter sends "wiki drago".
		key(KeyEvent.VK_BACK_SPACE, 0);
		key(KeyEvent.VK_ENTER, 0);
		assertEquals("wiki drago", last());

		// Esc leaves a search first, and a right click empties the field
		input.click(FIELD_X, FIELD_Y);
		input.type("x");
		// Esc while typing only leaves the field, and the window stays open.
		key(KeyEvent.VK_ESCAPE, 0);
		assertTrue(open());
		input.click(FIELD_X, FIELD_Y);
		input.type("imp");
		// A right click on the field empties "imp", so the Enter after it sends nothing. The count
		// stays at 1, the earlier "wiki drago".
		input.mouse(MouseEvent.MOUSE_PRESSED, FIELD_X, FIELD_Y, MouseEvent.BUTTON3);
		input.click(FIELD_X, FIELD_Y);
		key(KeyEvent.VK_ENTER, 0);
		assertEquals(1, sent().size());
		// With no search active, Esc closes the window.
		key(KeyEvent.VK_ESCAPE, 0);
		assertFalse(open());
	}

	@Test
	public void theWheelScrollsTheBody()
	{
		server("~wk|P|m|dr||0|Abyssal demon");
		for (int i = 0; i < 20; i++)
		{
			// Rarities run from 1/100 to 1/119, so commonest first puts item 0 first and item 1
			// second.
			server("~wk|D|M|4151|Item " + i + "|1/" + (100 + i) + "|1|||item " + i);
		}
		server("~wk|X");
		input.frame(0, 0);
		MouseWheelEvent wheel = new MouseWheelEvent(new JPanel(), MouseEvent.MOUSE_WHEEL, 0, 0, 300, 200, 0, false,
			MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1);
		// The wheel at 300,200 is over the window, so the plugin consumes it.
		assertTrue(host.get(MouseManager.class).processMouseWheel(wheel).isConsumed());
		input.click(100, ROW_1);
		// one notch is 36 pixels: the second row of the list is under the first one's place now
		assertEquals(List.of("wiki item 1 sources"), sent());
	}

	@Test
	public void theTitleMovesAndTheGripResizesAndBothAreKeptForTheNextStart() throws Exception
	{
		monster("Abyssal demon", "abyssal whip");
		input.frame(0, 0);
		// Dragging the title bar by +50,+20 moves the window from 40,30 to 90,50.
		input.mouse(MouseEvent.MOUSE_PRESSED, 100, TITLE_Y, MouseEvent.BUTTON1);
		input.mouse(MouseEvent.MOUSE_DRAGGED, 150, TITLE_Y + 20, MouseEvent.BUTTON1);
		input.mouse(MouseEvent.MOUSE_RELEASED, 150, TITLE_Y + 20, MouseEvent.BUTTON1);
		input.frame(0, 0);
		// 585,385 is the grip near the bottom-right corner of the moved window (90+500, 50+340).
		// Dragging it by +40,+20 gives 540x360.
		input.mouse(MouseEvent.MOUSE_PRESSED, 585, 385, MouseEvent.BUTTON1);
		input.mouse(MouseEvent.MOUSE_DRAGGED, 625, 405, MouseEvent.BUTTON1);
		input.mouse(MouseEvent.MOUSE_RELEASED, 625, 405, MouseEvent.BUTTON1);

		ConfigManager config = host.get(ConfigManager.class);
		assertEquals(List.of("90", "50", "540", "360"), List.of(config.getConfiguration(WikiConfig.GROUP, "panelX"),
			config.getConfiguration(WikiConfig.GROUP, "panelY"), config.getConfiguration(WikiConfig.GROUP, "panelW"),
			config.getConfiguration(WikiConfig.GROUP, "panelH")));

		// A second host starts its own plugin, which reads the stored place: 60,40 lies left of x
		// 90, while 620,300 is inside 90..630.
		TestHost next = new TestHost();
		next.client.setGameState(GameState.LOGGED_IN);
		start(next);
		Input nextInput = new Input(next);
		next.client.addChatMessage(ChatMessageType.GAMEMESSAGE, "", "~wk|P|m|ov||0|Imp", null);
		next.client.addChatMessage(ChatMessageType.GAMEMESSAGE, "", "~wk|X", null);
		nextInput.frame(0, 0);
		assertFalse(nextInput.mouse(MouseEvent.MOUSE_PRESSED, 60, 40, MouseEvent.BUTTON1).isConsumed());
		assertTrue(nextInput.mouse(MouseEvent.MOUSE_PRESSED, 620, 300, MouseEvent.BUTTON1).isConsumed());
	}

	@Test
	public void theButtonTogglesTheCloseBoxClosesAndLoggingOutForgetsThePage()
	{
		// The wiki button comes from SlopButtonBar's list of buttons, which is shared between
		// plugins.
		SlopButtonBar.Button button = SlopButtonBar.buttons().stream().filter(b -> b.id.equals("wiki")).findFirst().get();
		button.onClick.run();
		// With no page received yet, the button sends "wiki".
		assertEquals(List.of("wiki"), sent());

		monster("Abyssal demon", "abyssal whip");
		// CLOSE_X on the title bar row is the close box.
		input.click(CLOSE_X, TITLE_Y);
		assertFalse(open());
		// While a page is held, the button only toggles the window and sends nothing.
		button.onClick.run();
		assertTrue(open());
		button.onClick.run();
		assertFalse(open());

		// Hopping forgets the page, so the button sends "wiki" again and nothing opens.
		host.client.setGameState(GameState.HOPPING);
		host.client.setGameState(GameState.LOGGED_IN);
		button.onClick.run();
		assertFalse(open());
		assertEquals(List.of("wiki", "wiki"), sent());
	}
}
