/*
 * Tests the WikiFormat text helpers. Rarities become "1/n" with digit grouping, and chance() reads
 * that form back as a probability. Quantities, values and signed bonuses are formatted for
 * display, and "key:value" lists are parsed into maps.
 */
package net.runelite.client.plugins.slopscape;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import org.junit.Test;

public class WikiFormatTest
{
	@Test
	public void raritiesAreShownOneInNAndReadInEitherForm()
	{
		// Each fraction is reduced to one in n: 2/128 gives 1/64, and 5/128 gives 128/5 = 25.6,
		// kept with one decimal. A percentage is inverted, so 0.5% gives 100/0.5 = 200.
		assertEquals("1/64", WikiFormat.rarity("2/128"));
		assertEquals("1/25.6", WikiFormat.rarity("5/128"));
		assertEquals("1/6,400", WikiFormat.rarity("1/6400"));
		assertEquals("1/200", WikiFormat.rarity("0.5%"));
		assertEquals("Always", WikiFormat.rarity("Always"));
		assertEquals("Varies", WikiFormat.rarity("Varies"));

		// chance() accepts the grouped form "1/6,400" and returns 1/6400.
		assertEquals(1 / 6400.0, WikiFormat.chance(WikiFormat.rarity("1/6400")), 1e-12);
		assertEquals(0, WikiFormat.chance("Varies"), 0);
		// Both a word and a zero denominator give 0 rather than failing.
		assertEquals(0, WikiFormat.chance("1/0"), 0);
	}

	@Test
	public void valuesQuantitiesAndBonuses()
	{
		// The range is grouped, and the note in parentheses is split off into the second element,
		// which is empty when there is no note.
		assertArrayEquals(new String[]{"1,000-2,000", "noted"}, WikiFormat.quantity("1000-2000 (noted)"));
		assertArrayEquals(new String[]{"5", ""}, WikiFormat.quantity("5"));
		assertEquals("120,001 coins", WikiFormat.value("Value", "120001"));
		// Attack speed is shown in ticks and seconds: 4 ticks × 0.6 s = 2.4 s.
		assertEquals("4 ticks (2.4s)", WikiFormat.value("Attack speed", "4"));
		// Bold quotes and <br> are removed and double spaces are collapsed, while link markup is
		// kept.
		assertEquals("[[Stab]] and slash", WikiFormat.value("Attack style", "'''[[Stab]]'''<br>and  slash"));
		assertEquals("+82", WikiFormat.signed(82.0));
		assertEquals("-2.5", WikiFormat.signed(-2.5));

		// Keys are lower-cased. "magic:x" has no numeric value and "crush" has no value at all, so
		// both are dropped.
		Map<String, Double> bonuses = WikiFormat.pairs("stab:+5, Slash:-2,magic:x,crush");
		assertEquals(Map.of("stab", 5.0, "slash", -2.0), bonuses);
		// A list in which nothing parses gives null, the same as a null input.
		assertNull(WikiFormat.pairs("magic:x"));
		assertNull(WikiFormat.pairs(null));

		// Keys that are absent are filled in as "No", "yes" becomes "Immune" and "not immune"
		// becomes "No". Any other value, such as "Partly", is kept as given.
		assertEquals(Map.of("poison", "Immune", "venom", "No", "cannons", "No", "thralls", "No", "burn", "Partly"),
			WikiFormat.immunities("poison:yes,venom:not immune,burn:Partly"));
		assertNull(WikiFormat.immunities(null));
		assertTrue(WikiFormat.dim("[[None]]"));
		assertFalse(WikiFormat.dim("Yes"));
	}
}
