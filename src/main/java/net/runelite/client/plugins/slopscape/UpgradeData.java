/*
 * Parses server messages that start with "~up|" into cached upgrade-menu state and answers queries
 * from that cache. accept splits a message on "|", switches on the first field, and either
 * replaces or merges one piece of state: per-container slot items, bonus tables keyed by item and
 * level, upgrade candidates, dimmed slots, the preview, the last reply, or the open/close flags.
 * Collections are stored as unmodifiable snapshots in concurrent maps or volatile fields, so a
 * query sees either the old or the new whole value. accept and clearState are synchronized against
 * each other. tooltipLines turns the cached bonus tables into display text.
 */
package net.runelite.client.plugins.slopscape;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Server-authored snapshot of the upgrade menu state.
 */
public class UpgradeData
{
	/**
	 * accept returns false for any message without this prefix, and true for every message that
	 * has it, even when its fields fail to parse.
	 */
	static final String PREFIX = "~up|";

	public static class Item
	{
		final int slot;
		final int obj, level;

		Item(int slot, int obj, int level)
		{
			this.slot = slot;
			this.obj = obj;
			this.level = level;
		}
	}

	public static class Candidate
	{
		final int slot, obj, level, held;

		Candidate(int slot, int obj, int level, int held)
		{
			this.slot = slot;
			this.obj = obj;
			this.level = level;
			this.held = held;
		}
	}

	public static class Bonuses
	{
		final int[] values; // BONUS_COUNT ints, in LABELS order
		/**
		 * mult is a percentage that multText renders, so 147 shows as x1.47. A nextCost of zero or
		 * less makes the tooltip say fully upgraded. When the fields are absent or empty, accept
		 * defaults these to 100 and 0.
		 */
		final int mult, nextCost;

		Bonuses(int[] values, int mult, int nextCost)
		{
			this.values = values;
			this.mult = mult;
			this.nextCost = nextCost;
		}
	}

	/** The server's preview of an upgrade. */
	public static class Preview
	{
		final int slot;
		final int obj, level, cost, held;
		/**
		 * Parsed from a dot-joined field in which "-" stands for an empty list.
		 */
		final List<Integer> upgradedUsed;

		Preview(int slot, int obj, int level, int cost, int held, List<Integer> upgradedUsed)
		{
			this.slot = slot;
			this.obj = obj;
			this.level = level;
			this.cost = cost;
			this.held = held;
			this.upgradedUsed = upgradedUsed;
		}

		boolean maxed()
		{
			// A cost of zero or less means no further level exists, so affordable is false
			// whatever is held.
			return cost <= 0;
		}

		boolean affordable()
		{
			return !maxed() && held >= cost;
		}
	}

	/** The server's verdict on an upgrade. */
	public static class Reply
	{
		final boolean ok;
		final String text;
		/**
		 * The time of receipt in milliseconds, which recentReply measures against.
		 */
		final long at;

		Reply(boolean ok, String text, long at)
		{
			this.ok = ok;
			this.text = text;
			this.at = at;
		}
	}

	/* Bonus labels, in the order of Bonuses.values */
	static final String[] LABELS = {
		"Stab att", "Slash att", "Crush att", "Magic att", "Range att",
		"Stab def", "Slash def", "Crush def", "Magic def", "Range def",
		"Melee str", "Ranged str", "Magic dmg", "Prayer"
	};

	static final int BONUS_COUNT = LABELS.length;

	/**
	 * Maps a container name to a slot-to-Item map. Each inner map is swapped in whole as an
	 * unmodifiable copy, never edited in place.
	 */
	private final Map<String, Map<Integer, Item>> containers = new ConcurrentHashMap<>();
	private final Map<Long, Bonuses> bonuses = new ConcurrentHashMap<>();
	private volatile List<Candidate> candidates = Collections.emptyList();
	/**
	 * Maps slot to item id. A slot counts as dimmed only while it still holds that id.
	 */
	private volatile Map<Integer, Integer> dimmedSlots = Collections.emptyMap();

