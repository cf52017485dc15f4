/*
 * Ctrl+V pastes the system clipboard into a chat input held in client varc strings, collapsing
 * whitespace runs to single spaces, cutting to 80 characters and then running a client script.
 * Varc int 5 picks the target: unset writes varc string 335 and calls script 223, 6 writes varc
 * string 359 and calls script 222 with "", and 2 is left alone with the key unconsumed. Using the
 * system clipboard needs a non-headless AWT.
 */
package net.runelite.client.plugins.ghostpkafk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import javax.swing.JPanel;
import net.runelite.client.TestHost;
import net.runelite.client.input.KeyManager;
import org.junit.Test;

public class GhostPkChatPastePluginTest
{
	@Test
	public void ctrlVAppendsTheClipboardToTheTypedLine() throws Exception
	{
		TestHost host = new TestHost();
		host.start(GhostPkChatPastePlugin.class);
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("hello \n  world"), null);
		host.client.setVarcStrValue(335, "say ");

		KeyEvent paste = ctrl(KeyEvent.VK_V);
		host.get(KeyManager.class).processKeyPressed(paste);
		assertTrue(paste.isConsumed());
		// "hello \n  world" collapses to "hello world", appended after the existing "say ".
		assertEquals("say hello world", host.client.getVarcStrValue(335));
		assertArrayEquals(new Object[]{223}, host.client.getScriptCalls().get(0));

		// A private message gets the text in its own input; other input modes are left alone.
		host.client.setVarcIntValue(5, 6);
		host.get(KeyManager.class).processKeyPressed(ctrl(KeyEvent.VK_V));
		// The private message input starts empty, so it holds just the pasted text.
		assertEquals("hello world", host.client.getVarcStrValue(359));
		assertArrayEquals(new Object[]{222, ""}, host.client.getScriptCalls().get(1));
		host.client.setVarcIntValue(5, 2);
		KeyEvent ignored = ctrl(KeyEvent.VK_V);
		host.get(KeyManager.class).processKeyPressed(ignored);
		assertFalse(ignored.isConsumed());
	}

	@Test
	public void pastedLineIsCutToEightyCharacters() throws Exception
	{
		TestHost host = new TestHost();
		host.start(GhostPkChatPastePlugin.class);
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("x".repeat(100)), null);
		host.get(KeyManager.class).processKeyPressed(ctrl(KeyEvent.VK_V));
		// 100 characters pasted onto an empty line leave the first 80.
		assertEquals(80, host.client.getVarcStrValue(335).length());
	}

	static KeyEvent ctrl(int key)
	{
		// A key press with Ctrl held and no character, for the given key code.
		return new KeyEvent(new JPanel(), KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, key, KeyEvent.CHAR_UNDEFINED);
	}
}
