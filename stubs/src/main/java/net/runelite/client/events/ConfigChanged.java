// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.events;

import lombok.Data;

@Data
public class ConfigChanged
{
	private String group;
	private String key;
	private String oldValue;
	private String newValue;
}
