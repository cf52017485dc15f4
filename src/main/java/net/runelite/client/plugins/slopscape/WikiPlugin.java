package net.runelite.client.plugins.slopscape;

import com.google.inject.Provides;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import net.runelite.api.ChatLineBuffer;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.ClientTick;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.ScriptCallbackEvent;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.game.ItemManager;
import net.runelite.client.input.KeyListener;
import net.runelite.client.input.KeyManager;
import net.runelite.client.input.MouseAdapter;
import net.runelite.client.input.MouseManager;
import net.runelite.client.input.MouseWheelListener;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.FontManager;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.util.ImageUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * "::wiki <name>" shows a monster's or an item's facts, drops and sources in an
 * in-game window. The server's reply arrives as sentinel chat lines ("~wk|…"),
 * which are fed to the page data, removed from the chat buffer and hidden by a
 * chatFilterCheck veto. Drag the title bar to move the window; the corner grip
 * resizes it; Esc leaves an active search first, then closes the window.
 */
@PluginDescriptor(
        name = "Wiki window",
        description = "SlopScape in-game wiki: ::wiki <name>, Examine and the minimap wiki orb show a monster's or an item's facts, drops and sources in a window",
        tags = {"slopscape", "wiki", "drops", "monster", "item", "examine"},
        enabledByDefault = true
)
public class WikiPlugin extends Plugin
{
    private static final Logger log = LoggerFactory.getLogger(WikiPlugin.class);

    private static final int BAR_ORDER = 35;

    private static final String PERK_PAGE = "perk page ";

    private static final String PERKS = "perks ";

    @Inject private Client client;
    @Inject private ClientThread clientThread;
    @Inject private OverlayManager overlayManager;
    @Inject private WikiOverlay overlay;
    @Inject private MouseManager mouseManager;
    @Inject private KeyManager keyManager;
    @Inject private ItemManager itemManager;
    @Inject private WikiConfig config;

    private final WikiData data = new WikiData();

    // Skill icons by name, loaded once; a missing icon is cached as null.
    private final Map<String, BufferedImage> skillIcons = new HashMap<>();

    private WikiView view;

    // Set when a sentinel line was removed from the chat buffer; the chat is
    // refreshed on the next client tick (see onClientTick).
    private boolean refreshChat;

    private final KeyListener keys = new KeyListener()
    {
        @Override public void keyTyped(KeyEvent e)
        {
            if (view != null && view.isEditing())
            {
                view.typed(e.getKeyChar());
                e.consume();
            }
        }

        @Override public void keyPressed(KeyEvent e)
        {
            // modifier keys on their own never navigate, dismiss or close the wiki
            if (SlopStyle.modifierKey(e))
            {
                return;
            }
            if (view == null || !view.isOpen())
                return;
            // Alt+Left / Alt+Right page back and forward through the wiki history.
            if (e.isAltDown() && (e.getKeyCode() == KeyEvent.VK_LEFT
                    || e.getKeyCode() == KeyEvent.VK_RIGHT))
            {
                if (e.getKeyCode() == KeyEvent.VK_LEFT)
                {
                    view.goBack();
                }
                else
                {
                    view.goForward();
                }
                e.consume();
                return;
            }
            // Esc (not while dragging) leaves an active search first, otherwise
            // closes the window.
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE && !view.isDragging())
            {
                if (!view.clearSearch())
                {
                    view.setOpen(false);
                }
                e.consume();
                return;
            }
            // a focused search takes every keypress; a finished entry yields a
            // command to send.
            if (view.isEditing())
            {
                String command = view.pressed(e.getKeyCode());
                if (command != null)
                {
                    sendCommand(command);
                }
                e.consume();
                return;
            }
            // the shared SlopStyle escape handling: ends a drag, or closes the window.
            SlopStyle.escape(e, true, false, view.isDragging(), view::endDrag,
                    () -> view.setOpen(false));
        }

