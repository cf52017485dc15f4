/*
 * Turns one wiki page tab into titled boxes and paints them. blocks() merges the tab's entries
 * into facts, picks a box plan by page type and tab code, and gives each fact to the first section
 * that lists its label. On combat tabs it first adds bonus grids, and any unclaimed facts go into
 * a trailing untitled box. One used-label set is passed through plan, itemBonuses and
 * monsterCombat so that no label is rendered twice. paint() then measures labels across all boxes,
 * draws headings, hands grids to WikiGrid and lays facts out in one to three columns; headings and
 * facts move y the same way whether or not draw is set.
 */
package net.runelite.client.plugins.slopscape;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/** Turns a wiki page's parsed tabs into titled boxes: facts as label: value pairs, and bonus grids
 *  with signed, colored values. */
final class WikiFacts
{
	/**
	 * One rendered pair: the label stays raw so plans can match it, while the value has already
	 * been through WikiFormat.value.
	 */
	static final class Fact
	{
		final String label, value;

		Fact(String label, String value)
		{
			this.label = label;
			this.value = value;
		}
	}

	/** A box: either a fact pairs block, or a grid block. {@code title} may be null for an untitled
	 *  box; {@code icon} is a key for the icon lookup. */
	static final class Block
	{
		final String title;
		final String icon;
		final List<Fact> facts = new ArrayList<>();
		/**
		 * A non-null grid makes this a grid box: paint draws only the grid and skips facts, and
		 * leftovers are never merged into it.
		 */
		WikiGrid grid;

		Block(String title, String icon)
		{
			this.title = title;
			this.icon = icon;
		}
	}

	/** Per-template box plan: section, [icon], then the fact labels it owns. Labels not listed fall to
	 *  a trailing untitled block. */
	static final String[][] ITEM_OVERVIEW = {
			{"Properties", null, "Members", "Tradeable", "Quest", "Examine"},
			{"Values", null, "Value", "High alchemy", "Buy limit", "Weight"},
	};
	/**
	 * Each row is title (null means no heading), icon key, then the labels in display order; a
	 * section with none of its labels present produces no box.
	 */
	static final String[][] MONSTER_OVERVIEW = {
			{"Combat info", "combat", "Combat level", "Hitpoints", "Max hit", "Attack speed", "Attack style",
					"Aggressive", "Poisonous", "Weakness"},
			{"General", null, "Members", "Size", "Respawn", "Attributes"},
			{"Slayer", "slayer", "Slayer level", "Slayer XP", "Slayer category", "Slayer masters"},
	};
	/** Facts shown after the bonus grids on the combat tabs. */
	static final String[][] ITEM_EQUIPMENT = {{"Equipment", null, "Slot", "Requirements", "Attack speed",
			"Attack range", "Combat style"}};
	/**
	 * Untitled, so leftover facts on the monster combat tab merge into this box instead of opening
	 * a second untitled one.
	 */
	static final String[][] MONSTER_COMBAT_REST = {{null, null, "Flat armour", "XP bonus"}};
	static final String[][] QUEST_OVERVIEW = {{"Details", null, "Start point", "Start location", "Difficulty",
			"Length", "Members", "Series", "Quest points"}};
	static final String[][] QUEST_REWARDS = {{null, null, "Quest points"}};
	static final String[][] SKILL_OVERVIEW = {{"Details", null, "Members", "Type", "Your level"}};
	static final String[][] SKILL_EXPERIENCE = {{"Your progress", null, "Your level", "Your XP", "Next level",
			"Level 99", "Level cap"}};
	static final String[][] SKILL_PRESTIGE = {{"Prestige", null, "Prestiges", "Level cap", "Server ceiling"},
			{"Renown", null, "Your Renown", "Lifetime Renown", "Next prestige"}};
	static final String[][] LOCATION_OVERVIEW = {
			{"Details", null, "Type", "Location", "Also called", "Members"},
			{"Travel", null, "Teleports"},
			{"In SlopScape", null, "Here"},
	};
	static final String[][] NPC_OVERVIEW = {{"Details", null, "Location", "Members", "Quests", "Examine"},
			{"Interaction", null, "Options", "Shop"}};
	static final String[][] SHOP_OVERVIEW = {{"Shop", null, "Owner", "Location", "Specialty", "Members"}};

