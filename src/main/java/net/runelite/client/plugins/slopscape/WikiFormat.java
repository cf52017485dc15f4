package net.runelite.client.plugins.slopscape;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** How the wiki's raw values are shown: rarities, quantities, bonuses and fact values. */
final class WikiFormat
{
	/** The immunity columns, in order. */
	static final String[] IMMUNITIES = {"poison", "venom", "cannons", "thralls", "burn"};

	private static final Pattern FRACTION = Pattern.compile("([\\d.,]+)\\s*/\\s*([\\d.,]+)");
	private static final Pattern PERCENT = Pattern.compile("^([\\d.]+)\\s*%$");
	private static final Pattern GROUP = Pattern.compile("(?<![\\d.,])(\\d{4,})");
	private static final Pattern NUMBER = Pattern.compile("^-?[\\d,]*\\.?\\d+$");
	private static final List<String> DIM = Arrays.asList("no", "none", "n/a", "-", "unknown", "");

	private WikiFormat()
	{
	}

	/** A rarity as shown: "Always", "1/N" (one in N, N to a tenth), or the wiki's words as they are. */
	static String rarity(String raw)
	{
		String s = clean(raw);
		double c = chance(s);
		if (c <= 0)
		{
			return s;
		}
		if (c >= 1)
		{
			return "Always";
		}
		return "1/" + numbers(plain(Math.round(10 / c) / 10.0));
	}

	/** A rarity's chance from 0 to 1, raw ("2/128", "0.5%", "Always") or as {@link #rarity} shows it;
	 *  0 when it has no number. */
	static double chance(String rarity)
	{
		String s = clean(rarity).replace("~", "").trim();
		if (s.equalsIgnoreCase("always"))
		{
			return 1;
		}
		try
		{
			Matcher m = FRACTION.matcher(s);
			if (m.find())
			{
				double n = Double.parseDouble(m.group(2).replace(",", ""));
				return n > 0 ? Double.parseDouble(m.group(1).replace(",", "")) / n : 0;
			}
			m = PERCENT.matcher(s);
			if (m.find())
			{
				return Double.parseDouble(m.group(1)) / 100;
			}
			double v = Double.parseDouble(s);
			return v > 0 && v <= 1 ? v : 0;
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	/** A quantity: {amount, "noted" or ""}. */
	static String[] quantity(String raw)
	{
		String s = clean(raw);
		boolean noted = s.toLowerCase().contains("(noted)");
		if (noted)
		{
			s = s.replaceAll("(?i)\\s*\\(noted\\)", "").trim();
		}
		return new String[]{numbers(s), noted ? "noted" : ""};
	}

	/** A fact's value as shown beside its label, with the label's unit. */
	static String value(String label, String value)
	{
		String v = clean(value);
		if (!NUMBER.matcher(v).matches())
		{
			return numbers(v);
		}
		switch (label)
		{
			case "Value":
			case "High alchemy":
			case "Low alchemy":
				return numbers(v) + " coins";
			case "Weight":
				return v + " kg";
			case "Attack speed":
				double ticks = Double.parseDouble(v.replace(",", ""));
				return v + " ticks (" + plain(Math.round(ticks * 6) / 10.0) + "s)";
			default:
				return numbers(v);
		}
	}

	/** +5, -3, 0. */
	static String signed(Double v)
	{
		return (v > 0 ? "+" : "") + plain(v);
	}

	/** Every run of four or more digits grouped in thousands: 1200000 is 1,200,000. */
	static String numbers(String s)
	{
		Matcher m = GROUP.matcher(s);
		StringBuilder out = new StringBuilder();
		while (m.find())
		{
			m.appendReplacement(out, m.group(1).length() > 18 ? m.group(1) : SlopStyle.number(Long.parseLong(m.group(1))));
		}
		m.appendTail(out);
		return out.toString();
	}

	/** 5 rather than 5.0; 2.5 as it is. */
	static String plain(Double v)
	{
		return v == null ? "" : BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
	}

	/** "stab:+5,slash:-2,magic:0" by key, in order; null for none. */
	static Map<String, Double> pairs(String raw)
	{
		if (raw == null)
		{
			return null;
		}
		Map<String, Double> out = new LinkedHashMap<>();
		for (String pair : raw.split(","))
		{
			String[] kv = pair.split(":", 2);
			if (kv.length < 2)
			{
				continue;
			}
			try
			{
				out.put(kv[0].trim().toLowerCase(), Double.parseDouble(kv[1].trim().replace("+", "").replace("%", "")));
			}
			catch (NumberFormatException e)
			{
				// a bonus without a number is shown missing
			}
		}
		return out.isEmpty() ? null : out;
	}

	/** Wiki text without its markup: tags, bold and italics gone, whitespace single; links are kept. */
	static String clean(String s)
	{
		if (s == null)
		{
			return "";
		}
		return s.replaceAll("(?i)<br\\s*/?>", " ").replaceAll("<[^>]+>", "").replace("'''", "").replace("''", "")
			.replace("&nbsp;", " ").replaceAll("\\s+", " ").trim();
	}

	/** "poison:Immune,venom:No" for each of {@link #IMMUNITIES}: "Immune", "No", or the wiki's words;
	 *  one not named is "No". Null for none. */
	static Map<String, String> immunities(String raw)
	{
		if (raw == null)
		{
			return null;
		}
		Map<String, String> given = new HashMap<>();
		for (String pair : raw.split(","))
		{
			String[] kv = pair.split(":", 2);
			if (kv.length == 2)
			{
				String v = clean(kv[1]);
				String l = v.toLowerCase();
				given.put(kv[0].trim().toLowerCase(), l.equals("yes") || l.equals("immune") || l.equals("true") ? "Immune"
					: l.equals("no") || l.equals("not immune") || l.equals("false") ? "No" : v);
			}
		}
		Map<String, String> out = new LinkedHashMap<>();
		for (String k : IMMUNITIES)
		{
			out.put(k, given.getOrDefault(k, "No"));
		}
		return out;
	}

	/** Whether a value says there is nothing: no, none, n/a, unknown. */
	static boolean dim(String value)
	{
		return DIM.contains(WikiLinks.plain(clean(value)).toLowerCase());
	}
}
