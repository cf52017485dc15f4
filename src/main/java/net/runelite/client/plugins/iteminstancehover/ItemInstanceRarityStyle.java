/*
 * Maps rarity names to an ordinal rank, a fixed Color and a hex string, and maps numeric quality
 * to a color band. It is a static-only utility: the private constructor prevents instances, and
 * the Color constants are shared by every caller. Input that is null or not one of the listed
 * names is treated as Uncommon.
 */
package net.runelite.client.plugins.iteminstancehover;

import java.awt.Color;

/**
 * Shared rarity colors for tooltip + inventory/equipment overlays.
 */
public final class ItemInstanceRarityStyle
{
    public static final Color UNCOMMON = new Color(0x1e, 0xff, 0x00);
    public static final Color RARE = new Color(0x00, 0x70, 0xdd);
    public static final Color EPIC = new Color(0xa3, 0x35, 0xee);
    public static final Color LEGENDARY = new Color(0xff, 0x80, 0x00);
    public static final Color MYTHIC = new Color(0xe6, 0xcc, 0x80);
    public static final Color JACKPOT = new Color(0xff, 0x2a, 0x2a);

    private ItemInstanceRarityStyle()
    {
    }

    /**
     * The match is case-sensitive. "rare" and any unknown name return 0, the same rank as null or
     * "Uncommon". With ranks running from 0 to 5, callers can compare rarities with plain integer
     * comparisons.
     */
    public static int rarityOrdinal(String rarity)
    {
        if (rarity == null)
        {
            return 0;
        }
        switch (rarity)
        {
            case "Rare":
                return 1;
            case "Epic":
                return 2;
            case "Legendary":
                return 3;
            case "Mythic":
                return 4;
            case "Jackpot":
                return 5;
            case "Uncommon":
            default:
                return 0;
        }
    }

    /**
     * This uses the same fallback as rarityOrdinal: null or unknown input gives UNCOMMON, so the
     * method never returns null.
     */
    public static Color rarityColor(String rarity)
    {
        if (rarity == null)
        {
            return UNCOMMON;
        }
        switch (rarity)
        {
            case "Rare":
                return RARE;
            case "Epic":
                return EPIC;
            case "Legendary":
                return LEGENDARY;
            case "Mythic":
                return MYTHIC;
            case "Jackpot":
                return JACKPOT;
            case "Uncommon":
            default:
                return UNCOMMON;
        }
    }

    public static String rarityHex(String rarity)
    {
        Color c = rarityColor(rarity);
        // The result is six lowercase hex digits with no leading '#'. For example, "Rare" gives
        // RARE (0,112,221), which formats as "0070dd".
        return String.format("%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue());
    }

    public static Color withAlpha(Color base, int alpha)
    {
        // Out-of-range alpha is clamped, not rejected: 300 becomes 255 and -5 becomes 0. Without
        // the clamp, the Color constructor would throw.
        int a = Math.max(0, Math.min(255, alpha));
        return new Color(base.getRed(), base.getGreen(), base.getBlue(), a);
    }

    /**
     * Color for a quality value: cyan ≥95, green ≥75, yellow ≥45, red below.
     */
    public static Color qualityColor(int quality)
    {
        // Each threshold is inclusive and tested from the top down. 95 gives cyan, 94 gives green,
        // 75 gives green, 45 gives yellow and 44 gives red. A new Color is created on every call.
        if (quality >= 95)
        {
            return new Color(0x4d, 0xe6, 0xff);
        }
        if (quality >= 75)
        {
            return new Color(0x30, 0xd8, 0x30);
        }
        if (quality >= 45)
        {
            return new Color(0xff, 0xb8, 0x30);
        }
        return new Color(0xef, 0x40, 0x40);
    }
}
