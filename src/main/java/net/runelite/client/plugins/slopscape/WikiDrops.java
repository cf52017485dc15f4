package net.runelite.client.plugins.slopscape;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;
import java.util.function.IntPredicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The body of a Drops results page: the wiki's drops table, either the drops of a
 * monster or the sources of an item. Rows are grouped into sections; rare drop table
 * rows go under the shared-table row before them.
 */
final class WikiDrops
{
	static final int ROW_H = DropViewerView.ROW_H;
	/** Height of the header bar above each section. */
	static final int HEAD_H = 20;
	/** Horizontal gap between columns. */
	static final int GAP = 12;
	/** The wiki lists a rare-table row as "Item name (RDT)"; the RDT mark says so already. */
	static final String RDT_SUFFIX = " (RDT)";
	/** Widest the table is drawn, so the columns don't stretch on wide windows. */
	static final int MAX_W = 620;

	/** A section of the table, beneath its header. */
	static final class Section
	{
		final String title;
		final List<DropViewerData.Row> rows = new ArrayList<>();
		Section(String title) { this.title = title; }
	}

	/**
	 * The title for each drop kind, in display order. Shared tables get their name
	 * from the row that carries them.
	 */
	private static final String[][] KINDS = { { "A", "Always" }, { "P", "Pre-roll" },
		{ "M", "Main table" }, { "S", "" }, { "X", "Extra rolls" },
		{ "T", "Tertiary" }, { "W", "Drops (from the wiki)" } };

	/** Group into sections in display order; rare table rows go under their shared-table row. */
	static List<Section> sections(List<DropViewerData.Row> rows, boolean sources)
	{
		List<Section> out = new ArrayList<>();

		if (sources)
		{
			// A source list is one untitled section.
			Section s = new Section("");
			s.rows.addAll(rows);
			out.add(s);
			return out;
		}

		Map<String, Section> byKind = new LinkedHashMap<>();
		for (String[] k : KINDS)
			if (!k[0].equals("S"))
				byKind.put(k[0], new Section(k[1]));
		List<Section> shared = new ArrayList<>();
		Section other = new Section("Other drops");

		Section lastShared = null;
		for (DropViewerData.Row r : rows)
		{
			if (r.kind == 'S')
			{
				lastShared = new Section(r.label.isEmpty() ? "Shared table" :
					r.label + (r.rarity.isEmpty() ? "" : ", " + WikiFormat.rarity(r.rarity)));
				shared.add(lastShared);
			}
			else if (r.kind == 'R')
			{
				// Goes under the shared-table row before it, or a section of its own if there is none.
				if (lastShared == null)
				{
					lastShared = new Section("Rare drop table");
					shared.add(lastShared);
				}
				lastShared.rows.add(r);
			}
			else
			{
				Section s = byKind.get(String.valueOf(r.kind));
				(s != null ? s : other).rows.add(r);
			}
		}

		for (String[] k : KINDS)
		{
			if (k[0].equals("S"))
				out.addAll(shared);
			else
				out.add(byKind.get(k[0]));
		}
		out.add(other);
		out.removeIf(section -> section.rows.isEmpty());

		// Most common first, within a section.
		for (Section s : out)
			s.rows.sort(Comparator.<DropViewerData.Row>comparingDouble(r -> -WikiFormat.chance(r.rarity)));
		return out;
	}

	static String name(DropViewerData.Row r)
	{
		return r.kind == 'R' && r.label.endsWith(RDT_SUFFIX)
			? r.label.substring(0, r.label.length() - RDT_SUFFIX.length()) : r.label;
	}

	/** A short note on how a drop is rolled, shown beside its name. */
	static String kindMark(DropViewerData.Row r)
	{
		switch (r.kind)
		{
			case 'P': return "pre-roll";
			case 'R': return "rare drop table";
			case 'T': return "tertiary";
			case 'X': return "extra roll";
			default: return "";
		}
	}

	/** How common the drop is, as a colour. */
	static Color band(String rarity)
	{
		double c = WikiFormat.chance(rarity);
		if (c <= 0) return SlopStyle.WHITE;
		if (c >= 1) return SlopStyle.INFO;
		double n = 1.0 / c;
		return n <= 25.0001 ? SlopStyle.GOOD
			: n <= 100.0001 ? SlopStyle.RARITY_UNCOMMON
				: n <= 1000.0001 ? SlopStyle.RARITY_RARE : SlopStyle.BAD;
	}

