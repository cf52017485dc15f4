// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.plugins.banktags;

import lombok.Getter;
import lombok.Setter;
import net.runelite.client.plugins.Plugin;

/** The host's bank tags plugin: the tag layout shown in the bank, null when none. */
public class BankTagsPlugin extends Plugin
{
	@Getter
	@Setter
	private Object activeLayout;
}
