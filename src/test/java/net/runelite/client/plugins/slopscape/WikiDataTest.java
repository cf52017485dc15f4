/*
 * Tests WikiData, which collects "~wk|" lines into one page and hands it out only when the closing
 * "X" line arrives. A "P" line starts a page; "E" lines add entries, "S" lines add sources and "D"
 * lines add drops. A later "P" line drops any page still being built, and malformed lines are
 * skipped.
 */
package net.runelite.client.plugins.slopscape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;

public class WikiDataTest
{
	@Test
	public void aPageIsAnsweredOnlyWhenComplete()
	{
		WikiData data = new WikiData();
		// Each line before the closing one answers null, and page() stays null until then.
		assertNull(data.accept("~wk|P|i|ov|v1|1|Abyssal whip"));
		assertNull(data.accept("~wk|E|0|ov||Slot|[[Weapon slot|Weapon]]"));
		assertNull(data.accept("~wk|E|0|ov|v2|Value|1"));
		assertNull(data.accept("~wk|S|M|-1|Abyssal demon|1/512|1|||abyssal demon"));
		assertNull(data.page());
		// The "X" line returns the finished page, and page() then returns that same object.
		WikiData.Page page = data.accept("~wk|X");

		assertSame(page, data.page());
		assertEquals("ov", page.tab);
		// the last field keeps its pipes; an entry of another version is kept but not shown
		assertEquals("[[Weapon slot|Weapon]]", page.entries.get(0).value);
		// The first entry has an empty version and is shown for the page's "v1"; the second is
		// tagged "v2" and is not.
		assertEquals(List.of(true, false), page.entries.stream().map(e -> e.showsVersion(page.version)).collect(Collectors.toList()));
		assertEquals("abyssal demon", page.sources.get(0).query);
		assertEquals(-1, page.sources.get(0).obj);
	}

	@Test
	public void aNewStartDropsAPartPageAndBadLinesAreSkipped()
	{
		WikiData data = new WikiData();
		// An "X" line with no page being built answers null.
		assertNull(data.accept("~wk|X"));
		data.accept("~wk|P|m|ov||0|Imp");
		data.accept("~wk|E|0|ov||Examine|Old.");
		// The second "P" line throws away the Imp page and its Examine entry, so the finished page
		// has no entries.
		data.accept("~wk|P|m|dr||0|Black demon");
		// The kind "x" is not a number, so this entry is dropped.
		data.accept("~wk|E|x|ov||Examine|Bad kind.");
		// The object field "abc" is not a number, so this drop is dropped.
		data.accept("~wk|D|M|abc|Black sword|1/32|1|||black sword");
		// This row is too short, so it is dropped.
		data.accept("~wk|D|M|1341|Short row");
		// This row is kept; its empty query field comes back as null.
		data.accept("~wk|D|T|-1|Clue scroll (hard)|1/128|1|||");
		WikiData.Page page = data.accept("~wk|X");

		assertEquals("Black demon", page.title);
		assertEquals(0, page.entries.size());
		assertEquals(1, page.drops.size());
		assertNull(page.drops.get(0).query);

		// clear() also forgets a finished page.
		data.clear();
		assertNull(data.page());
	}
}
