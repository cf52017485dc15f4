/*
 * Drives the login plugin's cover panel with synthetic key and mouse events sent straight to the
 * canvas's own listeners. It then checks the client's game state and credentials, the stored
 * configuration, and which component the host holds as its cover. Each test starts a fresh plugin
 * after clearing its three settings. Two private helpers read state the tests cannot reach
 * directly: the cover field and the plugin's message lines, both fetched by reflection.
 */
package net.runelite.client.plugins.secondagelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.events.ClientTick;
import net.runelite.client.TestHost;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.ui.LoginScreenCover;
import org.junit.Before;
import org.junit.Test;

/** The canvas is never painted here, so the panel's top-left is at 0,0 of the 765x503 canvas. */
public class SecondAgeLoginPluginTest
{
	private TestHost host = new TestHost();
	private Client client = host.client;
	private SecondAgeLoginPlugin plugin;
	private LoginCanvas canvas;
	/**
	 * Timestamp shared by every synthetic event; each helper adds 1000 before use, so events from
	 * type, press and click stay in strictly increasing order.
	 */
	private long when;

	@Before
	public void start() throws Exception
	{
		// Stored settings would otherwise let a remembered name or a music choice from an earlier
		// test change how this plugin starts.
		for (String key : new String[]{"remember", "username", "music"})
		{
			host.get(ConfigManager.class).unsetConfiguration("secondagelogin", key);
		}
		startPlugin();
	}

	private void startPlugin() throws Exception
	{
		plugin = host.start(SecondAgeLoginPlugin.class);
		// Runs whatever the plugin queued on the client thread during start, so the cover has been
		// handed to the host before it is read.
		host.get(ClientThread.class).drain();
		canvas = (LoginCanvas) cover();
		// With the canvas at 765x503 and never painted, click coordinates are panel coordinates.
		canvas.setSize(765, 503);
	}

	@Test
	public void typingAndLoggingInRemovesTheCoverThreeTicksLater() throws Exception
	{
		type("Alicx");
		// Backspace drops the stray "x", so the name becomes "Alice".
		press(KeyEvent.VK_BACK_SPACE, 0);
		type("e");
		// The first Enter only moves the focus to the password field; the second one logs in.
		press(KeyEvent.VK_ENTER, 0);
		type("hunter2");
		press(KeyEvent.VK_ENTER, 0);

		assertEquals(GameState.LOGGED_IN, client.getGameState());
		assertEquals("Alice", client.getUsername());
		assertEquals("hunter2", client.getPassword());
		// The cover stays for three ticks: it is checked before each of three ClientTick posts and
		// is gone only after the third.
		for (int tick = 1; tick <= 3; tick++)
		{
			assertSame(canvas, cover());
			host.eventBus.post(new ClientTick());
		}
		assertNull(cover());

		// Back on the login screen the password was cleared.
		client.setGameState(GameState.LOGIN_SCREEN);
		// The same canvas instance comes back on returning to the login screen.
		assertSame(canvas, cover());
		press(KeyEvent.VK_ENTER, 0);
		assertEquals(List.of("Please enter your password."), messages());
	}

	@Test
	public void emptyFieldsAreAskedForAndTabUpDownSwitchFields() throws Exception
	{
		// Tab moves the focus to the password field. Enter with both fields empty then asks for
		// the username first.
		press(KeyEvent.VK_TAB, 0);
		press(KeyEvent.VK_ENTER, 0);
		assertEquals(List.of("Please enter your username."), messages());
		// The name typed here ends up as "Bobby", so the empty-username message put the focus back
		// on the username field.
		type("Bob");
		press(KeyEvent.VK_DOWN, 0);
		press(KeyEvent.VK_ENTER, 0);
		assertEquals(List.of("Please enter your password."), messages());
		press(KeyEvent.VK_UP, 0);
		type("by");
		press(KeyEvent.VK_TAB, 0);
		type("pw");
		press(KeyEvent.VK_ENTER, 0);
		assertEquals("Bobby", client.getUsername());
		assertEquals(GameState.LOGGED_IN, client.getGameState());
	}

	@Test
	public void ctrlVPastesTheTrimmedClipboard() throws Exception
	{
		// The clipboard holds surrounding spaces and a newline; only "Carol" is expected to reach
		// the username.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("  Carol \n"), null);
		press(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK);
		login("pw");
		assertEquals("Carol", client.getUsername());
	}

