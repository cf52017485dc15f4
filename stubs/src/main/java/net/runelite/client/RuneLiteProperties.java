// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/** The host's build and run properties. */
public class RuneLiteProperties
{
	/** Whether the client runs against a local (development) server: the runelite.local system property. */
	public static boolean getLocalEnabled()
	{
		return Boolean.getBoolean("runelite.local");
	}

	private static final Properties PROPERTIES = new Properties();

	static
	{
		try (InputStream in = RuneLiteProperties.class.getResourceAsStream("runelite.properties"))
		{
			PROPERTIES.load(in);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	/** The build's properties: runelite.properties beside this class. */
	public static Properties getProperties()
	{
		return PROPERTIES;
	}
}