	private final Font small;
	/** Icon lookup by key for block headings; yields null when there is no icon. */
	private Function<String, BufferedImage> icons = k -> null;

	WikiFacts(Font small)
	{
		this.small = small;
	}

	/**
	 * A null argument restores the no-icon lookup, so paint can call apply without a null check.
	 */
	void setIcons(Function<String, BufferedImage> icons)
	{
		this.icons = icons == null ? (k -> null) : icons;
	}

	/** The run's label: value facts in order; an entry with an empty label continues the previous
	 *  value. */
	static List<Fact> facts(List<WikiData.Entry> run)
	{
		List<String> labels = new ArrayList<>();
		List<StringBuilder> values = new ArrayList<>();
		for (WikiData.Entry e : run)
		{
			if (e.kind != 0)
			{
				continue;
			}
			if (e.label.isEmpty() && !labels.isEmpty())
			{
				values.get(values.size() - 1).append(' ').append(e.value.trim());
				continue;
			}
			labels.add(e.label);
			values.add(new StringBuilder(e.value.trim()));
		}
		List<Fact> out = new ArrayList<>();
		for (int i = 0; i < labels.size(); i++)
		{
			out.add(new Fact(labels.get(i), WikiFormat.value(labels.get(i), values.get(i).toString())));
		}
		return out;
	}

	/** The last raw value for a label on a tab, among entries shown for the page's version. */
	static String raw(WikiData.Page p, String tab, String label)
	{
		String out = null;
		for (WikiData.Entry e : p.entries)
		{
			if (e.kind == 0 && e.tab.equals(tab) && e.label.equals(label) && e.showsVersion(p.version))
			{
				out = e.value;
			}
		}
		return out;
	}

	/**
	 * Unlike raw, the first match wins and no version filter is applied, because the run is
	 * already one tab's entries.
	 */
	private static String rawIn(List<WikiData.Entry> run, String label)
	{
		for (WikiData.Entry e : run)
		{
			if (e.kind == 0 && e.label.equals(label))
			{
				return e.value;
			}
		}
		return null;
	}

	/** A page tab's boxes, plan order then leftovers; consumed labels never render twice. */
	static List<Block> blocks(WikiData.Page p, List<WikiData.Entry> run)
	{
		List<Fact> facts = facts(run);
		List<Block> out = new ArrayList<>();
		Set<String> used = new HashSet<>();
		boolean item = p.type == 'i', monster = p.type == 'b' || p.type == 'm';
		if (item && "ov".equals(p.tab))
		{
			plan(out, facts, used, ITEM_OVERVIEW);
		}
		else if (item && "st".equals(p.tab))
		{
			// Bonus labels turned into grid rows are marked used, so their raw text does not also
			// appear among the leftovers.
			Block b = itemBonuses(run, used);
			if (b != null)
			{
				out.add(b);
			}
			plan(out, facts, used, ITEM_EQUIPMENT);
		}
		else if (monster && "ov".equals(p.tab))
		{
			plan(out, facts, used, MONSTER_OVERVIEW);
		}
		else if (monster && "cb".equals(p.tab))
		{
			// Runs before the remaining plan so that the labels it turned into grids are already
			// marked used.
			monsterCombat(p, run, out, used);
			plan(out, facts, used, MONSTER_COMBAT_REST);
		}
		else if (p.type == 'q')
		{
			plan(out, facts, used, "rw".equals(p.tab) ? QUEST_REWARDS : QUEST_OVERVIEW);
		}
		else if (p.type == 'k')
		{
			plan(out, facts, used, "xp".equals(p.tab) ? SKILL_EXPERIENCE
					: "pr".equals(p.tab) ? SKILL_PRESTIGE : SKILL_OVERVIEW);
		}
		else if ("ov".equals(p.tab) && (p.type == 'l' || p.type == 'n' || p.type == 's'))
		{
			plan(out, facts, used, p.type == 'l' ? LOCATION_OVERVIEW
					: p.type == 'n' ? NPC_OVERVIEW : SHOP_OVERVIEW);
		}
		// Everything unplanned goes into an untitled block.
		Block rest = new Block(null, null);
		// Leftovers keep their fact order.
		for (Fact f : facts)
		{
			if (!used.contains(f.label))
			{
				rest.facts.add(f);
			}
		}
		if (!rest.facts.isEmpty())
		{
			// Join a trailing untitled fact block instead of starting another one.
			if (!out.isEmpty() && out.get(out.size() - 1).grid == null
					&& out.get(out.size() - 1).title == null)
			{
				out.get(out.size() - 1).facts.addAll(rest.facts);
			}
			else
			{
				out.add(rest);
			}
		}
		return out;
	}

