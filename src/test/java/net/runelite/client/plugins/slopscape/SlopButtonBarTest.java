/*
 * Registers two buttons on the static button bar and renders a frame. It checks where they are
 * drawn relative to the inventory and which one takes a click. Registration is static and shared,
 * so the finally block removes it and stops the plugin even when an assertion fails.
 */
package net.runelite.client.plugins.slopscape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import net.runelite.api.GameState;
import net.runelite.client.TestHost;
import net.runelite.client.plugins.PluginManager;
import org.junit.Test;

public class SlopButtonBarTest
{
	@Test
	public void registeredButtonsAreDrawnAboveTheInventoryAndTakeTheirClicks() throws Exception
	{
		TestHost host = new TestHost();
		Input input = new Input(host);
		host.client.setGameState(GameState.LOGGED_IN);
		host.client.widget(149, 0).setBounds(new Rectangle(560, 210, 186, 262));
		SlopButtonBar bar = host.start(SlopButtonBar.class);
		AtomicInteger clicks = new AtomicInteger();
		// The number is the order: "a" with 1 comes first, "b" with 2 second, whatever the
		// registration order.
		SlopButtonBar.register("b", 2, () -> List.of(new SlopButtonBar.Button("b", "B").text("B").onClick(clicks::incrementAndGet)));
		SlopButtonBar.register("a", 1, () -> List.of(new SlopButtonBar.Button("a", "A").text("A")));
		try
		{
			input.frame(0, 0);
			// right-aligned with the inventory, by order: a then b
			assertTrue(SlopButtonBar.covered(746 - 25, 210 - 4 - 25));
			// Just left of the second button from the right, nothing is covered.
			assertFalse(SlopButtonBar.covered(746 - 2 * 27 - 1, 200));

			// The rightmost button is "b", so its click runs the counter.
			input.click(746 - 10, 190);
			assertEquals(1, clicks.get());
			// Button "a" has no click action, so the count stays at 1.
			input.click(746 - 27 - 10, 190);
			assertEquals(1, clicks.get());

			SlopButtonBar.unregister("b");
			input.frame(0, 0);
			assertFalse(SlopButtonBar.covered(746 - 27 - 10, 190));
		}
		finally
		{
			SlopButtonBar.unregister("a");
			SlopButtonBar.unregister("b");
			host.get(PluginManager.class).stopPlugin(bar);
		}
	}
}
