package net.runelite.client.plugins.slopscape;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The Gear Presets perk's state as the client sees it, parsed from the
 * server's ~pk| protocol lines, plus the commands the bar sends and the
 * locally stored preset labels.
 */
public class GearPresetData
{
	public static final String PREFIX = "~pk|";
	public static final String PERK_ID = "general_gear_presets";
	public static final int MAX_PRESETS = 5;
	public static final int MAX_NAME = 14;

	/** A saved gear set as the server holds it, gear by id. */
	public static final class Preset
	{
		public final int slot;          // 1 to MAX_PRESETS
		public final int weapon;        // weapon id, 0 when unarmed
		public final int pack;
		public final int[] worn;        // equipped item ids
		public final boolean wearing;   // this is the gear on, as of the push
		public final String name;       // server-stored custom label, "" when none

		Preset(int slot, int weapon, int pack, int[] worn, boolean wearing, String name)
		{
			this.slot = slot;
			this.weapon = weapon;
			this.pack = pack;
			this.worn = worn;
			this.wearing = wearing;
			this.name = name;
		}

		/** The icon shown on the button: the weapon, else the first item worn. */
		public int icon()
		{
			return weapon > 0 ? weapon : (worn.length > 0 ? worn[0] : 0);
		}
	}

	/** Asks the server to push the current presets. */
	public static final String SYNC_COMMAND = "preset sync";

	public static String switchCommand(int slot) { return "preset " + slot; }
	public static String saveCommand(int slot) { return "preset save " + slot; }

	// an empty name sends no label; cleanName trims and cuts the rest
	public static String nameCommand(int slot, String name)
	{
		String n = cleanName(name);
		return "preset name " + slot + (n.isEmpty() ? "" : " " + n);
	}

	// latest snapshot; swapped wholesale so paints never see halves.
	private volatile List<Preset> presets = Collections.emptyList();
	private volatile boolean owned;
	private volatile boolean askedSync;
	// locally stored labels, and renames not yet confirmed by a preset push
	private final String[] names = new String[MAX_PRESETS + 1];
	private final String[] pending = new String[MAX_PRESETS + 1];

	// in-flight fetch
	private Set<String> newOwned;
	private List<Preset> newPresets;

	/** Returns true when the line was a presets protocol line. */
	public synchronized boolean accept(String msg)
	{
		if (msg == null || !msg.startsWith(PREFIX))
		{
			return false;
		}
		String[] f = msg.substring(PREFIX.length()).split("\\|", -1);
		try
		{
			return switch (f[0])
			{
				case "S" -> { newOwned = new HashSet<>(); yield true; }
				case "O" ->
				{
					if (newOwned != null && f.length > 1)
					{
						for (String item : f[1].split(","))
						{
							String[] kv = item.split(":");
							if (kv.length >= 2 && kv[0].equals(PERK_ID) && Integer.parseInt(kv[1]) > 0)
							{
								newOwned.add(PERK_ID);
							}
						}
					}
					yield true;
				}
				case "D" ->
				{
					if (newOwned != null)
					{
						boolean now = newOwned.contains(PERK_ID);
						if (!now)
						{
							// perk not held: forget its presets and allow a new sync
							presets = Collections.emptyList();
							askedSync = false;
						}
						owned = now;
					}
					newOwned = null;
					yield true;
				}
				case "GP" -> acceptPreset(f);
				default -> false;
			};
		}
		catch (RuntimeException e)
		{
			return false; // malformed line
		}
	}

