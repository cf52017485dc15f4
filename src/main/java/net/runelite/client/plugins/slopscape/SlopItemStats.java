package net.runelite.client.plugins.slopscape;

/** The unified item stats tooltip. */
final class SlopItemStats
{
	private SlopItemStats()
	{
	}

	/** Whether the unified tooltip is shown; nothing in this build shows it. */
	static boolean unifiedShown()
	{
		return false;
	}
}
