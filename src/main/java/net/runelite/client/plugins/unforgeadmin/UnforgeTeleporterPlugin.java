/*
 * Adds three Ctrl-key hotkeys that each run client script 10005 with a different string argument,
 * and adds scrolling to whichever of two widget interfaces is open. Every client tick refreshHooks
 * finds the visible root. When that root changes, it scans the root's children once to remember
 * the scrollable container and the widgets offering a Scroll action, and it installs a wheel
 * listener on each child. Wheel turns and Scroll menu clicks both end up in scrollBy, which clamps
 * the container's scroll offset. The hooked fields are the shared state that connects these paths.
 */
package net.runelite.client.plugins.unforgeadmin;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.events.ClientTick;
import net.runelite.api.events.MenuOptionClicked;
import net.runelite.api.widgets.JavaScriptCallback;
import net.runelite.api.widgets.Widget;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.config.Keybind;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.input.KeyManager;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.util.HotkeyListener;

@PluginDescriptor(
        name = "Unforge Teleporter",
        description = "Teleport hotkeys (Ctrl+T teleport menu, Ctrl+H Edgeville home, Ctrl+L boss lair) and mouse-wheel scrolling",
        tags = {"unforge", "teleport", "ctrl-t", "ctrl-h", "ctrl-l"},
        enabledByDefault = true
)
public class UnforgeTeleporterPlugin extends Plugin
{
    // Interface group checked first; the second group is hooked only when this one is absent or
    // hidden.
    private static final int TELEPORTER_GROUP_ID = 1032;
    private static final int DEV_HUB_GROUP_ID = 1000;
    // Upper bound on the child indices probed in a group; children at higher indices are never
    // hooked.
    private static final int MAX_CHILDREN = 1024;

    // Pixels per wheel notch, so a wheel delta of 2 moves the content by 48.
    private static final int WHEEL_STEP = 24;
    // Pixels moved per Scroll menu click, equal to three wheel notches.
    private static final int BUTTON_STEP = 72;
    private static final String SCROLL_OP = "Scroll";

    @Inject
    private Client client;

    @Inject
    private ClientThread clientThread;

    @Inject
    private KeyManager keyManager;

    // Root and group that the current hooks belong to, with null and -1 meaning nothing is hooked.
    // They are compared each tick so that a rescan happens only when the visible interface
    // changes.
    private Widget hookedRoot;
    private int hookedGroupId = -1;
    private Widget scrollContent;
    // Widget ids of the first and of the last-found widget with a Scroll action, or -1 when none
    // was found.
    private int scrollUpId = -1;
    private int scrollDownId = -1;

    // Key events arrive off the client thread, so each hotkey queues its script call onto the
    // client thread instead of running it directly.
    private final HotkeyListener teleportMenuHotkeyListener = new HotkeyListener(() ->
            new Keybind(KeyEvent.VK_T, InputEvent.CTRL_DOWN_MASK))
    {
        @Override
        public void hotkeyPressed()
        {
            clientThread.invokeLater(() -> client.runScript(10005, "teleui"));
        }
    };

    private final HotkeyListener edgevilleHotkeyListener = new HotkeyListener(() ->
            new Keybind(KeyEvent.VK_H, InputEvent.CTRL_DOWN_MASK))
    {
        @Override
        public void hotkeyPressed()
        {
            clientThread.invokeLater(() -> client.runScript(10005, "edge"));
        }
    };

    private final HotkeyListener bossLairHotkeyListener = new HotkeyListener(() ->
            new Keybind(KeyEvent.VK_L, InputEvent.CTRL_DOWN_MASK))
    {
        @Override
        public void hotkeyPressed()
        {
            clientThread.invokeLater(() -> client.runScript(10005, "bosslair"));
        }
    };

    @Override
    protected void startUp()
    {
        keyManager.registerKeyListener(teleportMenuHotkeyListener);
        keyManager.registerKeyListener(edgevilleHotkeyListener);
        keyManager.registerKeyListener(bossLairHotkeyListener);
        // Widget lookups have to run on the client thread, so the first hook attempt is queued
        // there.
        clientThread.invokeLater(this::refreshHooks);
    }

    @Override
    protected void shutDown()
    {
        keyManager.unregisterKeyListener(teleportMenuHotkeyListener);
        keyManager.unregisterKeyListener(edgevilleHotkeyListener);
        keyManager.unregisterKeyListener(bossLairHotkeyListener);
        // Clearing the hook state makes the next refreshHooks treat any open interface as new and
        // rescan it.
        hookedRoot = null;
        hookedGroupId = -1;
        scrollContent = null;
        scrollDownId = -1;
        scrollUpId = -1;
    }

    @Subscribe
    public void onClientTick(ClientTick tick)
    {
        // Runs on every tick, but the early return in refreshHooks keeps this cheap while the same
        // interface stays open.
        refreshHooks();
    }

