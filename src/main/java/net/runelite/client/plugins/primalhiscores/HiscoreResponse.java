package net.runelite.client.plugins.primalhiscores;

import java.util.List;

/** The hiscores API response. */
class HiscoreResponse
{
	String skill;      // present on skill responses (e.g. "overall")
	String raid;       // present on raid responses (e.g. "cox", "total")
	String boss;       // present on boss responses (e.g. "vorkath")
	String bossName;
	String gameMode;   // "all" or a specific mode
	int page;
	int pageSize;
	int total;
	List<HiscoreRow> rows;
}
