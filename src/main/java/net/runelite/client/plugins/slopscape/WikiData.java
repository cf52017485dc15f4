package net.runelite.client.plugins.slopscape;

import java.util.ArrayList;
import java.util.List;

/**
 * The wiki page the server sends as sentinel chat lines, assembled line by line:
 * <pre>
 * ~wk|P|type|tab|version|f2p 1/0|title                  a page starts
 * ~wk|E|kind|tab|version|label|value                    one entry (kind 0 a fact, 1 a place "x,y,plane")
 * ~wk|D|kind|obj|label|rarity|qty|your rarity|your qty|query   a drops row
 * ~wk|S|kind|obj|label|rarity|qty|your rarity|your qty|query   a sources row
 * ~wk|X                                                 the page is complete
 * </pre>
 * The last field of a line takes the rest of it, so values may hold [[target|text]] links.
 */
final class WikiData
{
	static final String PREFIX = "~wk|";

	/** One entry of a page's tab. */
	static final class Entry
	{
		final int kind;
		final String tab, version;
		/** The label, and the value. */
		final String label, value;

		Entry(int kind, String tab, String version, String label, String value)
		{
			this.kind = kind;
			this.tab = tab;
			this.version = version;
			this.label = label;
			this.value = value;
		}

		/** Whether this entry shows on that version of the page; an entry of no version shows on all. */
		boolean showsVersion(String v)
		{
			return version.isEmpty() || version.equals(v);
		}
	}

	/** A whole page: its kind ('i' item, 'b'/'m' monster, 'q' quest, 'k' skill, 'l' location,
	 *  'n' npc, 's' shop), the tab shown, the version shown, its entries and its table rows. */
	static final class Page
	{
		final char type;
		/** The tab shown: ov, st, cb, rw, xp, pr, or dr (drops), so (sources). */
		String tab;
		final String version;
		final boolean f2p;
		final String title;
		final List<Entry> entries = new ArrayList<>();
		final List<DropViewerData.Row> drops = new ArrayList<>();
		final List<DropViewerData.Row> sources = new ArrayList<>();

		Page(char type, String tab, String version, boolean f2p, String title)
		{
			this.type = type;
			this.tab = tab;
			this.version = version;
			this.f2p = f2p;
			this.title = title;
		}
	}

	private Page pending;
	private volatile Page page;

	/** Takes one sentinel line; answers the page when this line completes it. */
	Page accept(String line)
	{
		if (line == null || !line.startsWith(PREFIX))
		{
			return null;
		}
		String[] f = line.substring(PREFIX.length()).split("\\|", -1);
		try
		{
			switch (f[0])
			{
				case "P":
					pending = f.length < 6 ? null
						: new Page(f[1].isEmpty() ? '?' : f[1].charAt(0), f[2], f[3], "1".equals(f[4]), rest(f, 5));
					return null;
				case "E":
					if (pending != null && f.length >= 6)
					{
						pending.entries.add(new Entry(Integer.parseInt(f[1]), f[2], f[3], f[4], rest(f, 5)));
					}
					return null;
				case "D":
				case "S":
					if (pending != null && f.length >= 9)
					{
						DropViewerData.Row r = new DropViewerData.Row();
						r.kind = f[1].isEmpty() ? '?' : f[1].charAt(0);
						r.obj = f[2].isEmpty() ? -1 : Integer.parseInt(f[2]);
						r.label = f[3];
						r.rarity = f[4];
						r.qty = f[5];
						r.yourRarity = f[6];
						r.yourQty = f[7];
						r.query = f[8].isEmpty() ? null : rest(f, 8);
						(f[0].equals("D") ? pending.drops : pending.sources).add(r);
					}
					return null;
				case "X":
					if (pending == null)
					{
						return null;
					}
					page = pending;
					pending = null;
					return page;
				default:
					return null;
			}
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	private static String rest(String[] f, int from)
	{
		return String.join("|", java.util.Arrays.copyOfRange(f, from, f.length));
	}

	/** The last complete page, or null. */
	Page page()
	{
		return page;
	}

	void clear()
	{
		pending = null;
		page = null;
	}
}
