/*
 * Keeps the most recent chat line that starts with an object or NPC ID prefix and copies it to the
 * system clipboard when Ctrl+C is pressed. Key presses arrive by two routes, a global AWT listener
 * added in startUp and the client's KeyManager, and both feed copyLatestOwnerExamine. That method
 * consumes the event after copying, so if the same event then reaches the other route it is
 * skipped.
 */
package net.runelite.client.plugins.ownerexamine;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;

import javax.inject.Inject;

import net.runelite.api.ChatMessageType;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.chat.ChatMessageManager;
import net.runelite.client.chat.QueuedMessage;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.input.KeyListener;
import net.runelite.client.input.KeyManager;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.util.Text;

@PluginDescriptor(
    name = "Owner Examine Clipboard",
    description = "Copies the latest owner object/NPC examine line with Ctrl+C.",
    tags = {"owner", "examine", "copy", "clipboard", "object", "npc"},
    hidden = true
)
public class OwnerExamineClipboardPlugin extends Plugin implements KeyListener
{
    // The prefixes are matched only at the start of the message, after tags are stripped,
    // non-breaking spaces are turned into spaces and the text is trimmed.
    private static final String OBJECT_EXAMINE_PREFIX = "Object ID:";
    private static final String NPC_EXAMINE_PREFIX = "NPC ID:";

    @Inject
    private KeyManager keyManager;

    @Inject
    private ChatMessageManager chatMessageManager;

    // Null until a matching chat line arrives, and null again after shutDown; while it is null,
    // Ctrl+C is left alone.
    private String latestOwnerExamine;
    // Kept in a field so that removeAWTEventListener in shutDown gets the same listener instance
    // that startUp added.
    private final AWTEventListener awtKeyListener = this::processAwtEvent;

    @Override
    protected void startUp()
    {
        Toolkit.getDefaultToolkit().addAWTEventListener(awtKeyListener, AWTEvent.KEY_EVENT_MASK);
        keyManager.registerKeyListener(this);
    }

    @Override
    protected void shutDown()
    {
        keyManager.unregisterKeyListener(this);
        Toolkit.getDefaultToolkit().removeAWTEventListener(awtKeyListener);
        latestOwnerExamine = null;
    }

    @Subscribe
    public void onChatMessage(ChatMessage event)
    {
        String message = Text.removeTags(event.getMessage()).replace('\u00A0', ' ').trim();
        if (message.startsWith(OBJECT_EXAMINE_PREFIX) || message.startsWith(NPC_EXAMINE_PREFIX))
        {
            // Only one line is kept: each new matching message replaces the previous one.
            latestOwnerExamine = message;
        }
    }

    @Override
    public void keyTyped(KeyEvent e)
    {
    }

    @Override
    public void keyPressed(KeyEvent e)
    {
        copyLatestOwnerExamine(e);
    }

    @Override
    public void keyReleased(KeyEvent e)
    {
    }

    private void processAwtEvent(AWTEvent event)
    {
        if (event instanceof KeyEvent)
        {
            KeyEvent keyEvent = (KeyEvent) event;
            if (keyEvent.getID() == KeyEvent.KEY_PRESSED)
            {
                copyLatestOwnerExamine(keyEvent);
            }
        }
    }

    private void copyLatestOwnerExamine(KeyEvent e)
    {
        // A copy needs stored text, an event not yet consumed, the C key and Ctrl held down; any
        // other key event passes through unchanged.
        if (latestOwnerExamine == null || e.isConsumed() || e.getKeyCode() != KeyEvent.VK_C || !e.isControlDown())
        {
            return;
        }

        Toolkit.getDefaultToolkit()
            .getSystemClipboard()
            .setContents(new StringSelection(latestOwnerExamine), null);

        // Marks the event consumed, so the consumed check above stops a second copy if the other
        // route receives this same event.
        e.consume();

        chatMessageManager.queue(QueuedMessage.builder()
            .type(ChatMessageType.CONSOLE)
            .value("Copied owner examine info to clipboard.")
            .build());
    }
}
