// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api.widgets;

public final class WidgetUtil
{
	private WidgetUtil()
	{
	}

	/** The interface (group) id of a packed component id. */
	public static int componentToInterface(int id)
	{
		return id >>> 16;
	}
}
