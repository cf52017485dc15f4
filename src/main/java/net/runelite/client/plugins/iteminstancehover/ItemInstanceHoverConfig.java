/*
 * Declares the plugin's user settings for RuneLite's config manager, stored under the group key
 * "iteminstancehover". Each setting is a default method whose body supplies the value used until
 * the user changes it. The two string constants are section keys, and each item joins a section by
 * naming one of them. The items cover two areas: tooltip styling and the markers drawn on
 * instanced items in inventory, bank and equipment slots. The nested enum gives the choices for
 * the slot highlight style.
 */
package net.runelite.client.plugins.iteminstancehover;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;
import net.runelite.client.config.ConfigSection;

@ConfigGroup("iteminstancehover")
public interface ItemInstanceHoverConfig extends Config
{
    /**
     * Five slot highlight styles, from none (OFF) to border plus glow. toString returns the
     * readable label, so anything that prints a value shows text such as "Border + Glow" rather
     * than the constant name BORDER_AND_GLOW.
     */
    enum SlotHighlightMode
    {
        OFF("Off"),
        CORNER("Corner"),
        BORDER("Border"),
        GLOW("Glow"),
        BORDER_AND_GLOW("Border + Glow");

        private final String label;

        SlotHighlightMode(String label)
        {
            this.label = label;
        }

        @Override
        public String toString()
        {
            return label;
        }
    }

    @ConfigSection(
            name = "Tooltip",
            description = "Visual options for the item-instance hover tooltip",
            position = 0
    )
    String tooltipSection = "tooltip";

    @ConfigSection(
            name = "Inventory & Bank Slots",
            description = "Visual indicators drawn on instanced items in inventory, bank, and equipment",
            position = 1
    )
    String slotSection = "slots";

    /**
     * keyName is the key the saved value is stored under. If a keyName is changed, values saved
     * under the old key are no longer read, and the default applies again.
     */
    @ConfigItem(
            keyName = "showRarityBorderOnTooltip",
            name = "Rarity border & header glow",
            description = "Draw a rarity-colored border, subtle top glow, and section dividers on the hover tooltip",
            section = tooltipSection,
            position = 0
    )
    default boolean showRarityBorderOnTooltip()
    {
        return true;
    }

    @ConfigItem(
            keyName = "showQualityBar",
            name = "Quality progress bar",
            description = "Render a color-coded progress bar for item quality on the hover tooltip",
            section = tooltipSection,
            position = 1
    )
    default boolean showQualityBar()
    {
        return true;
    }

    @ConfigItem(
            keyName = "showGearComparison",
            name = "Compare to equipped item",
            description = "Show stat deltas against the currently worn item in the matching equipment slot",
            section = tooltipSection,
            position = 2
    )
    default boolean showGearComparison()
    {
        return true;
    }

    /**
     * Because the default is false, the full Total Stats table is shown without Shift until the
     * user turns this on.
     */
    @ConfigItem(
            keyName = "holdShiftForTotalStats",
            name = "Hold Shift for total stats",
            description = "Only expand the full Total Stats table while holding Shift to keep tooltips compact",
            section = tooltipSection,
            position = 3
    )
    default boolean holdShiftForTotalStats()
    {
        return false;
    }

    /**
     * The return type is the enum, so the setting offers exactly the five SlotHighlightMode
     * values. The default combines border and glow.
     */
    @ConfigItem(
            keyName = "slotHighlightMode",
            name = "Rarity slot highlight",
            description = "How instanced items are highlighted in inventory, bank, and worn equipment",
            section = slotSection,
            position = 0
    )
    default SlotHighlightMode slotHighlightMode()
    {
        return SlotHighlightMode.BORDER_AND_GLOW;
    }

    @ConfigItem(
            keyName = "showSocketDots",
            name = "Socket indicator dots",
            description = "Draw small dots at the bottom of instanced item slots showing empty and filled sockets",
            section = slotSection,
            position = 1
    )
    default boolean showSocketDots()
    {
        return true;
    }

    @ConfigItem(
            keyName = "enableItemAuraGlow",
            name = "Radial item aura glow",
            description = "Draw a soft radial rarity glow centered over instanced items in inventory, bank, and equipment",
            section = slotSection,
            position = 2
    )
    default boolean enableItemAuraGlow()
    {
        return true;
    }

    /**
     * This is a separate switch from the aura glow above. Its description limits the pulse to the
     * three highest rarity names.
     */
    @ConfigItem(
            keyName = "animateHighRarityGlow",
            name = "Pulse Legendary+ glow",
            description = "Gently pulse the aura glow on Legendary, Mythic, and Jackpot items",
            section = slotSection,
            position = 3
    )
    default boolean animateHighRarityGlow()
    {
        return true;
    }

    @ConfigItem(
            keyName = "showHighTierSparkle",
            name = "High-tier sparkle",
            description = "Draw a twinkling star sparkle on Mythic, Jackpot, and 95%+ quality items",
            section = slotSection,
            position = 4
    )
    default boolean showHighTierSparkle()
    {
        return true;
    }

    /**
     * position 4 puts this item after the Shift total-stats option inside the Tooltip section.
     * Placement comes from section and position, not from the fact that it is declared after the
     * slot options.
     */
    @ConfigItem(
            keyName = "showInstanceIdOnShift",
            name = "Show instance ID on Shift",
            description = "Display the server instance ID in the tooltip footer while holding Shift",
            section = tooltipSection,
            position = 4
    )
    default boolean showInstanceIdOnShift()
    {
        return true;
    }
}