    // Picks the visible root, preferring the teleporter group over the other one. When that choice
    // differs from the hooked one, it rebuilds scrollContent and the Scroll button ids from
    // scratch.
    private void refreshHooks()
    {
        int groupId = -1;
        Widget root = client.getWidget(TELEPORTER_GROUP_ID, 0);
        if (root != null && !root.isHidden())
        {
            groupId = TELEPORTER_GROUP_ID;
        }
        else
        {
            root = client.getWidget(DEV_HUB_GROUP_ID, 0);
            if (root != null && !root.isHidden())
            {
                groupId = DEV_HUB_GROUP_ID;
            }
            else
            {
                root = null;
            }
        }
        // Same root and group as on the last tick, so the listeners set earlier are still in
        // place.
        if (root == hookedRoot && groupId == hookedGroupId)
        {
            return;
        }
        hookedRoot = root;
        hookedGroupId = groupId;
        // The container and ids found for the previous interface would be stale, so they are
        // cleared before the rescan.
        scrollContent = null;
        scrollUpId = scrollDownId = -1;
        if (root == null)
        {
            return;
        }

        // the scroll-wheel event carries the wheel delta in its mouse Y
        JavaScriptCallback wheel = e -> scrollBy(e.getMouseY() * WHEEL_STEP);
        // Child indices can have gaps, so missing children are skipped rather than ending the
        // scan.
        for (int i = 0; i < MAX_CHILDREN; i++)
        {
            Widget child = client.getWidget(groupId, i);
            if (child == null)
            {
                continue;
            }
            // A child whose scrollable area exceeds its visible height counts as the scroll
            // container; when several qualify, the last one scanned wins.
            if (child.getScrollHeight() > child.getHeight())
            {
                scrollContent = child;
            }
            String[] actions = child.getActions();
            if (actions != null)
            {
                for (String a : actions)
                {
                    if (SCROLL_OP.equals(a))
                    {
                        // The first widget offering Scroll becomes the up button, and each later
                        // one overwrites the down id, so with three such widgets the third becomes
                        // down.
                        if (scrollUpId == -1)
                        {
                            scrollUpId = child.getId();
                        }
                        else
                        {
                            scrollDownId = child.getId();
                        }
                        break;
                    }
                }
            }
            // Every child gets the wheel listener and blocks scroll-through, so the wheel works
            // wherever the pointer sits over the interface.
            child.setHasListener(true);
            child.setNoScrollThrough(true);
            child.setOnScrollWheelListener(wheel);
        }
    }

    @Subscribe
    public void onMenuOptionClicked(MenuOptionClicked event)
    {
        Widget widget = event.getWidget();
        // Widget ids pack the group into the upper 16 bits, so shifting right by 16 yields the
        // group; clicks on other interfaces are left alone.
        if (widget == null
                || hookedGroupId == -1
                || (widget.getId() >>> 16) != hookedGroupId)
        {
            return;
        }
        if (!SCROLL_OP.equals(event.getMenuOption()))
        {
            return;
        }
        // Consuming the event stops the client from handling this Scroll click itself.
        event.consume();
        int id = widget.getId();
        if (id == scrollUpId)
        {
            scrollBy(-BUTTON_STEP);
        }
        else if (id == scrollDownId)
        {
            scrollBy(BUTTON_STEP);
        }
        else
        {
            // A Scroll widget that is neither known button scrolls according to its position. With
            // the root at y=100 and height 400 the midline is 300, so a widget at y=250 scrolls up
            // by 72.
            scrollBy(widget.getCanvasLocation().getY() < midY() ? -BUTTON_STEP : BUTTON_STEP);
        }
    }

    private int midY()
    {
        Widget root = hookedRoot;
        return root == null ? 0 : root.getCanvasLocation().getY() + root.getHeight() / 2;
    }

    private void scrollBy(int delta)
    {
        Widget c = scrollContent;
        if (c == null)
        {
            return;
        }
        // Measures the content height as the lowest bottom edge among visible static children, and
        // falls back to the container's scroll height when none is found.
        int contentBottom = 0;
        Widget[] children = c.getStaticChildren();
        if (children != null)
        {
            for (Widget ch : children)
            {
                if (ch != null && !ch.isSelfHidden())
                {
                    contentBottom = Math.max(contentBottom, ch.getRelativeY() + ch.getHeight());
                }
            }
        }
        int scrollHeight = contentBottom > 0 ? contentBottom : c.getScrollHeight();
        int max = Math.max(0, scrollHeight - c.getHeight());
        // Clamps the offset to 0..max. With children ending at 540 and a container 200 high, max
        // is 340, so 330 plus a 24 step lands on 340.
        int next = Math.max(0, Math.min(max, c.getScrollY() + delta));
        c.setScrollY(next);
    }
}
