package net.runelite.client.plugins.slopscape;

/** Drop table data: one row per drop or source. */
final class DropViewerData
{
	private DropViewerData()
	{
	}

	/**
	 * One row: its kind (A always, P pre-roll, M main, S shared table, R rare drop table, X extra,
	 * T tertiary, W wiki only), the item ({@code obj}, -1 for none), its name, the wiki's rarity
	 * and quantity, yours where they differ (empty when not), and the page it leads to (null for none).
	 */
	static final class Row
	{
		char kind;
		int obj = -1;
		String label = "", rarity = "", qty = "", yourRarity = "", yourQty = "";
		String query;
	}
}
