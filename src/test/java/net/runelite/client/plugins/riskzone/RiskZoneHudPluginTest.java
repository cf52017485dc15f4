/*
 * Checks that inside the risk zone the plugin hides the multi-combat indicator, widget 548:24, and
 * shows a detached overlay near it with the attackable level range. On every game tick it
 * recomputes the range from the local player's position, plane and level. Leaving the zone shows
 * the indicator again and clears the overlay's location.
 */
package net.runelite.client.plugins.riskzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

public class RiskZoneHudPluginTest
{
	@Test
	public void replacesTheMultiCombatIndicatorWithTheAttackRange() throws Exception
	{
		TestHost host = new TestHost();
		Widget indicator = host.client.widget(548, 24);
		indicator.setBounds(new Rectangle(440, 250, 60, 40));
		// The arguments are x, y, plane and the combat level, which here is 90.
		host.player(3080, 3467, 0, 90);
		RiskZoneHudPlugin plugin = host.start(RiskZoneHudPlugin.class);
		Overlay overlay = host.get(OverlayManager.class).getOverlays().get(0);

		assertTrue(plugin.isInRiskZone());
		// At this spot the range is level ±6, so 90 gives 84 to 96.
		assertEquals("84-96", plugin.getAttackableLevelRange());
		assertTrue(indicator.isHidden());
		// The overlay sits just off the indicator's corner at (440, 250).
		assertEquals(new Point(446, 248), overlay.getPreferredLocation());
		// The host draws a dynamic overlay at the canvas's corner, a detached one at its preferred location.
		assertEquals(OverlayPosition.DETACHED, overlay.getPosition());

		host.player(3076, 3475, 0, 5);
		host.eventBus.post(new GameTick());
		// Here 5 gives 3 to 11 and 124 gives 118 to 126, so the ±6 range is held within 3 to 126.
		assertEquals("3-11", plugin.getAttackableLevelRange());
		host.player(3076, 3475, 0, 124);
		host.eventBus.post(new GameTick());
		assertEquals("118-126", plugin.getAttackableLevelRange());

		// The same tile on plane 1 is outside the zone.
		host.player(3076, 3475, 1, 124);
		host.eventBus.post(new GameTick());
		assertFalse(plugin.isInRiskZone());
		assertFalse(indicator.isHidden());
		assertNull(overlay.getPreferredLocation());
	}
}
