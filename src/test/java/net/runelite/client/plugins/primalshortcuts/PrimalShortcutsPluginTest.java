/*
 * Presses keys through KeyManager and checks which ones the shortcuts plugin consumes and which
 * script 5517 commands it sends. One test covers the default Ctrl binds. The other rebinds the
 * teleporter key while the plugin is running.
 */
package net.runelite.client.plugins.primalshortcuts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import javax.swing.JPanel;
import net.runelite.client.TestHost;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.input.KeyManager;
import org.junit.After;
import org.junit.Test;

public class PrimalShortcutsPluginTest
{
	private final TestHost host = new TestHost();

	@After
	public void defaultKeys()
	{
		// Removes the custom bind so later tests start with the default keys.
		host.get(ConfigManager.class).unsetConfiguration("primalshortcuts", "teleporterBind");
	}

	private KeyEvent press(int key, int modifiers)
	{
		// Routes a key-pressed event through KeyManager and returns it so the caller can check
		// isConsumed.
		KeyEvent e = new KeyEvent(new JPanel(), KeyEvent.KEY_PRESSED, 0, modifiers, key, KeyEvent.CHAR_UNDEFINED);
		host.get(KeyManager.class).processKeyPressed(e);
		return e;
	}

	@Test
	public void eachDefaultKeySendsItsCommand() throws Exception
	{
		host.start(PrimalShortcutsPlugin.class);
		// keys[i] with Ctrl must produce commands[i] as the i-th script call.
		int[] keys = {KeyEvent.VK_T, KeyEvent.VK_R, KeyEvent.VK_B, KeyEvent.VK_H, KeyEvent.VK_D, KeyEvent.VK_G};
		String[] commands = {"::tsys", "::lasttele", "::bank", "::home", "::drops", "::clog"};
		for (int i = 0; i < keys.length; i++)
		{
			assertTrue(press(keys[i], InputEvent.CTRL_DOWN_MASK).isConsumed());
			assertArrayEquals(new Object[]{5517, commands[i], 0, 0, 0, -1}, host.client.getScriptCalls().get(i));
		}
		// T without Ctrl isn't a shortcut, so no seventh command is sent.
		assertFalse(press(KeyEvent.VK_T, 0).isConsumed());
		assertEquals(6, host.client.getScriptCalls().size());
	}

	@Test
	public void aChangedKeybindTakesEffect() throws Exception
	{
		host.start(PrimalShortcutsPlugin.class);
		// A bind is stored as "keycode:modifiers". Ctrl+Y is "89:128", from VK_Y = 89 and
		// CTRL_DOWN_MASK = 128. It is set after start, and the old Ctrl+T then stops working.
		host.get(ConfigManager.class).setConfiguration("primalshortcuts", "teleporterBind", KeyEvent.VK_Y + ":" + InputEvent.CTRL_DOWN_MASK);
		assertFalse(press(KeyEvent.VK_T, InputEvent.CTRL_DOWN_MASK).isConsumed());
		assertTrue(press(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK).isConsumed());
		assertArrayEquals(new Object[]{5517, "::tsys", 0, 0, 0, -1}, host.client.getScriptCalls().get(0));
	}
}
