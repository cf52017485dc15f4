/*
 * Tests TournamentHudPlugin. On each game tick it reads widgets 90,49 and 90,50, strips their
 * markup into a header and lines, hides the source widget and draws them in an overlay. It turns
 * itself off when the header text changes.
 */
package net.runelite.client.plugins.tournamenthud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import net.runelite.api.events.GameTick;
import net.runelite.client.TestHost;
import net.runelite.client.ui.overlay.OverlayManager;
import org.junit.Test;

public class TournamentHudPluginTest
{
	@Test
	public void showsTheTournamentWidgetsInTheOverlay() throws Exception
	{
		TestHost host = new TestHost();
		TournamentHudPlugin plugin = host.start(TournamentHudPlugin.class);
		// The "<col>" tags are removed, leaving "Finals" as the header.
		host.client.widget(90, 49).setText("Tournament HUD: <col=ff0000>Finals</col>");
		// The text is split on "<br>", and the opponent line is picked out of it.
		host.client.widget(90, 50).setText("Players: 8<br>Opponent: Zezima<br>Round: 3");
		host.eventBus.post(new GameTick());

		assertTrue(plugin.isVisible());
		assertEquals("Finals", plugin.getHeader());
		assertEquals("Opponent: Zezima", plugin.getOpponent());
		// With no next-round line in the text, "--" is shown.
		assertEquals("Next round: --", plugin.getNextRound());
		assertTrue(host.client.widget(90, 49).isHidden());
		Dimension drawn = host.get(OverlayManager.class).getOverlays().get(0)
			.render(new BufferedImage(300, 200, BufferedImage.TYPE_INT_ARGB).createGraphics());
		// The overlay draws a 232x113 box for this text.
		assertEquals(new Dimension(232, 113), drawn);

		// On the next tick, a header without the tournament text hides the overlay.
		host.client.widget(90, 49).setText("Wilderness");
		host.eventBus.post(new GameTick());
		assertFalse(plugin.isVisible());
	}
}
