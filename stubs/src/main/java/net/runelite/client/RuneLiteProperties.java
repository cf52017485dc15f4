// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client;

/** The host's build and run properties. */
public class RuneLiteProperties
{
	/** Whether the client runs against a local (development) server: the runelite.local system property. */
	public static boolean getLocalEnabled()
	{
		return Boolean.getBoolean("runelite.local");
	}
}
