// Stand-in for the host client: the example host's client loader (see README).
package net.runelite.client.rs;

import java.io.IOException;
import java.util.TreeMap;
import lombok.extern.slf4j.Slf4j;

/** Reads the game client's config before the game is loaded; the stand-in prints it. */
@Slf4j
public class ClientLoader
{
	public RSConfig load() throws IOException
	{
		RSConfig config = new ZionscapeClientConfigLoader().fetch();
		log.info("client config: {}, applet parameters {}", new TreeMap<>(config.getClassLoaderProperties()),
			new TreeMap<>(config.getAppletProperties()));
		return config;
	}
}
