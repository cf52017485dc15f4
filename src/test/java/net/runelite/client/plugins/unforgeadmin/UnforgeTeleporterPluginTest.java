/*
 * Tests UnforgeTeleporterPlugin: Ctrl key shortcuts run script 10005 with a destination name, and
 * the mouse wheel and "Scroll" menu buttons scroll widget 1032,1. The scroll is limited by the
 * content's height.
 */
package net.runelite.client.plugins.unforgeadmin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import javax.swing.JPanel;
import net.runelite.api.MenuEntry;
import net.runelite.api.ScriptEvent;
import net.runelite.api.events.ClientTick;
import net.runelite.api.events.MenuOptionClicked;
import net.runelite.api.widgets.JavaScriptCallback;
import net.runelite.api.widgets.Widget;
import net.runelite.client.TestHost;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.input.KeyManager;
import org.junit.Test;

public class UnforgeTeleporterPluginTest
{
	@Test
	public void ctrlKeysRunTheTeleportScript() throws Exception
	{
		TestHost host = new TestHost();
		host.start(UnforgeTeleporterPlugin.class);
		// Ctrl+X has no mapping, so only three calls are made.
		for (int key : new int[]{KeyEvent.VK_T, KeyEvent.VK_H, KeyEvent.VK_L, KeyEvent.VK_X})
		{
			host.get(KeyManager.class).processKeyPressed(
				new KeyEvent(new JPanel(), KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, key, KeyEvent.CHAR_UNDEFINED));
		}
		// The scripts run on the client thread, so it is drained before checking.
		host.get(ClientThread.class).drain();

		assertEquals(3, host.client.getScriptCalls().size());
		// Ctrl+T, Ctrl+H and Ctrl+L map in that order to "teleui", "edge" and "bosslair".
		assertArrayEquals(new Object[]{10005, "teleui"}, host.client.getScriptCalls().get(0));
		assertArrayEquals(new Object[]{10005, "edge"}, host.client.getScriptCalls().get(1));
		assertArrayEquals(new Object[]{10005, "bosslair"}, host.client.getScriptCalls().get(2));
	}

	@Test
	public void wheelAndScrollButtonsScrollTheOpenInterfaceWithinItsContent() throws Exception
	{
		TestHost host = new TestHost();
		host.start(UnforgeTeleporterPlugin.class);
		host.client.widget(1032, 0).setBounds(new Rectangle(0, 0, 300, 300));
		Widget content = host.client.widget(1032, 1);
		content.setBounds(new Rectangle(0, 40, 200, 200));
		// The content is 200 pixels tall and can scroll to 500, so its scroll runs from 0 to 500 −
		// 200 = 300.
		content.setScrollHeight(500);
		Widget up = host.client.widget(1032, 2);
		up.setAction(0, "Scroll");
		Widget down = host.client.widget(1032, 3);
		down.setAction(0, "Scroll");
		// The client tick puts listeners on the scroll buttons, which the next line reads back.
		host.eventBus.post(new ClientTick());

		ScriptEvent wheel = new ScriptEvent(host.client, null);
		wheel.setMouseY(2);
		((JavaScriptCallback) down.getOnScrollWheelListener()[0]).run(wheel);
		// One wheel event on the down button moves the content to 48.
		assertEquals(48, content.getScrollY());
		assertTrue(click(host, down).isConsumed());
		// Each click moves by 72: 48 + 72 = 120.
		assertEquals(120, content.getScrollY());
		for (int i = 0; i < 3; i++)
		{
			click(host, down);
		}
		// Three more clicks would reach 336, so the value stops at the maximum of 300.
		assertEquals(300, content.getScrollY());
		click(host, up);
		// Up moves back by 72, from 300 to 228.
		assertEquals(228, content.getScrollY());

		// The bottom of the visible static children, when there are any, ends the content.
		Widget row = new Widget(-1);
		row.setBounds(new Rectangle(0, 230, 200, 20));
		Widget hidden = new Widget(-1);
		hidden.setBounds(new Rectangle(0, 900, 200, 20));
		hidden.setHidden(true);
		content.setStaticChildren(new Widget[]{row, hidden});
		click(host, down);
		// Only the visible child counts, and its bottom is at 230 + 20 = 250. The maximum becomes
		// 250 − 200 = 50, so scrolling down from 228 clamps to 50. The hidden child at 900 is
		// ignored.
		assertEquals(50, content.getScrollY());
	}

	private static MenuOptionClicked click(TestHost host, Widget widget)
	{
		// A menu click with the "Scroll" option on the given widget, posted on the event bus.
		MenuOptionClicked click = new MenuOptionClicked(new MenuEntry().setOption("Scroll").setWidget(widget));
		host.eventBus.post(click);
		return click;
	}
}
