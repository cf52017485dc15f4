// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

public final class Constants
{
	public static final int SCENE_SIZE = 104;

	private Constants()
	{
	}
}
