// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.util;

import java.text.NumberFormat;
import java.util.Locale;

public final class QuantityFormatter
{
	private QuantityFormatter()
	{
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