	private boolean acceptPreset(String[] f)
	{
		if (f.length < 2)
		{
			return false;
		}
		if ("S".equals(f[1]))
		{
			newPresets = new ArrayList<>();
			return true;
		}
		if ("E".equals(f[1]))
		{
			if (newPresets != null)
			{
				newPresets.sort((a, b) -> Integer.compare(a.slot, b.slot));
				presets = Collections.unmodifiableList(newPresets);
				owned = true;
				// the push carries the current labels; drop the unconfirmed ones
				Arrays.fill(pending, null);
			}
			newPresets = null;
			return true;
		}
		if (newPresets == null || f.length < 5)
		{
			return false;
		}
		int slot = Integer.parseInt(f[1]);
		if (slot < 1 || slot > MAX_PRESETS)
		{
			return false;
		}
		String[] ids = f[4].isEmpty() ? new String[0] : f[4].split(";");
		int[] worn = new int[ids.length];
		for (int i = 0; i < ids.length; i++)
		{
			worn[i] = Integer.parseInt(ids[i]);
		}
		boolean wearing = f.length > 5 && "1".equals(f[5]);
		String name = f.length > 6 ? cleanName(f[6]) : "";
		newPresets.add(new Preset(slot, Integer.parseInt(f[2]), Integer.parseInt(f[3]),
			worn, wearing, name));
		return true;
	}

	/** Holds the perk. false both while loading and when not held. */
	public boolean owned()
	{
		return owned;
	}

	/** The live set, possibly empty. */
	public List<Preset> presets()
	{
		return presets;
	}

	public Preset preset(int slot)
	{
		for (Preset p : presets)
		{
			if (p.slot == slot)
			{
				return p;
			}
		}
		return null;
	}

	/** The lowest free slot up to MAX_PRESETS, or 0 when full. */
	public int firstFree()
	{
		for (int s = 1; s <= MAX_PRESETS; s++)
		{
			if (preset(s) == null)
			{
				return s;
			}
		}
		return 0;
	}

	/** True once while the perk is held, until the state is cleared. */
	public synchronized boolean takeSyncRequest()
	{
		if (owned && !askedSync)
		{
			askedSync = true;
			return true;
		}
		return false;
	}

	/** Forget everything, eg on log out. */
	public synchronized void clear()
	{
		owned = false;
		askedSync = false;
		presets = Collections.emptyList();
		newOwned = null;
		newPresets = null;
		Arrays.fill(pending, null);
	}

	/** The resolved label, "" when the slot has none anywhere. */
	private String label(int slot)
	{
		if (slot < 1 || slot > MAX_PRESETS)
		{
			return "";
		}
		if (pending[slot] != null)
		{
			return pending[slot]; // unconfirmed rename
		}
		Preset p = preset(slot);
		if (p != null && !p.name.isEmpty())
		{
			return p.name; // server-stored label
		}
		return names[slot] == null ? "" : names[slot];
	}

	/** The display label, "Preset N" when the slot has none yet. */
	public synchronized String name(int slot)
	{
		String n = label(slot);
		return n.isEmpty() ? "Preset " + slot : n;
	}

	public synchronized boolean named(int slot)
	{
		return !label(slot).isEmpty();
	}

	/** Store a label and show it until the next preset push. */
	public synchronized void setName(int slot, String name)
	{
		if (slot < 1 || slot > MAX_PRESETS)
		{
			return;
		}
		names[slot] = cleanName(name);
		pending[slot] = names[slot];
	}

	/**
	 * The stored labels as one config value: slots 1..MAX joined by |,
	 * "" when unnamed. Cleaned labels never contain a |.
	 */
	public synchronized String namesToString()
	{
		StringBuilder sb = new StringBuilder();
		for (int s = 1; s <= MAX_PRESETS; s++)
		{
			sb.append(s > 1 ? "|" : "").append(names[s] == null ? "" : names[s]);
		}
		return sb.toString();
	}

	/** Seed the labels from the stored value, keeping any pending renames. */
	public synchronized void namesFromString(String stored)
	{
		String[] f = stored == null ? new String[0] : stored.split("\\|", -1);
		for (int s = 1; s <= MAX_PRESETS; s++)
		{
			names[s] = s - 1 < f.length ? cleanName(f[s - 1]) : "";
		}
	}

	/** The plain characters preset labels are stored as, and sent as. */
	public static String cleanName(String s)
	{
		if (s == null)
		{
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray())
		{
			if (c >= ' ' && c < 127 && c != '|' && c != '"' && c != '\\')
			{
				sb.append(c);
			}
		}
		String out = sb.toString().trim();
		return out.length() > MAX_NAME ? out.substring(0, MAX_NAME).trim() : out;
	}
}
