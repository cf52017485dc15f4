/*
 * Tests how WikiDrops puts drop rows into titled sections, and how it names a row. Rows are
 * grouped by their kind letter, and the rows in each group are ordered commonest first.
 */
package net.runelite.client.plugins.slopscape;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;

public class WikiDropsTest
{
	/**
	 * Builds a bare row with only the three fields that sectioning reads.
	 */
	private static DropViewerData.Row row(char kind, String label, String rarity)
	{
		DropViewerData.Row r = new DropViewerData.Row();
		r.kind = kind;
		r.label = label;
		r.rarity = rarity;
		return r;
	}

	@Test
	public void dropsAreGroupedByKindWithTheRareTableUnderItsRowAndTheCommonestFirst()
	{
		// The kinds are mixed on purpose: A, M, S, R and T, plus '?', which matches no known kind.
		List<DropViewerData.Row> rows = new ArrayList<>(List.of(row('T', "Head", "1/6000"), row('M', "Whip", "1/512"),
			row('S', "Rare drop table", "5/128"), row('R', "Key (RDT)", "1/6400"), row('M', "Coins", "35/128"),
			row('A', "Ashes", "Always"), row('?', "Odd", "1/2")));
		List<WikiDrops.Section> sections = WikiDrops.sections(rows, false);

		// Section order is fixed whatever the input order. The "S" row's rarity 5/128 becomes
		// 1/25.6 in its title, its "R" row sits under it, and the unknown '?' row ends up in
		// "Other drops".
		assertEquals(List.of("Always", "Main table", "Rare drop table, 1/25.6", "Tertiary", "Other drops"),
			sections.stream().map(s -> s.title).collect(Collectors.toList()));
		// Coins at 35/128 is far commoner than Whip at 1/512, so it comes first.
		assertEquals(List.of("Coins", "Whip"), sections.get(1).rows.stream().map(r -> r.label).collect(Collectors.toList()));
		// name() strips the " (RDT)" suffix from the label.
		assertEquals("Key", WikiDrops.name(sections.get(2).rows.get(0)));
		// With the flag set to true, all seven rows go into a single section.
		assertEquals(1, WikiDrops.sections(rows, true).size());
	}
}