	private volatile Preview preview;
	private volatile Reply reply;
	/**
	 * "O" and "X" each set one flag and clear the other, so only the latest request is pending.
	 * takeOpen and takeClose consume them.
	 */
	private volatile boolean openRequested, closeRequested;

	/**
	 * Strips a trailing "(N)" suffix from an item name.
	 */
	static String costName(String name)
	{
		// For example, "Bar (3)" becomes "Bar", and null becomes "".
		return name == null ? "" : name.replaceAll("\\s*\\(\\d+\\)$", "");
	}

	/** 147 -> "x1.47". */
	static String multText(int mult)
	{
		return String.format("x%d.%02d", mult / 100, mult % 100);
	}

	/**
	 * Scales the table magic damage by the ratio of the real to the level-0 value;
	 * when either is zero, adds the difference in units of MDMG_UNIT instead.
	 */
	static final int MDMG_UNIT = 10;

	static float upgradedMdmg(float table, int zero, int real)
	{
		if (table != 0 && zero != 0)
		{
			// Ratio case: a table of 20 with zero 4 and real 6 gives 20*6/4 = 30. Otherwise, a
			// table of 2 with zero 0 and real 15 gives 2 + 15/10 = 3.5.
			return table * real / zero;
		}
		return table + (real - zero) / (float) MDMG_UNIT;
	}

	/** Multiplier in percent: +8 per level up to 10, +4 per level after. */
	static int multAt(int level)
	{
		// For example, level 12 gives 100 + 80 + 8 = 188, which is x1.88.
		return 100 + 8 * Math.min(level, 10) + 4 * Math.max(0, level - 10);
	}

