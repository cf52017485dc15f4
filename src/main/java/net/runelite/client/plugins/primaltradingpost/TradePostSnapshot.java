package net.runelite.client.plugins.primaltradingpost;

import java.util.List;

/**
 * Wire format for the trading post snapshot.
 *
 * {@code generatedAt} is the server's clock in millis. Listing ages are
 * measured from {@code listedAt} against it rather than against the
 * client clock.
 */
class TradePostSnapshot
{
	long generatedAt;
	List<Listing> offers;
	List<Sale> sales;

	static class Listing
	{
		int item;
		String name;
		long qty;
		long price;
		String seller;
		long listedAt;
		boolean featured;
	}

	static class Sale
	{
		int item;
		String name;
		long qty;
		long price;
		String buyer;
		String seller;
		long soldAt;
	}
}
