// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api.widgets;

public final class WidgetPositionMode
{
	public static final int ABSOLUTE_LEFT = 0;
	public static final int ABSOLUTE_TOP = 0;

	private WidgetPositionMode()
	{
	}
}
