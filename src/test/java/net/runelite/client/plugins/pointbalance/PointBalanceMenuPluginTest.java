/*
 * Drives the point-balance menu plugin with synthetic CC_OP menu entries on widget group 1086.
 * Rows 15 and 16 get their option renamed, and one shared Withdraw entry is added. Other children
 * keep their option text.
 */
package net.runelite.client.plugins.pointbalance;

import static org.junit.Assert.assertEquals;

import net.runelite.api.MenuAction;
import net.runelite.api.MenuEntry;
import net.runelite.api.events.MenuEntryAdded;
import net.runelite.client.TestHost;
import org.junit.Test;

public class PointBalanceMenuPluginTest
{
	/**
	 * Packed widget id, with the group in the high 16 bits and the child in the low bits: 1086 <<
	 * 16 is 71172096, and OR 15 gives 71172111.
	 */
	private static final int VOTE_POINTS = 1086 << 16 | 15;
	private static final int DONATOR_POINTS = 1086 << 16 | 16;

	@Test
	public void renamesPointOpsAndAddsOneWithdrawEntry() throws Exception
	{
		TestHost host = new TestHost();
		host.start(PointBalanceMenuPlugin.class);

		MenuEntry vote = add(host, VOTE_POINTS, 1);
		// A second entry for the same row must not add a second Withdraw entry.
		add(host, VOTE_POINTS, 1);
		assertEquals("Check", vote.getOption());
		MenuEntry[] menu = host.client.getMenuEntries();
		long withdraws = java.util.Arrays.stream(menu).filter(e -> "Withdraw".equals(e.getOption())).count();
		assertEquals(1, withdraws);
		// The Withdraw entry is appended last, and it carries the vote row's widget id so the
		// click targets that row.
		assertEquals(VOTE_POINTS, menu[menu.length - 1].getParam1());

		assertEquals("Check", add(host, DONATOR_POINTS, 1).getOption());
		assertEquals("Withdraw", add(host, DONATOR_POINTS, 2).getOption());
		// Two vote entries, one Withdraw and two donator entries make five, so the donator row
		// added no further Withdraw entry.
		assertEquals(5, host.client.getMenuEntries().length);
		// Child 18 is not a point row and keeps its original option.
		assertEquals("Op", add(host, 1086 << 16 | 18, 1).getOption());
	}

	/**
	 * Builds a CC_OP entry for the widget with the given identifier, then posts MenuEntryAdded. It
	 * returns the entry so the caller can read the option after the plugin handled the event.
	 */
	private static MenuEntry add(TestHost host, int widgetId, int identifier)
	{
		MenuEntry entry = host.client.createMenuEntry(-1).setType(MenuAction.CC_OP).setIdentifier(identifier)
			.setParam0(-1).setParam1(widgetId).setOption("Op");
		host.eventBus.post(new MenuEntryAdded(entry));
		return entry;
	}
}
