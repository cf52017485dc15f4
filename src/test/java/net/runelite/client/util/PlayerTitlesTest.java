/*
 * Checks how PlayerTitles reads a player's title slots, with slot 0 as the prefix and slot 1 as
 * the suffix. The raw forms keep colour and image tags but lose the shadow tag and trailing space,
 * while the plain forms strip every tag. decorate joins prefix, name and suffix with single
 * spaces.
 */
package net.runelite.client.util;

import static org.junit.Assert.assertEquals;

import net.runelite.api.Player;
import org.junit.Test;

public class PlayerTitlesTest
{
	@Test
	public void readsTheTitleSlotsWithAndWithoutTags()
	{
		Player player = new Player();
		player.setTitles(new String[]{"<shad=000000><col=ff0000>Lord</col></shad> ", "<img=1>the Brave"});

		assertEquals("<col=ff0000>Lord</col>", PlayerTitles.rawPrefix(player));
		assertEquals("<img=1>the Brave", PlayerTitles.rawSuffix(player));
		assertEquals("Lord", PlayerTitles.prefix(player));
		assertEquals("the Brave", PlayerTitles.suffix(player));
		assertEquals("Lord Zezima the Brave", PlayerTitles.decorate("Zezima", player, false));
	}

	@Test
	public void emptySlotsLeaveTheNameAlone()
	{
		Player player = new Player();
		// A one-slot array has a null prefix slot and no suffix slot at all, and both read as
		// empty text.
		player.setTitles(new String[]{null});
		assertEquals("", PlayerTitles.prefix(player));
		assertEquals("", PlayerTitles.suffix(player));
		assertEquals("Zezima", PlayerTitles.decorate("Zezima", player, true));
		// An empty prefix adds no leading space before the name.
		player.setTitles(new String[]{"", "the Brave"});
		assertEquals("Zezima the Brave", PlayerTitles.decorate("Zezima", player, true));
		// A null player gives an empty prefix rather than failing.
		assertEquals("", PlayerTitles.prefix(null));
	}
}
