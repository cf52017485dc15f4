/*
 * Builds the client configuration from a bundled classpath resource and then overrides the world
 * connection settings from system properties. fetch sorts each key=value line into applet or class
 * loader properties. applyWorldOverride runs last, so its entries replace any values for the same
 * keys read from the file.
 */
package net.runelite.client.rs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Loader for client properties bundled as a classpath resource
 */
public class ZionscapeClientConfigLoader
{
	/**
	 * Load the bundled config file and apply the world override.
	 *
	 * @return the loaded RSConfig
	 * @throws IOException if reading the config file fails
	 */
	RSConfig fetch() throws IOException
	{
		RSConfig config = new RSConfig();
		InputStreamReader configStreamReader = new InputStreamReader(getClass().getResourceAsStream("/jav_config.ws"));

		try (BufferedReader configReader = new BufferedReader(configStreamReader))
		{
			String line;
			int equalsIdx;

			// Lines without '=' are skipped. A "msg" line is dropped. For "param=" lines, the rest
			// of the line is split again at its first '=', so "param=5=abc" stores applet key "5"
			// with value "abc". Any other key goes to the class loader properties.
			while ((line = configReader.readLine()) != null)
			{
				equalsIdx = line.indexOf('=');
				if (equalsIdx == -1)
				{
					continue;
				}

				String key = line.substring(0, equalsIdx);

				switch (key)
				{
					case "param":
						line = line.substring(equalsIdx + 1);
						equalsIdx = line.indexOf('=');
						key = line.substring(0, equalsIdx);
						config.getAppletProperties().put(key, line.substring(equalsIdx + 1));
						break;
					case "msg":
						break;
					default:
						config.getClassLoaderProperties().put(key, line.substring(equalsIdx + 1));
						break;
				}
			}
		}

		applyWorldOverride(config);
		return config;
	}

	private static void applyWorldOverride(final RSConfig config)
	{
		// Each setting falls back to its default when the property is unset, or when it is blank
		// after trimming, so -Dzionscape.world.port=" " still yields the default port.
		final String host = System.getProperty("zionscape.world.host", "203.0.113.10").trim();
		final String port = System.getProperty("zionscape.world.port", "43594").trim();
		final String worldId = System.getProperty("zionscape.world.id", "1").trim();

		final String resolvedHost = host.isEmpty() ? "203.0.113.10" : host;
		final String resolvedPort = port.isEmpty() ? "43594" : port;
		final String resolvedWorldId = worldId.isEmpty() ? "1" : worldId;

		System.out.println("Selected world: " + resolvedWorldId);
		System.out.println("Connecting to host: " + resolvedHost);
		System.out.println("Connecting to port: " + resolvedPort);

		// The host is used both for the codebase and for applet keys 13 and 17, with key 17 always
		// on port 9292. The resolved port is printed but never stored in the config.
		config.getClassLoaderProperties().put("codebase", "http://" + resolvedHost + "/");
		config.getAppletProperties().put("13", resolvedHost);
		config.getAppletProperties().put("14", resolvedWorldId);
		config.getAppletProperties().put("17", "http://" + resolvedHost + ":9292/worlds.ws");
	}
}