	/**
	 * Sections are visited in plan order, and labels in section order, not fact order. Once a
	 * label is claimed, later facts with the same label are skipped here and also excluded from
	 * leftovers. For example, an item overview with only Weight and Value yields a single "Values"
	 * box listing Value, then Weight.
	 */
	private static void plan(List<Block> out, List<Fact> facts, Set<String> used, String[][] plan)
	{
		for (String[] section : plan)
		{
			Block b = new Block(section[0], section[1]);
			for (int i = 2; i < section.length; i++)
			{
				for (Fact f : facts)
				{
					if (f.label.equals(section[i]) && !used.contains(f.label))
					{
						b.facts.add(f);
						used.add(f.label);
					}
				}
			}
			if (!b.facts.isEmpty())
			{
				out.add(b);
			}
		}
	}

	/** One signed bonus cell: '-' grey when missing, grey at zero, colored otherwise. */
	private static WikiGrid.Cell bonus(Map<String, Double> m, String key, String suffix)
	{
		// A null map or a missing key gives a grey "-". The suffix is added only when the value is
		// nonzero, so magic 15 with "%" renders as WikiFormat.signed(15) plus "%", while 0 stays
		// grey with no suffix. Negative values use BAD and positive values use WHITE.
		Double v = m == null ? null : m.get(key);
		if (v == null)
		{
			return new WikiGrid.Cell("-", SlopStyle.GREY);
		}
		return new WikiGrid.Cell((WikiFormat.signed(v) + (v != 0 ? suffix : "")),
				v == 0 ? SlopStyle.GREY : v < 0 ? SlopStyle.BAD : SlopStyle.WHITE);
	}

	/** One combat-stat level cell: '-' when the level is missing. */
	private static WikiGrid.Cell level(Map<String, Double> m, String key)
	{
		Double v = m == null ? null : m.get(key);
		return v == null ? new WikiGrid.Cell("-", SlopStyle.GREY)
				: new WikiGrid.Cell(WikiFormat.numbers(WikiFormat.plain(v)), SlopStyle.WHITE);
	}

	/** The item's combat bonus grids, for the bonus families this item actually carries. */
	static Block itemBonuses(List<WikiData.Entry> run, Set<String> used)
	{
		Map<String, Double> atk = WikiFormat.pairs(rawIn(run, "Attack bonus"));
		Map<String, Double> def = WikiFormat.pairs(rawIn(run, "Defence bonus"));
		Map<String, Double> str = WikiFormat.pairs(rawIn(run, "Strength bonus"));
		if (atk == null && def == null && str == null)
		{
			return null;
		}
		Block b = new Block("Combat bonuses", null);
		WikiGrid grid = new WikiGrid();
		String[] keys = {"stab", "slash", "crush", "magic", "ranged"};
		if (atk != null || def != null)
		{
			WikiGrid.Part p = grid.part()
					.head("Stab", null, null).head("Slash", null, null).head("Crush", null, null)
					.head("Magic", null, null).head("Ranged", "Rng", null);
			for (String[] r : new String[][]{{"Attack", "Attack bonus"}, {"Defence", "Defence bonus"}})
			{
				// A label is marked used only when its row is drawn, so an unparseable "Defence
				// bonus" still shows as a leftover fact.
				Map<String, Double> m = r[0].equals("Attack") ? atk : def;
				if (m != null)
				{
					WikiGrid.Cell[] cells = new WikiGrid.Cell[keys.length];
					for (int i = 0; i < keys.length; i++)
					{
						cells[i] = bonus(m, keys[i], "");
					}
					p.row(r[0], cells);
					used.add(r[1]);
				}
			}
		}
		if (str != null)
		{
			// Both parts have five headers; here the fifth header is blank and its cell is null.
			grid.part()
					.head("Strength", "Str", null).head("Ranged str", "R.str", null)
					.head("Magic dmg", "M.dmg", null).head("Prayer", "Pray", null).head("", null, null)
					.row("Other", bonus(str, "melee", ""), bonus(str, "ranged", ""),
							bonus(str, "magic", "%"), bonus(str, "prayer", ""), null);
			used.add("Strength bonus");
		}
		b.grid = grid;
		return b;
	}

