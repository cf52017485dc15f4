/*
 * Checks the wilderness HUD plugin, which tracks wilderness level from the player's tile on each
 * game tick. While in the wilderness it hides the skull widget (90, 45) and draws a detached
 * overlay over it. The test moves the player with host.player and posts ticks to drive each check.
 */
package net.runelite.client.plugins.wildernesshud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import net.runelite.api.events.GameTick;
import net.runelite.api.widgets.Widget;
import net.runelite.client.TestHost;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.OverlayPosition;
import org.junit.Test;

public class WildernessCombatRangePluginTest
{
	@Test
	public void showsTheWildernessLevelOverTheHiddenSkull() throws Exception
	{
		TestHost host = new TestHost();
		Widget skull = host.client.widget(90, 45);
		// The overlay's position is taken from these bounds.
		skull.setBounds(new Rectangle(440, 200, 60, 40));
		host.player(3100, 3600, 0, 90);
		WildernessCombatRangePlugin plugin = host.start(WildernessCombatRangePlugin.class);

		assertTrue(plugin.isInWilderness());
		// At y 3600 the level is 11.
		assertEquals(11, plugin.getWildernessLevel());
		assertTrue(skull.isHidden());
		// Drawn over the hidden skull: the host honours the preferred location of a detached overlay only.
		Overlay overlay = host.get(OverlayManager.class).getOverlays().get(0);
		// The overlay sits 2 pixels right of and 2 above the skull's corner at (440, 200).
		assertEquals(new Point(442, 198), overlay.getPreferredLocation());
		assertEquals(OverlayPosition.DETACHED, overlay.getPosition());

		host.player(3000, 10000, 0, 90);
		host.eventBus.post(new GameTick());
		// At y 10000 the level stays 11.
		assertEquals(11, plugin.getWildernessLevel());

		// A safe spot and the land south of the ditch are no wilderness.
		for (int[] at : new int[][]{{3010, 3530}, {3100, 3500}})
		{
			host.player(at[0], at[1], 0, 90);
			host.eventBus.post(new GameTick());
			assertFalse(plugin.isInWilderness());
			// Leaving the wilderness shows the skull again.
			assertFalse(skull.isHidden());
		}
	}
}
