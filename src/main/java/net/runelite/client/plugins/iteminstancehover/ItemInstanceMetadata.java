package net.runelite.client.plugins.iteminstancehover;

import java.util.List;
import lombok.Getter;

/**
 * One server-synced item instance. The server sends them as a JSON array whose keys are the field
 * names below; keys it leaves out keep these defaults.
 */
@Getter
public class ItemInstanceMetadata
{
    /** The item container the instance sits in: 93 inventory, 94 worn. */
    private int scope;
    private int slot;
    private long instanceId;
    private int objectId;
    private String rarity;
    private String tier;
    private int itemLevel;
    private int quality;
    private List<Ability> abilities = List.of();
    private List<Affix> affixes = List.of();
    private List<SkillAffix> skillAffixes = List.of();
    /** Worn bonuses by position: stab, slash, crush, magic, ranged attack; the same defences; melee str, ranged str, magic dmg (tenths of a percent), prayer. */
    private List<Integer> stats = List.of();
    private List<Socket> sockets = List.of();

    @Getter
    public static class Ability
    {
        private String name;
        private String description;

        public String getDescription()
        {
            return description == null ? "" : description;
        }
    }

    @Getter
    public static class Affix
    {
        private String stat;
        private int magnitude;
        /** Flat, BasisPoints, ProcBasisPoints or Ticks. */
        private String unit;
        /** Curse counts against the stat. */
        private String polarity;
    }

    @Getter
    public static class SkillAffix
    {
        private String skill;
        private String effect;
        private int magnitude;
        private String unit;
    }

    @Getter
    public static class Socket
    {
        /** Zero-based. */
        private int slot;
        /** The socketed item, or null while the socket is empty. */
        private Integer objectId;
        private String type;
        private int magnitude;
    }
}