	/** The monster combat tab: Combat stats levels, Aggressive stats bonuses, the Defence grid, its
	 *  weakness line, and the Immunities list. */
	static void monsterCombat(WikiData.Page p, List<WikiData.Entry> run, List<Block> out, Set<String> used)
	{
		// Hitpoints is read from the page's "ov" tab through raw, with the version filter, rather
		// than from this run.
		Map<String, Double> levels = WikiFormat.pairs(rawIn(run, "Levels"));
		String hp = raw(p, "ov", "Hitpoints");
		if (levels != null)
		{
			Block b = new Block("Combat stats", null);
			b.grid = new WikiGrid();
			Integer hpv = null;
			// A plain integer such as "85" goes through WikiFormat.numbers. Text such as "1,000"
			// throws, leaves hpv null, and is shown through WikiFormat.clean, still in white; a
			// missing value shows a grey "-".
			try { hpv = hp == null ? null : Integer.valueOf(hp.trim()); } catch (NumberFormatException ignored) {}
			b.grid.part()
					.head("Hitpoints", "HP", "hitpoints").head("Attack", "Att", "attack")
					.head("Strength", "Str", "strength").head("Defence", "Def", "defence")
					.head("Magic", "Mag", "magic").head("Ranged", "Rng", "ranged")
					.row("Level", hpv == null ? new WikiGrid.Cell(hp == null ? "-" : WikiFormat.clean(hp),
									hp == null ? SlopStyle.GREY : SlopStyle.WHITE)
									: new WikiGrid.Cell(
									WikiFormat.numbers(String.valueOf(hpv)), SlopStyle.WHITE),
							level(levels, "att"), level(levels, "str"), level(levels, "def"),
							level(levels, "mag"), level(levels, "rng"));
			out.add(b);
			used.add("Levels");
		}
		// If either map parses, both labels are marked used; the missing side's cells fall back to
		// "-" through bonus's null check.
		Map<String, Double> atk = WikiFormat.pairs(rawIn(run, "Attack bonus"));
		Map<String, Double> str = WikiFormat.pairs(rawIn(run, "Strength bonus"));
		if (atk != null || str != null)
		{
			Block b = new Block("Aggressive stats", null);
			b.grid = new WikiGrid();
			b.grid.part()
					.head("Attack", "Att", null).head("Strength", "Str", null)
					.head("Magic", "Mag", null).head("Magic str", "M.str", null)
					.head("Ranged", "Rng", null).head("Ranged str", "R.str", null)
					.row("Bonus", bonus(atk, "general", ""), bonus(str, "melee", ""),
							bonus(atk, "magic", ""), bonus(str, "magic", ""),
							bonus(atk, "ranged", ""), bonus(str, "ranged", ""));
			out.add(b);
			used.add("Attack bonus");
			used.add("Strength bonus");
		}
		Map<String, Double> def = WikiFormat.pairs(rawIn(run, "Defence"));
		if (def != null)
		{
			Block b = new Block("Defence", null);
			b.grid = new WikiGrid();
			// The group spans 3 + 1 + 3 match the seven headers and seven cells.
			b.grid.part()
					.group("Melee", 3).group("Magic", 1).group("Ranged", 3)
					.head("Stab", null, null).head("Slash", null, null).head("Crush", null, null)
					.head("Magic", "Mag", null)
					.head("Light", null, null).head("Standard", "Std", null).head("Heavy", null, null)
					.row("Bonus", bonus(def, "stab", ""), bonus(def, "slash", ""), bonus(def, "crush", ""),
							bonus(def, "magic", ""), bonus(def, "light", ""),
							bonus(def, "standard", ""), bonus(def, "heavy", ""));
			out.add(b);
			used.add("Defence");
			// The weakness line is added only when the Defence grid exists. It sits in its own
			// untitled fact box directly below the grid, with its value taken from the "ov" tab.
			String weak = raw(p, "ov", "Weakness");
			if (weak != null)
			{
				Block w = new Block(null, null);
				w.facts.add(new Fact("Weakness", WikiFormat.value("Weakness", weak)));
				out.add(w);
			}
		}
		Map<String, String> imm = WikiFormat.immunities(rawIn(run, "Immunities"));
		if (imm != null)
		{
			Block b = new Block("Immunities", null);
			b.grid = new WikiGrid();
			WikiGrid.Part part = b.grid.part();
			WikiGrid.Cell[] cells = new WikiGrid.Cell[WikiFormat.IMMUNITIES.length];
			for (int i = 0; i < WikiFormat.IMMUNITIES.length; i++)
			{
				String k = WikiFormat.IMMUNITIES[i];
				// Headers are the immunity keys with the first letter upper-cased; a cell reading
				// exactly "No" is grey, and any other value uses WARN.
				part.head(Character.toUpperCase(k.charAt(0)) + k.substring(1), null, null);
				String v = imm.get(k);
				cells[i] = new WikiGrid.Cell(v, "No".equals(v) ? SlopStyle.GREY : SlopStyle.WARN);
			}
			part.row("", cells);
			out.add(b);
			used.add("Immunities");
		}
	}

