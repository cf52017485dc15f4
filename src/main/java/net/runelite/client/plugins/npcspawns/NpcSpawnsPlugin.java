/*
 * Adds spawn-editing menu options to the game client and turns clicks on them into chat commands,
 * only while RuneLite's local-enabled flag is set. With that flag, startUp puts NpcSpawnsPanel in
 * the sidebar. While Q is held, Walk here entries gain Spawn NPC when a scene tile is selected,
 * and NPC examine entries gain Remove NPC. Spawn NPC reads the id, range and facing from the panel
 * and the selected tile's world coordinates, builds an ::addspawn command, echoes it to the
 * console and passes it to client script 5517. Remove NPC builds ::removespawn from the clicked
 * NPC's cache index.
 */
package net.runelite.client.plugins.npcspawns;

import com.google.inject.Provides;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.MenuAction;
import net.runelite.api.NPC;
import net.runelite.api.Tile;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.MenuEntryAdded;
import net.runelite.api.events.MenuOptionClicked;
import net.runelite.client.RuneLiteProperties;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.events.ConfigChanged;
import net.runelite.client.input.KeyManager;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.ClientToolbar;
import net.runelite.client.ui.NavigationButton;
import net.runelite.client.util.ImageUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@PluginDescriptor(
        name = "NPC Spawn Editor",
        description = "Edit NPC spawns",
        tags = {"tool", "spawn", "npcs"},
        enabledByDefault = false,
        developerPlugin = true
)
@Singleton
public class NpcSpawnsPlugin extends Plugin {

    private static final Logger log = LoggerFactory.getLogger(NpcSpawnsPlugin.class);

    @Inject
    private Client client;
    @Inject
    private ClientThread clientThread;
    @Inject
    private ClientToolbar clientToolbar;
    @Inject
    private KeyManager keyManager;
    @Inject
    private NpcSpawnConfig config;
    @Inject
    private EventBus eventbus;

    // Created only when local mode is on at startup; the click handler reads the spawn inputs from
    // it.
    private NpcSpawnsPanel uiPanel;
    private final static String WALK_HERE = "Walk here";
    private final static String REMOVE = "Remove NPC";
    private final static String SPAWN = "Spawn NPC";

    private NavigationButton uiNavigationButton;
    // Set from the config's output location at startup and on each change to the config group.
    private File spawnsFolder;

    // Lets Guice inject NpcSpawnConfig as a ConfigManager-backed proxy over the npcspawneditor
    // group.
    @Provides
    NpcSpawnConfig getConfig(ConfigManager configManager) {
        return configManager.getConfig(NpcSpawnConfig.class);
    }

    @Override
    protected void startUp() throws Exception {
        // Without local mode nothing is added, so uiPanel and the navigation button stay null.
        if (RuneLiteProperties.getLocalEnabled()) {
            final BufferedImage icon = ImageUtil.getResourceStreamFromClass(getClass(), "npc.png");
            // Taken from the injector so the panel's @Inject constructor receives the plugin,
            // client, executor and config manager.
            this.uiPanel = injector.getInstance(NpcSpawnsPanel.class);
            this.uiNavigationButton = NavigationButton.builder()
                    .tooltip("NPC Spawns")
                    .icon(icon)
                    .priority(6)
                    .panel(this.uiPanel)
                    .build();
            this.clientToolbar.addNavigation(this.uiNavigationButton);
            this.updateConfig();
        }
    }

    @Override
    protected void shutDown() throws Exception {
        // Detaches this plugin's @Subscribe handlers from the event bus before removing the
        // sidebar button.
        this.eventbus.unregister(NpcSpawnsPlugin.this);
        this.clientToolbar.removeNavigation(this.uiNavigationButton);
    }

    @Subscribe
    private void onConfigChanged(ConfigChanged configChanged) {
        // Must match the @ConfigGroup on NpcSpawnConfig; the panel's npcSpawns favourites group is
        // ignored here.
        if (!configChanged.getGroup().equals("npcspawneditor")) {
            return;
        }
        this.updateConfig();
    }

