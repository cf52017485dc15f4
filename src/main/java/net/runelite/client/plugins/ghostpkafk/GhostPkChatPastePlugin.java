/*
 * Adds Ctrl+V pasting of clipboard text into the chat input. keyPressed filters the key and the
 * input mode, then reads and flattens the clipboard and consumes the event. It hands the text
 * through ClientThread.invoke to pasteText, which appends it to the stored input string, caps the
 * length and rebuilds the input line. startUp and shutDown register and remove the listener.
 */
package net.runelite.client.plugins.ghostpkafk;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Client;
import net.runelite.api.vars.InputType;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.input.KeyListener;
import net.runelite.client.input.KeyManager;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@PluginDescriptor(
	name = "GhostPK Chat Paste",
	description = "Enables Ctrl+V pasting into in-game chat",
	enabledByDefault = true,
	hidden = true,
	loadInSafeMode = true
)
@Singleton
public class GhostPkChatPastePlugin extends Plugin implements KeyListener
{
	private static final Logger log = LoggerFactory.getLogger(GhostPkChatPastePlugin.class);
	/**
	 * Upper bound on the whole input after a paste; extra characters are cut off rather than
	 * rejecting the paste.
	 */
	private static final int MAX_CHAT_LENGTH = 80;

	@Inject
	private Client client;

	@Inject
	private ClientThread clientThread;

	@Inject
	private KeyManager keyManager;

	@Override
	protected void startUp()
	{
		keyManager.registerKeyListener(this);
	}

	@Override
	protected void shutDown()
	{
		keyManager.unregisterKeyListener(this);
	}

	@Override
	public void keyPressed(KeyEvent event)
	{
		if (!event.isControlDown() || event.getKeyCode() != KeyEvent.VK_V)
		{
			return;
		}

		// varc int 5 holds the current chat input mode
		int inputType = client.getVarcIntValue(5);
		// Only plain chat typing and private-message input accept pastes; any other mode leaves
		// Ctrl+V alone.
		if (inputType != InputType.NONE.getType() && inputType != InputType.PRIVATE_MESSAGE.getType())
		{
			return;
		}

		try
		{
			Object data = Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
			// Runs of whitespace, including newlines and tabs, collapse to single spaces, so
			// "a\n\n b" becomes "a b".
			String text = data.toString().replaceAll("\\s+", " ").trim();
			if (text.isEmpty())
			{
				return;
			}

			// The event is consumed only when there is text, so an empty clipboard leaves the key
			// to other listeners.
			event.consume();
			// The varc reads and writes and the script runs are deferred to the client thread;
			// inputType and text are captured now for that later call.
			clientThread.invoke(() -> pasteText(inputType, text));
		}
		catch (IOException | UnsupportedFlavorException ex)
		{
			log.warn("Unable to paste from the clipboard", ex);
		}
	}

	@Override
	public void keyTyped(KeyEvent event)
	{
	}

	@Override
	public void keyReleased(KeyEvent event)
	{
	}

	private void pasteText(int inputType, String text)
	{
		// 335: typed chatbox text, 359: private message input text
		int varcStr = inputType == InputType.NONE.getType() ? 335 : 359;
		String current = client.getVarcStrValue(varcStr);
		String updated = (current == null ? "" : current) + text;
		// Example: 70 existing characters plus a 20-character paste give 90, which is trimmed to
		// the first 80.
		if (updated.length() > MAX_CHAT_LENGTH)
		{
			updated = updated.substring(0, MAX_CHAT_LENGTH);
		}

		client.setVarcStrValue(varcStr, updated);
		// Rebuild the chatbox input line so the pasted text shows up
		if (inputType == InputType.NONE.getType())
		{
			client.runScript(223);
		}
		else
		{
			client.runScript(222, "");
		}
	}
}
