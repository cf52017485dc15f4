/*
 * Checks that Ctrl+C copies the most recent examine-style game message to the system clipboard, as
 * plain text. A press before any such message is left unconsumed. A later unrelated message
 * doesn't replace the copied line. A confirmation chat message follows the copy.
 */
package net.runelite.client.plugins.ownerexamine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import javax.swing.JPanel;
import net.runelite.api.ChatMessageType;
import net.runelite.client.TestHost;
import net.runelite.client.input.KeyManager;
import org.junit.Test;

public class OwnerExamineClipboardPluginTest
{
	@Test
	public void ctrlCCopiesTheLatestExamineLine() throws Exception
	{
		TestHost host = new TestHost();
		host.start(OwnerExamineClipboardPlugin.class);
		KeyManager keys = host.get(KeyManager.class);

		// No examine line has arrived yet, so the plugin must let this Ctrl+C through unconsumed.
		KeyEvent early = ctrlC();
		keys.processKeyPressed(early);
		assertFalse(early.isConsumed());

		// The colour tags and the non-breaking space must be gone in the copied text, which holds
		// a plain space.
		host.client.addChatMessage(ChatMessageType.GAMEMESSAGE, "", "<col=ffff00>Object ID:\u00A01276 at 3200 3200</col>", null);
		host.client.addChatMessage(ChatMessageType.GAMEMESSAGE, "", "Welcome back.", null);
		KeyEvent copy = ctrlC();
		keys.processKeyPressed(copy);

		// Consuming the event keeps the key press from reaching anything else once the copy has
		// happened.
		assertTrue(copy.isConsumed());
		assertEquals("Object ID: 1276 at 3200 3200",
			Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		assertEquals("Copied owner examine info to clipboard.",
			host.client.getMessages().get(host.client.getMessages().size() - 1).getValue());
	}

	/**
	 * Builds a bare Ctrl+C key-pressed event on a throwaway panel, with no key character, for
	 * KeyManager to route.
	 */
	private static KeyEvent ctrlC()
	{
		return new KeyEvent(new JPanel(), KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_C, KeyEvent.CHAR_UNDEFINED);
	}
}
