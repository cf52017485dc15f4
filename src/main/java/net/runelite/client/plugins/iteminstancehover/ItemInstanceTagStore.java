/*
 * Keeps the set of tagged instance ids in the client config, reading the saved comma-separated
 * string again on every query and writing it back whole on every toggle. No cache is held, so the
 * config value is the only state, and ids are kept in ascending order because they are parsed into
 * a TreeSet.
 */
package net.runelite.client.plugins.iteminstancehover;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import javax.inject.Inject;
import net.runelite.client.config.ConfigManager;

/**
 * The instance ids the player has tagged (starred), kept in the config as
 * {@code iteminstancehover.taggedInstances}, a comma-separated list.
 */
public class ItemInstanceTagStore
{
    static final String CONFIG_GROUP = "iteminstancehover";
    static final String CONFIG_KEY = "taggedInstances";

    private final ConfigManager configManager;

    @Inject
    public ItemInstanceTagStore(ConfigManager configManager)
    {
        this.configManager = configManager;
    }

    public boolean isTagged(long instanceId)
    {
        return tagged().contains(instanceId);
    }

    public void toggle(long instanceId)
    {
        Set<Long> tagged = tagged();
        // remove returns false when the id was absent, so one call both clears an existing tag and
        // decides whether to add it: with "3,7" saved, toggle(7) leaves "3" and toggle(5) writes
        // "3,5,7".
        if (!tagged.remove(instanceId))
        {
            tagged.add(instanceId);
        }
        // An empty set writes an empty string, which tagged() reads back as no tags.
        configManager.setConfiguration(CONFIG_GROUP, CONFIG_KEY,
                tagged.stream().map(String::valueOf).collect(Collectors.joining(",")));
    }

    private Set<Long> tagged()
    {
        String saved = configManager.getConfiguration(CONFIG_GROUP, CONFIG_KEY);
        Set<Long> tagged = new TreeSet<>();
        if (saved != null)
        {
            // Trimming and skipping empty pieces lets a value such as " 3, ,7" parse as 3 and 7;
            // the TreeSet drops duplicates.
            Arrays.stream(saved.split(",")).map(String::trim).filter(s -> !s.isEmpty())
                    .map(Long::valueOf).forEach(tagged::add);
        }
        return tagged;
    }
}
