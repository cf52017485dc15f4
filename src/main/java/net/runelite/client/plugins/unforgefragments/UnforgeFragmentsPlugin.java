/*
 * Before one client script (id 3950) runs, this code looks at the script's object stack. If the
 * entry third from the top reads "Quests Completed:", it replaces that entry with "Fragments
 * Obtained:" and replaces the top entry with an "owned/total" count. Both counts come from server
 * varps, read through a bounds-checked helper that returns a fallback value.
 */
package net.runelite.client.plugins.unforgefragments;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.events.ScriptPreFired;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.util.Text;

/**
 * Replaces the "Quests Completed" entry of the character summary with a
 * "Fragments Obtained" entry whose counts are read from server varps.
 */
@PluginDescriptor(
        name = "Unforge Fragments",
        description = "Replaces the character-summary quest counter with the fragment collection entry",
        tags = {"unforge", "fragments", "league"},
        enabledByDefault = false,
        hidden = true
)
public class UnforgeFragmentsPlugin extends Plugin
{
    private static final String QUESTS_COMPLETED = "Quests Completed:";
    private static final String FRAGMENTS_OBTAINED = "Fragments Obtained:";
    private static final int FRAGMENT_OWNED_COUNT_VARP = 5714;
    private static final int FRAGMENT_TOTAL_COUNT_VARP = 5715;
    // Used as the default total when the total varp cannot be read or holds zero or a negative
    // number.
    private static final int FRAGMENT_CATALOG_SIZE = 100;

    @Inject
    private Client client;

    @Subscribe
    public void onScriptPreFired(ScriptPreFired event)
    {
        // Rewrite the script's string arguments before it runs
        if (event.getScriptId() != 3950)
        {
            return;
        }
        int size = client.getObjectStackSize();
        Object[] stack = client.getObjectStack();
        // At least three entries are required because the code reads index size-3 and writes index
        // size-1.
        if (stack == null || size < 3)
        {
            return;
        }

        // The section label sits third from the top; the top entry holds the progress text
        int sectionIndex = size - 3;
        Object section = stack[sectionIndex];
        // Markup tags are stripped first so that a coloured label still matches. A non-string
        // entry or any other label leaves the stack untouched.
        if (!(section instanceof String) || !QUESTS_COMPLETED.equals(Text.removeTags((String) section)))
        {
            return;
        }

        stack[sectionIndex] = FRAGMENTS_OBTAINED;
        // If the varp array is missing, the total falls back to 100. A stored 0 or negative value
        // is also replaced by 100 just below.
        int total = readServerVarp(FRAGMENT_TOTAL_COUNT_VARP, FRAGMENT_CATALOG_SIZE);
        if (total <= 0)
        {
            total = FRAGMENT_CATALOG_SIZE;
        }
        int owned = readServerVarp(FRAGMENT_OWNED_COUNT_VARP, 0);
        // The owned count is clamped into 0..total. For example, owned 120 with total 100 gives
        // "100/100", and owned -5 gives "0/100".
        owned = Math.max(0, Math.min(owned, total));
        stack[size - 1] = owned + "/" + total;
    }

    private int readServerVarp(int varpId, int fallback)
    {
        int[] serverVarps = client.getServerVarps();
        // An index check guards the read, so a null or short varp array returns the fallback
        // instead of throwing.
        return serverVarps == null || varpId < 0 || varpId >= serverVarps.length
                ? fallback : serverVarps[varpId];
    }
}
