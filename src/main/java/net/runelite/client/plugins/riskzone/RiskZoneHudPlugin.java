/*
 * On start and then on each game tick, checks whether the local player stands on plane 0 inside
 * one of three rectangles. If so, it works out the combat levels within six of the player's own,
 * clamped to 3 through 126, and hides the client's multi-combat indicator so the overlay can take
 * its place. The hidden widget, its earlier hidden flag and a copy of its bounds are kept, so
 * restoreMultiCombatIndicator can put it back when the player leaves, is absent, the layout
 * changes or the plugin stops. The overlay reads isInRiskZone and getAttackableLevelRange while
 * rendering.
 */
package net.runelite.client.plugins.riskzone;

import java.awt.Rectangle;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.ResizeableChanged;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;

@PluginDescriptor(
    name = "GhostPK Risk Zone HUD",
    description = "Shows the six-level PvP attack range while inside a GhostPK Risk Zone.",
    tags = {"ghostpk", "riskzone", "pvp"}
)
public class RiskZoneHudPlugin extends Plugin
{
    private static final int MAX_COMBAT_LEVEL = 126;
    private static final int COMBAT_LEVEL_RANGE = 6;

    @Inject
    private Client client;

    @Inject
    private OverlayManager overlayManager;

    @Inject
    private RiskZoneHudOverlay overlay;

    // Read by the overlay on each render; the level bounds below change only while the player is
    // in a zone, and the overlay draws nothing outside one.
    private boolean inRiskZone;
    private int minimumAttackableLevel;
    private int maximumAttackableLevel;
    // Non-null only while this plugin has an indicator hidden; the flag below holds that widget's
    // hidden state from before, so it can be restored exactly.
    private Widget replacedMultiCombatIndicator;
    private boolean replacedMultiCombatIndicatorWasHidden;
    // Taken when the widget is hidden and reused on later ticks; it is cleared together with the
    // widget reference.
    private Rectangle replacedMultiCombatIndicatorBounds;

    @Override
    protected void startUp()
    {
        overlayManager.add(overlay);
        // Runs once right away, so the state is correct before the first tick arrives.
        updateRiskZoneState();
    }

    @Override
    protected void shutDown()
    {
        // Cleared first so the overlay stops drawing; the hidden indicator is then put back and
        // the anchor dropped before the overlay is removed.
        inRiskZone = false;
        restoreMultiCombatIndicator();
        overlay.clearHudAnchor();
        overlayManager.remove(overlay);
    }

    @Subscribe
    public void onGameTick(GameTick event)
    {
        updateRiskZoneState();
    }

    @Subscribe
    public void onResizeableChanged(ResizeableChanged event)
    {
        // The other layout has its own indicator: the next tick finds it.
        restoreMultiCombatIndicator();
    }

    boolean isInRiskZone()
    {
        return inRiskZone;
    }

    String getAttackableLevelRange()
    {
        return minimumAttackableLevel + "-" + maximumAttackableLevel;
    }

    private void updateRiskZoneState()
    {
        Player player = client.getLocalPlayer();
        if (player == null)
        {
            inRiskZone = false;
            restoreMultiCombatIndicator();
            overlay.clearHudAnchor();
            return;
        }

        inRiskZone = isRiskZone(player.getWorldLocation());
        if (!inRiskZone)
        {
            restoreMultiCombatIndicator();
            overlay.clearHudAnchor();
            return;
        }

        int combatLevel = player.getCombatLevel();
        // Example: level 5 gives max(3, -1) = 3 and min(126, 11) = 11, so "3-11"; level 123 gives
        // 117 and min(126, 129) = 126, so "117-126".
        minimumAttackableLevel = Math.max(3, combatLevel - COMBAT_LEVEL_RANGE);
        maximumAttackableLevel = Math.min(MAX_COMBAT_LEVEL, combatLevel + COMBAT_LEVEL_RANGE);
        replaceMultiCombatIndicator();
    }