        @Override public void keyReleased(KeyEvent e)
        {
            if (SlopStyle.modifierKey(e))
            {
                return;
            }
            // mirror the press: only an active edit field eats the release
            if (view != null && view.isEditing())
            {
                e.consume();
            }
        }
    };

    private final MouseAdapter mouse = new MouseAdapter()
    {
        @Override public MouseEvent mousePressed(MouseEvent e)
        {
            if (view == null || !view.contains(e.getX(), e.getY()))
                return e;
            // the view's own back/forward mouse navigation
            if (view.mouseNav(e))
            {
                e.consume();
                return e;
            }
            // left click: close, resize grip, title drag or a link; right click on
            // the search field clears its text.
            if (e.getButton() == MouseEvent.BUTTON1)
                press(e.getX(), e.getY());
            else if (e.getButton() == MouseEvent.BUTTON3 && view.onField(e.getX(), e.getY()))
                view.clearSearch();
            e.consume();
            return e;
        }

        @Override public MouseEvent mouseDragged(MouseEvent e)
        {
            if (view != null && view.isDragging())
            {
                view.dragTo(e.getX(), e.getY());
                e.consume();
                return e;
            }
            return swallow(e);
        }

        @Override public MouseEvent mouseReleased(MouseEvent e)
        {
            if (view != null && view.isDragging())
            {
                view.endDrag();
                config.setPanelX(view.getX());
                config.setPanelY(view.getY());
                config.setPanelW(view.getWidth());
                config.setPanelH(view.getHeight());
                e.consume();
                return e;
            }
            return swallow(e);
        }

        @Override public MouseEvent mouseClicked(MouseEvent e)
        {
            // swallow the click-through so it doesn't reach the game under the window
            return swallow(e);
        }
    };

    private final MouseWheelListener wheel = e ->
    {
        if (view != null && view.wheel(e.getX(), e.getY(), e.getWheelRotation()))
            e.consume();
        return e;
    };

    // eat a mouse event only while it lands on the wiki window.
    private MouseEvent swallow(MouseEvent e)
    {
        if (view != null && view.contains(e.getX(), e.getY()))
            e.consume();
        return e;
    }

    private void press(int x, int y)
    {
        if (view.onClose(x, y))
        {
            view.setOpen(false);
            return;
        }
        if (view.onGrip(x, y))
        {
            view.startResize(x, y);
            return;
        }
        if (view.onTitle(x, y))
        {
            view.startDrag(x, y);
            return;
        }
        String command = view.click(x, y);
        if (command != null)
            sendCommand(command);
    }

    /** A skill's small icon, cached; null if missing. */
    private BufferedImage skillIcon(String name)
    {
        if (!skillIcons.containsKey(name))
        {
            BufferedImage img = null;
            try
            {
                img = ImageUtil.loadImageResource(WikiPlugin.class,
                        "/skill_icons_small/" + name + ".png");
            }
            catch (RuntimeException e)
            {
                log.debug("No skill icon {}", name);
            }
            skillIcons.put(name, img);
        }
        return skillIcons.get(name);
    }

    @Provides
    WikiConfig provideConfig(ConfigManager configManager)
    {
        return configManager.getConfig(WikiConfig.class);
    }

    @Override
    protected void startUp()
    {
        view = new WikiView(data, FontManager.getRunescapeFont(),
                FontManager.getRunescapeSmallFont());
        view.setIcons(id -> itemManager.getImage(id));
        view.setSkillIcons(this::skillIcon);
        view.setMembers(id -> itemManager.getItemComposition(id).isMembers());
        // pages with a map draw through the shared TeleportPickerMap instance
        final TeleportPickerMap map = TeleportPickerMap.shared();
        map.setFonts(FontManager.getRunescapeSmallFont(),
                FontManager.getRunescapeFont());
        map.loadAsync();
        view.setMap(new WikiView.MapSource()
        {
            @Override public boolean ready()
            {
                return map.isReady();
            }

            @Override public boolean draw(Graphics2D g, Rectangle area, double cx, double cz,
                    int level, double tilePx)
            {
                return map.draw(g, area, cx, cz, level, tilePx);
            }
        });
        // apply the configured frame before the overlay first paints
        view.setPosition(config.panelX(), config.panelY());
        view.setSize(config.panelW(), config.panelH());
        overlay.setView(view);
        overlayManager.add(overlay);
        mouseManager.registerMouseListener(0, mouse);
        mouseManager.registerMouseWheelListener(0, wheel);
        keyManager.registerKeyListener(keys);
        addButton();
        // the wiki hook: a text lookup runs "wiki <text>"; the search hook opens
        // the search field while logged in.
        SlopWikiHook.set(
                wikiText -> sendCommand("wiki " + wikiText),
                () -> { if (client.getGameState() == GameState.LOGGED_IN && view != null)
                { view.openSearch(); } });
    }

    @Override
    protected void shutDown()
    {
        SlopWikiHook.set(null, null);
        SlopButtonBar.unregister("wiki");
        view.setOpen(false);
        overlayManager.remove(overlay);
        mouseManager.unregisterMouseListener(mouse);
        mouseManager.unregisterMouseWheelListener(wheel);
        keyManager.unregisterKeyListener(keys);
    }

    // the shared bar button, lit while the wiki window is open; the supplier reads
    // the config and the view state each time it is asked.
    void addButton()
    {
        SlopButtonBar.register("wiki", BAR_ORDER,
                () -> config.button()
                        ? Collections.singletonList(new SlopButtonBar.Button("wiki", "Wiki")
                        .detail(Collections.singletonList("Monsters, items, quests and skills"))
                        .icon(WikiPlugin::bookGlyph)
                        .text("W")
                        .active(view != null && view.isOpen())
                        .onClick(this::toggle))
                        : Collections.emptyList());
    }

    private void toggle()
    {
        if (view == null || client.getGameState() != GameState.LOGGED_IN)
            return;
        if (view.isOpen())
        {
            view.setOpen(false);
        }
        else if (data.page() != null)
        {
            // a page is cached: reopen it without asking the server again
            view.reopen();
        }
        else
        {
            sendCommand("wiki");
        }
    }

    // the book glyph: two page slabs either side of a spine, outlined, with three
    // ruled text lines on each side.
    private static void bookGlyph(Graphics2D g, Rectangle r)
    {
        final int w = r.width - 2;
        final int h = r.height - 6;
        final int bx = r.x + 1;
        final int by = r.y + 3;
        final int half = w / 2;
        g.setColor(SlopStyle.FRAME_OUT);
        g.fillRect(bx - 1, by - 1, w + 2, h + 2);
        g.setColor(SlopStyle.PARCHMENT);
        g.fillRect(bx, by, half - 1, h);
        g.fillRect(bx + half + 1, by, w - half - 1, h);
        g.setColor(SlopStyle.FRAME_LIGHT);
        g.fillRect(bx + half - 1, by, 2, h);
        g.setColor(SlopStyle.GREY);
        for (int i = 0; i < 3; i++)
        {
            final int ly = by + 3 + i * 4;
            g.drawLine(bx + 2, ly, bx + half - 4, ly);
            g.drawLine(bx + half + 3, ly, bx + w - 3, ly);
        }
    }

    // runs a wiki command through client script 49 on the client thread, while
    // logged in; perk pages are opened locally instead.
    private void sendCommand(String command)
    {
        clientThread.invokeLater(() ->
        {
            if (client.getGameState() != GameState.LOGGED_IN)
            {
                return;
            }
            // "perk page <key>": open the perk page directly
            if (command.startsWith(PERK_PAGE))
            {
                PerkBookPlugin.openPage(command.substring(PERK_PAGE.length()).trim());
                return;
            }
            // "perks <query>": handled locally only when a perk page opens;
            // otherwise it goes on to the script below
            if (command.startsWith(PERKS)
                    && PerkBookPlugin.openPage(command.substring(PERKS.length()).trim()))
            {
                return;
            }
            client.createScriptEventBuilder(GearPresetsPlugin.DOCHEAT_SCRIPT, command).build()
                    .setCanSendPackets(true)
                    .run();
        });
    }

    @Subscribe
    public void onChatMessage(ChatMessage e)
    {
        if (e.getType() != ChatMessageType.GAMEMESSAGE
                || e.getMessage() == null || !e.getMessage().startsWith("~wk|"))
        {
            return;
        }

        // show the window once a sentinel completes a page
        WikiData.Page done = data.accept(e.getMessage());
        if (done != null && view != null)
        {
            view.show();
        }

        // then remove the line from the chat buffer and refresh the chat on the
        // next client tick.
        ChatLineBuffer buffer = client.getChatLineMap().get(ChatMessageType.GAMEMESSAGE.getType());
        if (buffer != null && e.getMessageNode() != null)
        {
            buffer.removeMessageNode(e.getMessageNode());
            refreshChat = true;
        }
    }

    // veto the sentinel when the game renders it (intStack -> "stop").
    @Subscribe
    public void onScriptCallbackEvent(ScriptCallbackEvent e)
    {
        if (!"chatFilterCheck".equals(e.getEventName()))
        {
            return;
        }
        Object[] objectStack = client.getObjectStack();
        int objectStackSize = client.getObjectStackSize();
        Object message = objectStackSize > 0 ? objectStack[objectStackSize - 1] : null;
        if (message instanceof String && ((String) message).startsWith("~wk|"))
        {
            int[] intStack = client.getIntStack();
            intStack[client.getIntStackSize() - 3] = 0; // stop
        }
    }

    // after our in-place removal, rebuild the chat once.
    @Subscribe
    public void onClientTick(ClientTick e)
    {
        if (refreshChat)
        {
            refreshChat = false;
            client.refreshChat();
        }
    }

    @Subscribe
    public void onGameStateChanged(GameStateChanged e)
    {
        if (e.getGameState() == GameState.LOGIN_SCREEN || e.getGameState() == GameState.HOPPING)
        {
            data.clear();
            if (view != null)
            {
                view.setOpen(false);
            }
        }
    }
}
