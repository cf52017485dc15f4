/*
 * Checks that the config loader reads the client config that ships with it and points it at the
 * world named by the zionscape.world.host and zionscape.world.id properties. Both properties are
 * cleared after the test.
 */
package net.runelite.client.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.IOException;
import java.util.Map;
import org.junit.After;
import org.junit.Test;

public class ZionscapeClientConfigLoaderTest
{
	@After
	public void clear()
	{
		System.clearProperty("zionscape.world.host");
		System.clearProperty("zionscape.world.id");
	}

	@Test
	public void readsTheBundledConfigAndPointsItAtTheChosenWorld() throws IOException
	{
		// The spaces around the host are trimmed in every value below.
		System.setProperty("zionscape.world.host", " 127.0.0.1 ");
		System.setProperty("zionscape.world.id", "2");
		RSConfig config = new ZionscapeClientConfigLoader().fetch();

		Map<String, String> loader = config.getClassLoaderProperties();
		assertEquals("client.class", loader.get("initial_class"));
		// The codebase is built from the host alone.
		assertEquals("http://127.0.0.1/", loader.get("codebase"));
		// The msg and param entries are kept out of the loader properties.
		assertFalse(loader.containsKey("msg") || loader.containsKey("param"));
		// The applet properties hold exactly these three entries: the host, the world id, and a
		// worlds address on port 9292 of the same host.
		assertEquals(Map.of("13", "127.0.0.1", "14", "2", "17", "http://127.0.0.1:9292/worlds.ws"), config.getAppletProperties());
	}
}
