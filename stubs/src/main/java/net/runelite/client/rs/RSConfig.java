// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.rs;

import java.util.HashMap;
import java.util.Map;
import lombok.Getter;

/** The game client's config: the class loader's properties and the applet's parameters. */
@Getter
public class RSConfig
{
	private final Map<String, String> appletProperties = new HashMap<>();
	private final Map<String, String> classLoaderProperties = new HashMap<>();
}
