// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;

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
}