    private void replaceMultiCombatIndicator()
    {
        // Once a widget and its bounds are held, the saved bounds are reused and no new search
        // runs until restoreMultiCombatIndicator clears them.
        if (replacedMultiCombatIndicator != null && replacedMultiCombatIndicatorBounds != null)
        {
            overlay.setHudAnchor(replacedMultiCombatIndicatorBounds);
            return;
        }

        Widget indicator = findMultiCombatIndicator();
        // With no usable widget found, nothing is hidden and the anchor is left unchanged for this
        // tick.
        if (indicator == null)
        {
            return;
        }

        if (indicator != replacedMultiCombatIndicator)
        {
            restoreMultiCombatIndicator();
            replacedMultiCombatIndicator = indicator;
            // Records the widget's hidden state before it is hidden, so restoring returns it to
            // that state rather than always to visible.
            replacedMultiCombatIndicatorWasHidden = indicator.isHidden();
        }

        // A separate Rectangle, so the stored anchor does not share the object returned by
        // getBounds.
        replacedMultiCombatIndicatorBounds = new Rectangle(indicator.getBounds());
        indicator.setHidden(true);
        overlay.setHudAnchor(replacedMultiCombatIndicatorBounds);
    }

    private Widget findMultiCombatIndicator()
    {
        // Prefer a visible multi-combat indicator, then the wilderness skull container,
        // then the first hidden multi-combat indicator with a usable size.
        Widget fallback = null;
        for (WidgetInfo widgetInfo : new WidgetInfo[]{
            WidgetInfo.MULTICOMBAT_FIXED,
            WidgetInfo.MULTICOMBAT_RESIZABLE_MODERN,
            WidgetInfo.MULTICOMBAT_RESIZABLE_CLASSIC
        })
        {
            Widget widget = client.getWidget(widgetInfo);
            // Widgets with zero width or height are skipped entirely and cannot become the
            // fallback either.
            if (widget == null || widget.getBounds().width <= 0 || widget.getBounds().height <= 0)
            {
                continue;
            }

            if (!widget.isHidden())
            {
                return widget;
            }

            if (fallback == null)
            {
                fallback = widget;
            }
        }

        // Reached only when none of the three multi-combat widgets is both visible and sized.
        Widget wildernessIndicator = client.getWidget(WidgetInfo.PVP_WILDERNESS_SKULL_CONTAINER);
        if (wildernessIndicator != null
            && wildernessIndicator.getBounds().width > 0
            && wildernessIndicator.getBounds().height > 0)
        {
            return wildernessIndicator;
        }

        return fallback;
    }

    private void restoreMultiCombatIndicator()
    {
        if (replacedMultiCombatIndicator != null)
        {
            // After the hidden flag is put back, the reference and bounds are cleared together, so
            // the next tick inside a zone searches again.
            replacedMultiCombatIndicator.setHidden(replacedMultiCombatIndicatorWasHidden);
            replacedMultiCombatIndicator = null;
            replacedMultiCombatIndicatorBounds = null;
        }
    }

    private static boolean isRiskZone(WorldPoint point)
    {
        // Only plane 0 counts; a null location is treated as outside.
        if (point == null || point.getPlane() != 0)
        {
            return false;
        }

        int x = point.getX();
        int y = point.getY();
        // The three boxes share a western edge at x 3074 and leave gaps between them; for example
        // (3080, 3472) falls between the first and second y ranges, so it is outside.
        return within(x, y, 3074, 3465, 3084, 3470)
            || within(x, y, 3074, 3473, 3079, 3481)
            || within(x, y, 3074, 3484, 3084, 3488);
    }

    private static boolean within(int x, int y, int minX, int minY, int maxX, int maxY)
    {
        // Both ends of each range are inclusive.
        return x >= minX && x <= maxX && y >= minY && y <= maxY;
    }
}
