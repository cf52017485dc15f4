/*
 * Builds a resizable bank widget tree under a mount inside the root, fills the item container with
 * 50 gridded items, and starts the bank size plugin. Each test changes the columns and height
 * settings, then checks widget bounds. Settings changes are followed by draining the client
 * thread, because the relayout runs there.
 */
package net.runelite.client.plugins.slopscape;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import net.runelite.api.events.CanvasSizeChanged;
import net.runelite.api.widgets.Widget;
import net.runelite.client.TestHost;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.plugins.PluginManager;
import org.junit.Before;
import org.junit.Test;

public class BankSizePluginTest
{
	private final TestHost host = new TestHost();
	private BankSizePlugin plugin;
	private Widget root, mount, universe, items;

	/**
	 * Creates or fetches the widget and sets its original bounds. It revalidates before attaching
	 * so the first layout uses those values, then attaches it under the parent.
	 */
	private Widget widget(int group, int child, int x, int y, int w, int h, Widget parent)
	{
		Widget widget = host.client.widget(group, child);
		widget.setOriginalX(x);
		widget.setOriginalY(y);
		widget.setOriginalWidth(w);
		widget.setOriginalHeight(h);
		widget.revalidate();
		if (parent != null)
		{
			widget.attach(parent, false);
		}
		return widget;
	}

	// the bank of the example host's demo: resizable, in a viewport container that may grow
	@Before
	public void openBank() throws Exception
	{
		// the settings file outlives a test
		host.get(ConfigManager.class).unsetConfiguration("slopscapebanksize", "columns");
		// Both settings are cleared before starting so the plugin sees the defaults.
		host.get(ConfigManager.class).unsetConfiguration("slopscapebanksize", "height");
		plugin = host.start(BankSizePlugin.class);
		host.client.setResized(true);
		root = widget(161, 0, 0, 0, 765, 503, null);
		mount = widget(161, 16, 130, 60, 505, 330, root);
		Widget bank = widget(12, 0, 8, 15, 488, 300, mount);
		universe = widget(12, 1, 0, 0, 488, 300, bank);
		items = widget(12, 12, 16, 30, 440, 230, universe);
		widget(12, 13, 462, 30, 16, 230, universe);
		for (int i = 0; i < 50; i++)
		{
			Widget c = new Widget(items.getId());
			c.setItemId(1001 + i);
			c.setParent(items);
			items.addDynamicChild(c);
		}
		// Lays the 50 items out in 8 columns at 48 by 36 pixel steps, the bank's own grid.
		items.gridChildren(8, 48, 36);
		host.client.runScript(505);
	}

	private void set(String key, String value)
	{
		host.get(ConfigManager.class).setConfiguration("slopscapebanksize", key, value);
		// setConfiguration alone does not move widgets; the drain runs the queued relayout.
		host.get(ClientThread.class).drain();
	}

	@Test
	public void theOpenBankTakesTheChosenColumnsAndHeight()
	{
		set("columns", "12");
		set("height", "ROWS_10");

		// 12 columns add 4 steps of 48 to 488, giving 680. The mount is recentred, so x is (765 -
		// 680) / 2 = 42 after truncation.
		assertEquals(new Rectangle(42, 10, 680, 430), universe.getBounds());
		assertEquals(new Rectangle(42, 10, 680, 430), mount.getBounds());
		// the items container widened by 4 columns and grown by the extra height
		assertEquals(new Rectangle(58, 40, 632, 360), items.getBounds());
		assertEquals(new Rectangle(58 + 11 * 48, 40, 36, 32), items.getChild(11).getBounds());
		assertEquals(new Rectangle(58, 40 + 36, 36, 32), items.getChild(12).getBounds());
		// 50 items at 12 per row need 5 rows.
		assertEquals(5 * 36, items.getScrollHeight());
	}

	@Test
	public void columnsAreCappedByTheRoomAndResizingLaysOutAgain()
	{
		set("columns", "16");
		// 16 columns do not fit a 765-wide canvas, so only 13 are used.
		assertEquals(488 + 5 * 48, universe.getWidth());

		root.setOriginalWidth(1280);
		root.setOriginalHeight(800);
		root.revalidate();
		host.client.setCanvasWidth(1280);
		host.client.setCanvasHeight(800);
		// The larger canvas lets all 16 columns in after the posted size change is handled on the
		// client thread.
		host.eventBus.post(new CanvasSizeChanged());
		host.get(ClientThread.class).drain();
		assertEquals(488 + 8 * 48, universe.getWidth());
	}

	@Test
	public void closingTheBankGivesTheMountItsVanillaPlaceBack()
	{
		// opened at the vanilla size first, then grown
		set("columns", "12");
		assertEquals(680, mount.getWidth());
		host.client.closeInterface(12);

		// Closing interface 12 puts the mount back at its vanilla bounds.
		assertEquals(new Rectangle(130, 60, 505, 330), mount.getBounds());
	}

	@Test
	public void shutDownRestoresTheVanillaBank() throws Exception
	{
		set("columns", "12");
		set("height", "FILL");
		host.get(PluginManager.class).stopPlugin(plugin);
		host.get(ClientThread.class).drain();

		// The vanilla universe sits at the mount's 130,60 plus the bank's 8,15 offset.
		assertEquals(new Rectangle(138, 75, 488, 300), universe.getBounds());
		assertEquals(new Rectangle(130, 60, 505, 330), mount.getBounds());
		assertEquals(new Rectangle(154, 105, 440, 230), items.getBounds());
		// Child 8 starts the second row again once the grid is back to 8 columns.
		assertEquals(new Rectangle(154, 105 + 36, 36, 32), items.getChild(8).getBounds());
	}
}