	/** Block title in orange with an underline and an optional leading icon. Returns the y below it. */
	static int heading(Graphics2D g, Font f, BufferedImage icon, String title, int left,
			int right, int ty, boolean draw)
	{
		// The heading starts with 4 px of top padding. The icon's bottom sits at ty+14, the title
		// baseline at ty+12, and the rule at ty+16, starting 2 px left of the text.
		ty += 4;
		if (draw)
		{
			int tx = left;
			if (icon != null)
			{
				g.drawImage(icon, left, ty + 14 - icon.getHeight(), null);
				tx += icon.getWidth() + 4;
			}
			WikiText.draw(g, f, title, tx, ty + 12, SlopStyle.ORANGE);
			g.setColor(SlopStyle.FRAME_LIGHT);
			g.drawLine(left - 2, ty + 16, right, ty + 16);
		}
		// With HEADING_H 21, the result is 22 px below the incoming y, whether or not anything was
		// drawn.
		return ty + HEADING_H - 4 + 1;
	}

	/**
	 * LINE_H is the height of one fact row, WRAP_H the height of each wrapped line, and COL_GAP
	 * the pixel gap between fact columns.
	 */
	static final int LINE_H = 16, WRAP_H = 15, HEADING_H = 21, COL_GAP = 14;
	static final int TWO_COLUMNS = 400, THREE_COLUMNS = 720;
	static final int MAX_WRAP = 4;

	/** Label: value columns by panel width: one, two, then three. */
	static int columns(int width)
	{
		// For example, width 399 gives 1 column, 400 to 719 give 2, and 720 or more give 3.
		return width >= THREE_COLUMNS ? 3 : width >= TWO_COLUMNS ? 2 : 1;
	}

	/** Display labels for a few raw fact labels. Display only; matching keeps the raw labels. */
	static String display(String label)
	{
		switch (label)
		{
			case "Slayer masters": return "Assigned by";
			case "Quest": return "Quest item";
			case "Weakness": return "Elemental weakness";
			default: return label;
		}
	}