	public synchronized boolean accept(String msg)
	{
		if (msg == null || !msg.startsWith(PREFIX))
		{
			return false;
		}

		// The -1 limit keeps trailing empty fields, so "C|" yields an empty second field and
		// clears the candidates instead of being skipped for being too short.
		String[] f = msg.substring(PREFIX.length()).split("\\|", -1);
		try
		{
			// Unknown tags match no case and leave state unchanged, but accept still returns true.
			switch (f[0])
			{
				case "S":  // S|inv|slot:obj:lvl,...   one container's slots
				case "S+": // S+|inv|slot:obj:lvl,...  merge into the stored container
				{
					if (f.length < 3)
					{
						break;
					}
					// "S" starts from an empty map and replaces the container. "S+" copies the
					// stored one, so listed slots are overwritten and unlisted slots are kept.
					Map<Integer, Item> m = "S".equals(f[0]) ? new HashMap<>() : new HashMap<>(container(f[1]));
					for (String t : items(f[2]))
					{
						String[] p = t.split(":");
						// Entries with too few colon parts are dropped silently.
						if (p.length >= 3)
						{
							int slot = Integer.parseInt(p[0]);
							m.put(slot, new Item(slot, Integer.parseInt(p[1]), Integer.parseInt(p[2])));
						}
					}
					// A NumberFormatException inside the loop jumps past this put, so a malformed
					// message leaves the stored container untouched. The same holds for the other
					// cases, which store only after parsing everything.
					containers.put(f[1], Collections.unmodifiableMap(m));
					break;
				}
				case "B":  // B|obj|level|b0,b1,..,b13|mult|nextCost
					if (f.length >= 4)
					{
						String[] v = f[3].split(",");
						int[] b = new int[BONUS_COUNT];
						// If fewer than BONUS_COUNT values arrive, the rest stay zero. Extra
						// values are ignored.
						for (int i = 0; i < BONUS_COUNT && i < v.length; i++)
						{
							b[i] = Integer.parseInt(v[i].trim());
						}
						int mult = f.length >= 5 && !f[4].isEmpty() ? Integer.parseInt(f[4]) : 100;
						int next = f.length >= 6 && !f[5].isEmpty() ? Integer.parseInt(f[5]) : 0;
						bonuses.put(key(Integer.parseInt(f[1]), Integer.parseInt(f[2])), new Bonuses(b, mult, next));
					}
					break;

				case "C":  // C|slot:obj:lvl:held,...   upgrade candidates (or empty)
				case "C+":
					if (f.length >= 2)
					{
						// "C+" appends without removing any entry for the same slot, and
						// candidate(slot) returns the first match.
						List<Candidate> c = "C".equals(f[0]) ? new ArrayList<>() : new ArrayList<>(candidates);
						for (String t : items(f[1]))
						{
							String[] p = t.split(":");
							if (p.length >= 4)
							{
								c.add(new Candidate(Integer.parseInt(p[0]), Integer.parseInt(p[1]),
									Integer.parseInt(p[2]), Integer.parseInt(p[3])));
							}
						}
						candidates = Collections.unmodifiableList(c);
					}
					break;

				case "E":  // E|slot:obj,...  slots to dim
					if (f.length >= 2)
					{
						Map<Integer, Integer> m = new HashMap<>();
						for (String t : items(f[1]))
						{
							String[] p = t.split(":");
							if (p.length >= 2)
							{
								m.put(Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()));
							}
						}
						dimmedSlots = Collections.unmodifiableMap(m);
					}
					break;

				case "O":
					openRequested = true;
					closeRequested = false;
					break;

				case "X":
					closeRequested = true;
					openRequested = false;
					break;

				case "P":  // P|slot|obj|level|cost|held|upgradedUsed(.-joined)
					if (f.length >= 7)
					{
						List<Integer> used = new ArrayList<>();
						// Empty pieces, for example from a doubled dot, are skipped rather than
						// parsed.
						if (!"-".equals(f[6]))
						{
							for (String s : f[6].split("\\."))
							{
								if (!s.isEmpty())
								{
									used.add(Integer.parseInt(s));
								}
							}
						}
						preview = new Preview(Integer.parseInt(f[1]), Integer.parseInt(f[2]),
							Integer.parseInt(f[3]), Integer.parseInt(f[4]), Integer.parseInt(f[5]),
							Collections.unmodifiableList(used));
					}
					break;

				case "R":  // R|ok(0/1)|text
					if (f.length >= 3)
					{
						reply = new Reply("1".equals(f[1]), f[2], System.currentTimeMillis());
					}
					break;
			}
		}
		catch (NumberFormatException ignored)
		{
		}
		// A true result means the message was claimed, not that it was applied.
		return true;
	}

	private static String[] items(String list)
	{
		// Splitting "" would give one empty token, so the empty list is handled separately.
		return list.isEmpty() ? new String[0] : list.split(",");
	}

	private static long key(int obj, int level)
	{
		// The item id occupies the bits above the low byte and the level fills the low byte; obj 5
		// at level 3 gives 5*256 + 3 = 1283.
		return ((long) obj << 8) | (level & 0xFF);
	}

	private Map<Integer, Item> container(String inv)
	{
		Map<Integer, Item> m = containers.get(inv);
		// Unknown containers read as empty, so callers never receive null.
		return m == null ? Collections.emptyMap() : m;
	}

	/** 0 when the server hasn't reported this item in that slot. */
	public int level(String inv, int slot, int obj)
	{
		Item item = container(inv).get(slot);
		// If the slot now holds a different item, this returns 0, so a level reported for the
		// previous occupant is not shown.
		return item != null && item.obj == obj ? item.level : 0;
	}

	/** Every item the server reported for the container. */
	public Map<Integer, Item> itemsIn(String inv)
	{
		return container(inv);
	}

	public Bonuses bonuses(int obj, int level)
	{
		return bonuses.get(key(obj, level));
	}

	public List<Candidate> candidates()
	{
		return candidates;
	}

	/**
	 * Per-bonus difference between the given level and level 0.
	 * Null if either is unknown.
	 */
	public int[] moved(int obj, int level)
	{
		Bonuses real = bonuses(obj, level);
		Bonuses zero = bonuses(obj, 0);
		if (real == null || zero == null)
		{
			return null;
		}
		int[] out = new int[BONUS_COUNT];
		for (int i = 0; i < BONUS_COUNT; i++)
		{
			// For example, a real value of 12 against a level-0 value of 8 gives 4.
			out[i] = real.values[i] - zero.values[i];
		}
		return out;
	}

	public boolean dimmed(int slot, int obj)
	{
		Integer o = dimmedSlots.get(slot);
		// o is unboxed, so the comparison is numeric rather than by reference.
		return o != null && o == obj;
	}

	public Candidate candidate(int slot)
	{
		for (Candidate c : candidates)
		{
			if (c.slot == slot)
			{
				return c;
			}
		}
		return null;
	}

	public Preview preview()
	{
		return preview;
	}

	public void clearPreview()
	{
		preview = null;
	}

	public boolean takeOpen()
	{
		// Reading and then clearing the flag makes each request report true to a single call.
		boolean o = openRequested;
		openRequested = false;
		return o;
	}

	public boolean takeClose()
	{
		boolean c = closeRequested;
		closeRequested = false;
		return c;
	}

	public Reply recentReply(long ms)
	{
		Reply r = reply;
		// Returns null once the reply is ms or more milliseconds old.
		return r != null && System.currentTimeMillis() - r.at < ms ? r : null;
	}

	/**
	 * Tooltip lines: a header with level and multiplier, the non-zero bonuses
	 * two per line, then the cost of the next level.
	 */
	public List<String> tooltipLines(String name, int obj, int level)
	{
		List<String> out = new ArrayList<>();
		Bonuses real = bonuses(obj, level);
		Bonuses base = bonuses(obj, 0);
		if (real == null)
		{
			return out; // the server has not described this item
		}

		out.add(name + " +" + level + "  (" + multText(real.mult) + ")");

		/* A value that differs from level 0 shows the level-0 value beside it. */
		StringBuilder line = new StringBuilder();
		int onLine = 0;
		for (int i = 0; i < BONUS_COUNT; i++)
		{
			int v = real.values[i];
			// Without a level-0 table, b equals v, so no bracketed base value is shown.
			int b = base != null ? base.values[i] : v;
			if (v == 0 && b == 0)
			{
				continue;
			}

			String cell = LABELS[i] + " " + signed(v)
				+ (b != v ? " (" + signed(b) + ")" : "");

			// The pending line is flushed before a third cell would be added, so each line holds
			// at most two cells separated by four spaces.
			if (onLine == 2)
			{
				out.add(line.toString());
				line.setLength(0);
				onLine = 0;
			}
			if (onLine == 1)
			{
				line.append("    ");
			}
			line.append(cell);
			onLine++;
		}
		if (onLine > 0)
		{
			out.add(line.toString());
		}

		// The next cost is priced in the item itself, named without any "(N)" suffix.
		out.add(real.nextCost <= 0 ? "Fully upgraded"
			: "Next: +" + (level + 1) + ", cost: " + real.nextCost + " x " + costName(name));
		return out;
	}

	static String signed(int v)
	{
		// Zero prints as "0", and negatives keep their own minus sign.
		return v > 0 ? "+" + v : String.valueOf(v);
	}

	/** Drops all cached state. */
	public synchronized void clearState()
	{
		// This runs under the same lock as accept, so a message is never half applied over a
		// cleared state.
		containers.clear();
		bonuses.clear();
		candidates = Collections.emptyList();
		dimmedSlots = Collections.emptyMap();
		preview = null;
		reply = null;
		openRequested = false;
		closeRequested = false;
	}
}