	@Test
	public void rememberMeRestoresTheUsernameOnTheNextStart() throws Exception
	{
		// The click at 40,205 ticks remember-me before the name is typed.
		click(40, 205);
		type("Dave");
		login("pw");
		assertEquals("Dave", host.get(ConfigManager.class).getConfiguration("secondagelogin", "username"));

		// A fresh host and plugin play the next start. The name must come from the setting saved
		// by the first run.
		host = new TestHost();
		client = host.client;
		startPlugin();
		// The name is back and the password field has the focus.
		type("pw");
		press(KeyEvent.VK_ENTER, 0);
		assertEquals("Dave", client.getUsername());

		client.setGameState(GameState.LOGIN_SCREEN);
		// A second click on the same spot unticks remember-me, which removes the saved username.
		click(40, 205);
		assertNull(host.get(ConfigManager.class).getConfiguration("secondagelogin", "username"));
	}

	@Test
	public void musicIconTogglesTheTitleMusic() throws Exception
	{
		assertEquals(255, client.getMusicVolume());
		// 741,479 is the music icon near the bottom-right corner; each click flips the volume
		// between 0 and 255 and stores the choice as "music".
		click(741, 479);
		assertEquals(0, client.getMusicVolume());
		assertEquals("false", host.get(ConfigManager.class).getConfiguration("secondagelogin", "music"));
		click(741, 479);
		assertEquals(255, client.getMusicVolume());

		// The game's own setting (the music option, 0 here) is back 50 client ticks after login.
		client.setGameState(GameState.LOGGED_IN);
		for (int tick = 0; tick < 50; tick++)
		{
			host.eventBus.post(new ClientTick());
		}
		assertEquals(0, client.getMusicVolume());
	}

	@Test
	public void aRefusedLoginShowsTheServersResponseLines() throws Exception
	{
		// The first response line is empty and does not appear among the messages; only the two
		// non-empty lines do.
		client.setLoginRefusal(new String[]{"", "Invalid username or password.", "Please try again."});
		type("Eve");
		login("wrong");
		assertEquals(GameState.LOGIN_SCREEN, client.getGameState());
		assertSame(canvas, cover());
		assertEquals(List.of("Invalid username or password.", "Please try again."), messages());
	}

	@Test
	public void theBackgroundVideoShowsItsFrame() throws Exception
	{
		BackgroundVideo video = new BackgroundVideo();
		video.start();
		BufferedImage image = new BufferedImage(765, 503, BufferedImage.TYPE_INT_RGB);
		// The video prepares frames while this loop polls. draw reports whether it painted, and
		// polling runs every 20 ms for at most 5 seconds.
		long end = System.currentTimeMillis() + 5000;
		boolean drawn = false;
		while (!drawn && System.currentTimeMillis() < end)
		{
			drawn = video.draw(image.createGraphics(), 765, 503, System.nanoTime());
			Thread.sleep(20);
		}
		// Stopped before the assertion so playback ends whether or not a frame appeared.
		video.stop();
		assertTrue(drawn);
	}

	private void login(String password)
	{
		press(KeyEvent.VK_ENTER, 0);
		type(password);
		press(KeyEvent.VK_ENTER, 0);
	}

	private void type(String text)
	{
		for (char c : text.toCharArray())
		{
			for (KeyListener l : canvas.getKeyListeners())
			{
				l.keyTyped(new KeyEvent(canvas, KeyEvent.KEY_TYPED, when += 1000, 0, KeyEvent.VK_UNDEFINED, c));
			}
		}
	}

	private void press(int keyCode, int modifiers)
	{
		for (KeyListener l : canvas.getKeyListeners())
		{
			l.keyPressed(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, when += 1000, modifiers, keyCode, KeyEvent.CHAR_UNDEFINED));
		}
	}

	private void click(int x, int y)
	{
		for (MouseListener l : canvas.getMouseListeners())
		{
			l.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, when += 1000, 0, x, y, 1, false, MouseEvent.BUTTON1));
		}
	}

	/** What the host was last handed to lay over the game. */
	private Component cover() throws Exception
	{
		// LoginScreenCover keeps the component it was given in a private field named cover;
		// reflection reads it.
		Field cover = LoginScreenCover.class.getDeclaredField("cover");
		cover.setAccessible(true);
		return (Component) cover.get(host.get(LoginScreenCover.class));
	}

	/** The message lines the panel draws. */
	@SuppressWarnings("unchecked")
	private List<String> messages() throws Exception
	{
		// messages is a private method of the plugin, invoked reflectively to get the lines the
		// panel would draw.
		Method messages = SecondAgeLoginPlugin.class.getDeclaredMethod("messages");
		messages.setAccessible(true);
		return (List<String>) messages.invoke(plugin);
	}
}
