// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public final class QuantityFormatter
{
	private static final String[] SUFFIXES = {"", "K", "M", "B"};

	private QuantityFormatter()
	{
	}

	/** A stack amount as the game shows it: up to 4 digits as is, else cut down to K, M or B with one decimal. */
	public static String quantityToRSDecimalStack(int quantity)
	{
		String plain = String.valueOf(quantity);
		if (plain.length() <= 4)
		{
			return plain;
		}
		int power = (int) Math.log10(quantity);
		DecimalFormat format = new DecimalFormat("#,###.#");
		format.setRoundingMode(RoundingMode.DOWN);
		return format.format(quantity / Math.pow(10, (power / 3) * 3)) + SUFFIXES[power / 3];
	}

	/** The number with grouping, e.g. 1,234,567. */
	public static String formatNumber(long number)
	{
		return NumberFormat.getIntegerInstance(Locale.ENGLISH).format(number);
	}

	/** The number as an item stack shows it: 99,999, then 100K, then 10M, then 10B. */
	public static String quantityToStackSize(long quantity)
	{
		if (quantity < 0)
		{
			return "-" + quantityToStackSize(-quantity);
		}
		if (quantity < 100_000)
		{
			return formatNumber(quantity);
		}
		if (quantity < 10_000_000)
		{
			return quantity / 1_000 + "K";
		}
		if (quantity < 10_000_000_000L)
		{
			return quantity / 1_000_000 + "M";
		}
		return quantity / 1_000_000_000 + "B";
	}
}
