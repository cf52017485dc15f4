package net.runelite.client.plugins.primalhiscores;

/** A row of the hiscores list. */
class HiscoreRow
{
	int rank;
	String name;
	String displayName;
	String gameMode;
	String donatorRank;        // "NONE" when the player has no donator rank
	int combatLevel;
	int level;                 // skill rows
	long xp;                   // skill rows
	int completions;           // raid and boss rows
	int cox, tob, toa;
}