	/** Shared-table and wiki-only rows have no personal rate. */
	private static boolean hasYours(DropViewerData.Row r)
	{
		return r.kind != 'S' && r.kind != 'W';
	}

	private final Font small;
	private IntFunction<BufferedImage> icons = id -> null;
	private IntPredicate members;

	WikiDrops(Font small)
	{
		this.small = small;
	}

	void setIcons(IntFunction<BufferedImage> icons)
	{
		this.icons = icons;
	}

	void setMembers(IntPredicate members)
	{
		this.members = members;
	}

	/** The table's column positions, measured per section. */
	private static final class Columns
	{
		int nameX, levelRight, levelW, qtyRight, qtyW, notedX, rarityRight, yoursRight;
		boolean yours;
	}

	/** Name and level are one cell in the wikitext ("Terror dog (level 64)"); split them so
	 * the level becomes a column. */
	private static final Pattern LEVEL = Pattern.compile("^(.+) \\(level (\\d[\\d, ]*)\\)$");
	static String[] nameLevel(DropViewerData.Row r)
	{
		Matcher m = LEVEL.matcher(r.label);
		return m.matches() ? new String[] { m.group(1), m.group(2) } : new String[] { r.label, "" };
	}

	private Columns columns(Graphics2D g, List<Section> sections, boolean sources, int left, int right)
	{
		int qtyW = WikiText.width(g, small, "Qty"), rarW = WikiText.width(g, small, "Rarity"),
			yoursW = WikiText.width(g, small, "Yours"), levelW = 0;
		// The noted column only takes space when some row has a noted amount.
		boolean noted = false, yours = false;
		for (Section s : sections)
			for (DropViewerData.Row r : s.rows)
			{
				String[] q = WikiFormat.quantity(r.qty);
				qtyW = Math.max(qtyW, WikiText.width(g, small, q[0]));
				String level = sources ? nameLevel(r)[1] : "";
				if (!level.isEmpty())
					levelW = Math.max(levelW, Math.max(WikiText.width(g, small, "Level"),
						WikiText.width(g, small, level)));
				noted |= !q[1].isEmpty();
				rarW = Math.max(rarW, WikiText.width(g, small, WikiFormat.rarity(r.rarity)));
				if (hasYours(r))
				{
					yours = true;
					String yr = r.yourRarity.isEmpty() ? r.rarity : r.yourRarity;
					yoursW = Math.max(yoursW, WikiText.width(g, small, WikiFormat.rarity(yr)));
				}
			}
		Columns c = new Columns();
		c.yours = yours;
		c.yoursRight = right;
		c.rarityRight = yours ? right - yoursW - GAP : right;
		int notedW = noted ? WikiText.width(g, small, "noted") + 4 : 0;
		c.notedX = c.rarityRight - rarW - GAP - notedW + 4;
		c.qtyRight = c.notedX - (noted ? 4 : 0);
		c.qtyW = qtyW;
		c.levelRight = levelW > 0 ? c.qtyRight - qtyW - GAP : 0;
		c.levelW = levelW;
		c.nameX = left + 32;
		return c;
	}

	private int nameEnd(Graphics2D g, Columns c, String qty)
	{
		return c.levelRight > 0 ? c.levelRight - c.levelW - GAP
			: c.qtyRight - WikiText.width(g, small, qty) - GAP;
	}

