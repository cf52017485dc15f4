/*
 * Sets the first action of children 15 and 16 of widget group 1086 to "Withdraw" on every game
 * tick. Because this repeats each tick, the label is applied again whenever those widgets exist.
 */
package net.runelite.client.plugins.pointtickets;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.events.GameTick;
import net.runelite.api.widgets.Widget;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;

@PluginDescriptor(
    name = "GhostPK Point Ticket Withdrawals",
    description = "Provides correctly aligned Withdraw controls for point tickets.",
    enabledByDefault = true,
    tags = {"ghostpk", "points", "withdraw"}
)
public class PointTicketWithdrawalPlugin extends Plugin
{
    private static final int CHARACTER_SUMMARY_GROUP = 1086;
    private static final int DONATOR_POINT_ACTION_CHILD = 15;
    private static final int BOUNTY_HUNTER_POINT_ACTION_CHILD = 16;

    @Inject
    private Client client;

    @Subscribe
    public void onGameTick(GameTick event)
    {
        setWithdrawAction(DONATOR_POINT_ACTION_CHILD);
        setWithdrawAction(BOUNTY_HUNTER_POINT_ACTION_CHILD);
    }

    private void setWithdrawAction(int childId)
    {
        // Null while that interface is not loaded; the widget is then skipped until a later tick
        // finds it.
        Widget widget = client.getWidget(CHARACTER_SUMMARY_GROUP, childId);
        if (widget != null)
        {
            // Index 0 is the first action slot; the fixed text replaces whatever that slot held.
            widget.setAction(0, "Withdraw");
        }
    }
}
