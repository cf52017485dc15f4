/*
 * As menu entries are added, renames CC_OP options on three components of interface 1086:
 * identifier 1 becomes "Check" and identifier 2 becomes "Withdraw". For the vote points component
 * it also adds a deprioritized Withdraw entry with identifier 2. It first scans the current menu
 * for such an entry, so repeated events do not add duplicates.
 */
package net.runelite.client.plugins.pointbalance;

import java.util.Arrays;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.MenuAction;
import net.runelite.api.MenuEntry;
import net.runelite.api.events.MenuEntryAdded;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;

@PluginDescriptor(
    name = "Point balance menu",
    hidden = true
)
public class PointBalanceMenuPlugin extends Plugin
{
    /**
     * componentId places this group id in the upper 16 bits of a packed widget id.
     */
    private static final int ACCOUNT_INFORMATION_INTERFACE = 1086;
    private static final int VOTE_POINTS_COMPONENT = 15;
    private static final int DONATOR_POINTS_COMPONENT = 16;
    private static final int BOUNTY_HUNTER_POINTS_COMPONENT = 17;

    @Inject
    private Client client;

    @Subscribe
    public void onMenuEntryAdded(MenuEntryAdded event)
    {
        if (event.getType() != MenuAction.CC_OP.getId())
        {
            return;
        }

        // For CC_OP entries, param1 holds the packed id of the component the option belongs to.
        int widgetId = event.getActionParam1();
        if (widgetId != componentId(VOTE_POINTS_COMPONENT)
            && widgetId != componentId(DONATOR_POINTS_COMPONENT)
            && widgetId != componentId(BOUNTY_HUNTER_POINTS_COMPONENT))
        {
            return;
        }

        MenuEntry entry = event.getMenuEntry();
        if (entry.getIdentifier() == 1)
        {
            entry.setOption("Check");

            // Only the vote points component gets an extra entry, and only when the menu does not
            // already hold a Withdraw entry for it.
            if (widgetId == componentId(VOTE_POINTS_COMPONENT) && !hasWithdrawEntry(widgetId))
            {
                // The new entry copies param0 from the entry being added and uses the same packed
                // widget id, so it targets the same component with identifier 2.
                client.createMenuEntry(-1)
                    .setOption("Withdraw")
                    .setType(MenuAction.CC_OP)
                    .setIdentifier(2)
                    .setParam0(entry.getParam0())
                    .setParam1(widgetId)
                    .setDeprioritized(true);
            }
        }
        else if (entry.getIdentifier() == 2)
        {
            entry.setOption("Withdraw");
        }
    }

    private static int componentId(int component)
    {
        // Example: (1086 << 16) | 15 = 71172096 + 15 = 71172111.
        return (ACCOUNT_INFORMATION_INTERFACE << 16) | component;
    }

    private boolean hasWithdrawEntry(int widgetId)
    {
        // Checks the whole current menu for a CC_OP entry on this widget with identifier 2, the
        // same values the added Withdraw entry uses.
        return Arrays.stream(client.getMenuEntries())
            .anyMatch(menuEntry -> menuEntry.getType() == MenuAction.CC_OP
                && menuEntry.getParam1() == widgetId
                && menuEntry.getIdentifier() == 2);
    }
}