	/** Lays out the sections from ty, painting them and collecting click targets when draw
	 * is set; returns the first free y. */
	int paint(Graphics2D g, List<Section> sections, boolean sources, boolean f2p, Rectangle bd,
		int left, int right, int ty, Point mouse, boolean draw, List<WikiView.Hit> hitsOut)
	{
		// A wide window doesn't stretch the columns.
		right = Math.min(right, left + MAX_W);
		int rowW = right - bd.x + 2;

		for (Section s : sections)
		{
			Columns c = columns(g, Collections.singletonList(s), sources, left, right);
			if (draw)
			{
				g.setColor(SlopStyle.PANEL);
				g.fillRect(bd.x + 2, ty, rowW, HEAD_H - 2);
				String first = s.title.isEmpty() ? sources ? "Monster" : "Item" : s.title;
				int headRight = (c.levelRight > 0 ? c.levelRight - c.levelW : c.qtyRight - WikiText.width(g, small, "Qty")) - GAP;
				WikiText.draw(g, small, first, s.title.isEmpty() ? c.nameX : left, ty + 13, SlopStyle.ORANGE, headRight - left);
				if (c.levelRight > 0)
					WikiText.right(g, small, "Level", c.levelRight, ty + 13, SlopStyle.ORANGE);
				WikiText.right(g, small, "Qty", c.qtyRight, ty + 13, SlopStyle.ORANGE);
				WikiText.right(g, small, "Rarity", c.rarityRight, ty + 13, SlopStyle.ORANGE);
				if (c.yours)
					WikiText.right(g, small, "Yours", c.yoursRight, ty + 13, SlopStyle.ORANGE);
			}
			ty += HEAD_H;

			int stripe = 0;
			for (DropViewerData.Row r : s.rows)
			{
				Rectangle rr = new Rectangle(bd.x + 2, ty, rowW, ROW_H - 1);
				boolean clickable = r.query != null && !r.query.isEmpty();
				if (draw)
				{
					boolean hot = clickable && rr.contains(mouse) && bd.contains(mouse);
					row(g, r, rr, left, c, hot, stripe % 2 == 0, sources, f2p);
					// A monster row opens its drops, an item row its sources.
					if (clickable)
						hitsOut.add(new WikiView.Hit(rr, "wiki " + r.query + (sources ? " drops" : " sources"), null, 0));
				}
				stripe++;
				ty += ROW_H;
			}
			ty += 4;
		}
		return ty;
	}

	private void row(Graphics2D g, DropViewerData.Row r, Rectangle rr, int left, Columns c,
		boolean hot, boolean alt, boolean sources, boolean f2p)
	{
		int ty = rr.y;
		// Alternating stripes and a hover tint.
		g.setColor(hot ? SlopStyle.ROW_HOT : alt ? SlopStyle.ROW_ALT : SlopStyle.BODY);
		g.fillRect(rr.x, rr.y, rr.width, rr.height);

		BufferedImage img = r.obj >= 0 ? icons.apply(r.obj) : null;
		if (img != null)
			g.drawImage(img, left, ty + 1, 27, 24, null);

		String[] q = WikiFormat.quantity(r.qty);
		int qtyW = WikiText.width(g, small, q[0]);
		// Marks ride with the name rather than taking a column of their own.
		String mark = sources ? kindMark(r) : "";
		// On the drops side in free-to-play, members items are marked.
		if (!sources && f2p && members != null && r.obj >= 0 && members.test(r.obj))
			mark = "(m)";
		int nameMax = nameEnd(g, c, q[0]) - c.nameX;
		// Wiki-only and shared-table rows are drawn in parchment.
		Color nameColour = r.kind == 'W' || r.kind == 'S' ? SlopStyle.PARCHMENT : SlopStyle.WHITE;

		int markW = mark.isEmpty() ? 0 : WikiText.width(g, small, mark) + 4;
		String[] nl = sources ? nameLevel(r) : new String[] { name(r), "" };
		if (c.levelRight > 0 && !nl[1].isEmpty())
			WikiText.right(g, small, nl[1], c.levelRight, ty + 17, SlopStyle.WHITE);
		int nw = WikiText.draw(g, small, nl[0], c.nameX, ty + 17, nameColour,
			Math.max(20, nameMax - markW));
		if (!mark.isEmpty() && nw + markW <= nameMax)
			WikiText.draw(g, small, mark, c.nameX + nw + 4, ty + 17, SlopStyle.GREY);
		WikiText.draw(g, small, q[0], c.qtyRight - qtyW, ty + 17, SlopStyle.WHITE);
		if (!q[1].isEmpty())
			WikiText.draw(g, small, q[1], c.notedX, ty + 17, SlopStyle.GREY);
		String rar = WikiFormat.rarity(r.rarity);
		WikiText.right(g, small, rar, c.rarityRight, ty + 17, band(rar));
		if (c.yours && hasYours(r))
		{
			// Your own rate beside the wiki's, tinted only when it differs; your quantity
			// goes above it.
			boolean changed = !r.yourRarity.isEmpty() || !r.yourQty.isEmpty();
			String yr = WikiFormat.rarity(r.yourRarity.isEmpty() ? r.rarity : r.yourRarity);
			WikiText.right(g, small, yr, c.yoursRight, ty + 17, changed ? band(yr) : SlopStyle.GREY);
			if (!r.yourQty.isEmpty())
				WikiText.right(g, small, "x" + WikiFormat.quantity(r.yourQty)[0], c.yoursRight, ty + 8, SlopStyle.GOOD);
		}
	}
}
