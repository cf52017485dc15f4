/*
 * Developer plugin that, in local mode, adds a sidebar panel and, while Q is held, extra
 * right-click entries: "Spawn G_Item" next to "Walk here" and "Remove G_Item" on examinable ground
 * items. Clicking one of them builds a chat command from the panel inputs or from the clicked item
 * and tile, and passes it to client script 5517. The panel exists only when local mode is on in
 * startUp, and onMenuOptionClicked checks the same flag before reading uiPanel.
 */
package net.runelite.client.plugins.itemspawns;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.ItemLayer;
import net.runelite.api.MenuAction;
import net.runelite.api.Scene;
import net.runelite.api.Tile;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.MenuEntryAdded;
import net.runelite.api.events.MenuOptionClicked;
import net.runelite.client.RuneLiteProperties;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.input.KeyManager;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.ClientToolbar;
import net.runelite.client.ui.NavigationButton;
import net.runelite.client.util.ImageUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@PluginDescriptor(
        name = "Item Spawn Editor",
        description = "Edit Item spawns",
        tags = {"tool", "spawn", "item"},
        enabledByDefault = false,
        developerPlugin = true
)
@Singleton
public class ItemSpawnsPlugin extends Plugin {
    private static final Logger log = LoggerFactory.getLogger(ItemSpawnsPlugin.class);

    @Inject
    private Client client;
    @Inject
    private ClientThread clientThread;
    @Inject
    private ClientToolbar clientToolbar;
    @Inject
    private KeyManager keyManager;
    @Inject
    private EventBus eventbus;

    private ItemSpawnsPanel uiPanel;

    // SPAWN and REMOVE serve both as the text of the added entries and as the keys used to
    // recognise their clicks, so both uses must stay identical.
    private static final String WALK_HERE = "Walk here";
    private static final String REMOVE = "Remove G_Item";
    private static final String SPAWN = "Spawn G_Item";

    private NavigationButton uiNavigationButton;

    @Override
    protected void startUp() throws Exception {
        if (RuneLiteProperties.getLocalEnabled()) {
            final BufferedImage icon = ImageUtil.getResourceStreamFromClass(getClass(), "item.png");
            // Gets the singleton panel, whose constructor receives this plugin, the client, the
            // executor and the config manager.
            uiPanel = injector.getInstance(ItemSpawnsPanel.class);
            uiNavigationButton = NavigationButton.builder()
                    .tooltip("Ground Item Spawns")
                    .icon(icon)
                    .priority(5)
                    .panel(uiPanel)
                    .build();

            clientToolbar.addNavigation(uiNavigationButton);
        }
    }

    @Override
    protected void shutDown() throws Exception {
        this.eventbus.unregister(this);
        clientToolbar.removeNavigation(uiNavigationButton);
    }

    @Subscribe
    private void onMenuEntryAdded(MenuEntryAdded event) {
        int type = event.getType();
        // Strip the offset added to deprioritized entries
        if (type >= 2000) {
            type -= 2000;
        }
        // Q must be held while the menu is being built. The "Walk here" entry marks that a scene
        // tile is being hovered.
        if (client.isKeyPressed(KeyEvent.VK_Q) && event.getOption().equals(WALK_HERE)) {
            Tile selectedSceneTile = client.getSelectedSceneTile();

            if (selectedSceneTile == null)
                return;

            final Tile tile = client.getSelectedSceneTile();

            if (tile == null)
                return;

            // The new entry copies the walk entry's params and target. With type RUNELITE the
            // click comes back to onMenuOptionClicked instead of being sent to the game.
            client.createMenuEntry(-1)
                    .setParam0(event.getActionParam0())
                    .setParam1(event.getActionParam1())
                    .setTarget(event.getTarget())
                    .setOption(SPAWN)
                    .setType(MenuAction.RUNELITE)
                    .setIdentifier(event.getIdentifier());
        }
        else if (client.isKeyPressed(KeyEvent.VK_Q) && type == MenuAction.EXAMINE_ITEM_GROUND.getId())
        {
            // The examine entry carries the item ID as its identifier and the scene x/y in
            // param0/param1, which the remove handler reads back.
            client.createMenuEntry(-1)
                    .setParam0(event.getActionParam0())
                    .setParam1(event.getActionParam1())
                    .setTarget(event.getTarget())
                    .setOption(REMOVE)
                    .setType(MenuAction.RUNELITE)
                    .setIdentifier(event.getIdentifier());
        }
    }

    @Subscribe
    private void onMenuOptionClicked(MenuOptionClicked click)
    {
        if (RuneLiteProperties.getLocalEnabled()) {
            if (click.getMenuAction() == MenuAction.RUNELITE && click.getMenuOption().equals(SPAWN))
            {
                // Uses the tile selected at click time, not the params copied onto the entry.
                final Tile target = client.getSelectedSceneTile();

                if (target == null)
                    return;

                final WorldPoint worldPoint = target.getWorldLocation();
                final int itemId = uiPanel.getItemId();
                final int amount = uiPanel.getItemAmount();
                final int respawnTime = uiPanel.getRespawnTime();
                // Argument order is ID, amount, world x, world y, respawn seconds; for example
                // 1234, 1, (3200, 3200), 60 gives "::itemspawn 1234 1 3200 3200 60". The plane is
                // not included.
                final String command = String.format("::itemspawn %d %d %d %d %d",
                        itemId,
                        amount,
                        worldPoint.getX(),
                        worldPoint.getY(),
                        respawnTime);
                // Echoes the command to the console chat before it runs.
                client.addChatMessage(ChatMessageType.CONSOLE, "", command, "RL+");
                client.runScript(5517, command, 0, -1, 0, -1);
                // Consuming the click stops other handlers from acting on it.
                click.consume();
            }
            else if (click.getMenuAction() == MenuAction.RUNELITE && click.getMenuOption().equals(REMOVE))
            {
                int itemId = click.getId();
                Scene scene = client.getScene();
                // Tiles are indexed [plane][sceneX][sceneY] using the scene coordinates copied
                // from the examine entry. The command then uses the tile's world coordinates.
                Tile tile = scene.getTiles()[client.getPlane()][click.getParam0()][click.getParam1()];
                ItemLayer tileItemPile = tile.getItemLayer();
                // With no item pile on the tile, no command is sent and the click is not consumed.
                if (tileItemPile == null)
                {
                    return;
                }

                String command = String.format("::removeitem %d %d %d", itemId, tile.getWorldLocation().getX(), tile.getWorldLocation().getY());
                client.runScript(5517, command, 0, -1, 0, -1);
                click.consume();
            }
        }
    }
}