    @Subscribe
    private void onMenuEntryAdded(MenuEntryAdded event) {
        if (RuneLiteProperties.getLocalEnabled()) {
            int type = event.getType();
            // Deprioritized menu entries carry a 2000 offset on their type
            if (type >= 2000) {
                type -= 2000;
            }
            if (client.isKeyPressed(KeyEvent.VK_Q) && event.getOption().equals(WALK_HERE)) {
                Tile selectedSceneTile = client.getSelectedSceneTile();
                if (selectedSceneTile == null) {
                    return;
                }

                final Tile tile = client.getSelectedSceneTile();
                if (tile == null) {
                    return;
                }

                // The RUNELITE action type plus the option text is how onMenuOptionClicked tells
                // this entry apart.
                client.createMenuEntry(-1)
                        .setParam0(event.getActionParam0())
                        .setParam1(event.getActionParam1())
                        .setTarget(event.getTarget())
                        .setOption(SPAWN)
                        .setType(MenuAction.RUNELITE)
                        .setIdentifier(event.getIdentifier());
            } else if (client.isKeyPressed(KeyEvent.VK_Q) && type == MenuAction.EXAMINE_NPC.getId()) {
                // The identifier is copied so the click handler can use it as an index into
                // client.getCachedNPCs().
                client.createMenuEntry(-1)
                        .setParam0(event.getActionParam0())
                        .setParam1(event.getActionParam1())
                        .setTarget(event.getTarget())
                        .setOption(REMOVE)
                        .setType(MenuAction.RUNELITE)
                        .setIdentifier(event.getIdentifier());
            }
        }
    }

    @Subscribe
    private void onMenuOptionClicked(MenuOptionClicked click) {
        if (RuneLiteProperties.getLocalEnabled()) {
            if (click.getMenuAction() == MenuAction.RUNELITE && click.getMenuOption().equals(SPAWN)) {
                // The spawn tile is the scene tile selected at click time, not a value carried by
                // the menu entry.
                Tile target = client.getSelectedSceneTile();
                if (target == null) return;

                WorldPoint worldPoint = target.getWorldLocation();

                int npcId = uiPanel.getNpcId();
                int walkRange = uiPanel.getWalkRange();
                String direction = uiPanel.getDirection();
                // For example, id 3, range 5, tile (3222, 3218) and facing N give "::addspawn 3 5
                // 3222 3218 N". A non-numeric id field makes getNpcId throw before any command is
                // sent.
                String command = String.format("::addspawn %d %d %d %d %s", npcId, walkRange, worldPoint.getX(), worldPoint.getY(), direction);

                // Echoes the command to the console chat, then hands the same string to client
                // script 5517 with fixed trailing arguments.
                client.addChatMessage(ChatMessageType.CONSOLE, "", command, "RL+");
                client.runScript(5517, command, 0, -1, 0, -1);

                // Consuming keeps the click from also going through as a normal menu action.
                click.consume();
            } else if (click.getMenuAction() == MenuAction.RUNELITE && click.getMenuOption().equals(REMOVE)) {
                // This is the NPC's index in the cached array, and that index, not a definition
                // id, goes into the command.
                int id = click.getId();

                final NPC[] cachedNPCs = client.getCachedNPCs();
                final NPC npc = cachedNPCs[id];
                // With no NPC cached at that index, nothing is sent and the click is not consumed.
                if (npc == null) return;

                final String command = "::removespawn " + id;
                client.runScript(5517, command, 0, -1, 0, -1);

                click.consume();
            }
        }
    }

    // Called at startup and on each npcspawneditor change, so the stored folder follows the
    // current setting.
    private void updateConfig() {
        this.spawnsFolder = new File(this.config.outputLocation());
    }


}
