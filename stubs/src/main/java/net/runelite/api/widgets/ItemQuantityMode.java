// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api.widgets;

public final class ItemQuantityMode
{
	public static final int NEVER = 0;
	public static final int STACKABLE = 2;

	private ItemQuantityMode()
	{
	}
}