	int paint(Graphics2D g, List<Block> blocks, int left, int right, int ty, boolean draw)
	{
		// For example, width 500 gives 2 columns and cellW (500 - 14) / 2 = 243.
		int width = right - left, cols = columns(width);
		int cellW = (width - (cols - 1) * COL_GAP) / cols, labelW = 0, gridLabelW = 0;
		for (Block b : blocks)
		{
			for (Fact f : b.facts)
			{
				labelW = Math.max(labelW, WikiText.width(g, small, display(f.label)));
			}
			if (b.grid != null)
			{
				gridLabelW = Math.max(gridLabelW, b.grid.labelWidth(g, small));
			}
		}
		// One label width is shared by every fact box, so values line up across boxes. It is the
		// widest display label plus 10, capped at max(60, cellW / 2); with cellW 243 the cap is
		// 121.
		labelW = Math.min(labelW + 10, Math.max(60, cellW / 2));
		for (Block b : blocks)
		{
			if (b.title != null)
			{
				ty = heading(g, small, b.icon == null ? null : icons.apply(b.icon), b.title, left, right, ty, draw);
			}
			if (b.grid != null)
			{
				// Grid boxes draw nothing else; each box, grid or facts, adds 4 px of spacing
				// after it.
				ty = b.grid.paint(g, small, icons, left, right, ty, gridLabelW, draw) + 4;
				continue;
			}
			// Lay out row by row at the section's width.
			ty = facts(g, b.facts, left, cols, cellW, labelW, ty, draw) + 4;
		}
		return ty;
	}

	/** Each fact claims one cell (label, then value); a value too wide for its cell starts a new row
	 *  and wraps under its label at the section's full width, up to MAX_WRAP lines. */
	private int facts(Graphics2D g, List<Fact> facts, int left, int cols, int cellW, int labelW,
			int ty, boolean draw)
	{
		// With cellW 243 and labelW 121 over 2 columns, valueW is 122 and fullW is 2 * 243 + 14 -
		// 121 = 379, which is the width a wrapped value may use.
		int col = 0, valueW = cellW - labelW, fullW = cols * cellW + (cols - 1) * COL_GAP - labelW;
		for (Fact f : facts)
		{
			boolean fits = WikiText.width(g, small, f.value) <= valueW;
			if (!fits)
			{
				// A partly filled row is closed first, so a wide value always starts at the left
				// edge on a row of its own.
				if (col > 0)
				{
					ty += LINE_H;
					col = 0;
				}
				List<String> lines = WikiText.wrap(g, small, f.value, fullW, MAX_WRAP);
				if (draw)
				{
					WikiText.draw(g, small, display(f.label), left, ty + 11, SlopStyle.GREY, labelW - 6);
					int ly = ty;
					for (String line : lines)
					{
						WikiText.draw(g, small, line, left + labelW, ly + 11, tone(f.value));
						ly += WRAP_H;
					}
				}
				// The height is at least one WRAP_H, even if the wrap returns no lines, plus 1 px.
				// Afterwards the next fact starts in column 0.
				ty += Math.max(1, lines.size()) * WRAP_H + 1;
				continue;
			}
			if (draw)
			{
				int cx = left + col * (cellW + COL_GAP);
				WikiText.draw(g, small, display(f.label), cx, ty + 11, SlopStyle.GREY, labelW - 6);
				WikiText.draw(g, small, f.value, cx + labelW, ty + 11, tone(f.value));
			}
			// Filling the last column moves to the next row.
			if (++col == cols)
			{
				col = 0;
				ty += LINE_H;
			}
		}
		// Closes a partly filled final row so the next box starts below it.
		if (col > 0)
		{
			ty += LINE_H;
		}
		return ty;
	}

	/**
	 * Values that WikiFormat.dim flags are grey; all others are white.
	 */
	private static Color tone(String value)
	{
		return WikiFormat.dim(value) ? SlopStyle.GREY : SlopStyle.WHITE;
	}
}
