/*
 * After one game tick, the point-ticket plugin sets action slot 0 to Withdraw on widgets 1086:15
 * and 1086:16.
 */
package net.runelite.client.plugins.pointtickets;

import static org.junit.Assert.assertEquals;

import net.runelite.api.events.GameTick;
import net.runelite.client.TestHost;
import org.junit.Test;

public class PointTicketWithdrawalPluginTest
{
	@Test
	public void pointRowsGetTheWithdrawAction() throws Exception
	{
		TestHost host = new TestHost();
		host.start(PointTicketWithdrawalPlugin.class);
		host.client.widget(1086, 15).setAction(0, "Check");
		// Child 16 is created with no actions at all, yet it still ends up with Withdraw in slot
		// 0.
		host.client.widget(1086, 16);
		host.eventBus.post(new GameTick());

		assertEquals("Withdraw", host.client.widget(1086, 15).getActions()[0]);
		assertEquals("Withdraw", host.client.widget(1086, 16).getActions()[0]);
	}
}
