/*
 * Declares the single setting of the npcspawneditor config group: a spawns folder path, which
 * defaults to a relative path under a game server's data directory.
 */
package net.runelite.client.plugins.npcspawns;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

@ConfigGroup("npcspawneditor")
public interface NpcSpawnConfig extends Config {
    @ConfigItem(
            keyName = "npcSpawnsFolder",
            name = "Spawns Folder",
            description = "The folder that the NPC spawns belong in"
    )
    default String outputLocation() {
        return "./northwind-game-server/data/npcs/spawns/";
    }
}
