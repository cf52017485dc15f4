/*
 * Exercises the orb overlays beside a fixed-layout minimap placed at (570, 20) with size 146 by
 * 151. It covers the money pouch with its balance tooltip and the teleport orb. Their clicks and
 * menu options send commands through script 5517. Before each test the plugin starts logged in,
 * and after it the two show switches are reset. The frame and hoverAndClick helpers imitate the
 * host renderer: they render, place the bounds, then send a press through MouseManager. The
 * tooltips and the last script call are then compared.
 */
package net.runelite.client.plugins.primalorbs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.stream.Collectors;
import javax.swing.JPanel;
import net.runelite.api.GameState;
import net.runelite.api.Point;
import net.runelite.api.events.BeforeRender;
import net.runelite.client.TestHost;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.events.OverlayMenuClicked;
import net.runelite.client.input.MouseListener;
import net.runelite.client.input.MouseManager;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.OverlayMenuEntry;
import net.runelite.client.ui.overlay.tooltip.Tooltip;
import net.runelite.client.ui.overlay.tooltip.TooltipManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PrimalOrbsPluginTest
{
	private final TestHost host = new TestHost();

	@Before
	public void loggedInWithAFixedMinimap() throws Exception
	{
		host.start(PrimalOrbsPlugin.class);
		host.client.setGameState(GameState.LOGGED_IN);
		// Widget 548:22 stands as the fixed-layout minimap that both orbs anchor to.
		host.client.widget(548, 22).setBounds(new Rectangle(570, 20, 146, 151));
	}

	@After
	public void defaultSwitches()
	{
		// The switches live in ConfigManager, so they are reset to keep one test's setting out of
		// the next.
		host.get(ConfigManager.class).unsetConfiguration("primalorbs", "showMoneyPouch");
		host.get(ConfigManager.class).unsetConfiguration("primalorbs", "showTeleportOrb");
	}

	/** Draws the overlays and places them, as the host's renderer does each frame; tooltips last a frame. */
	private void frame()
	{
		host.get(TooltipManager.class).clear();
		for (Overlay overlay : host.get(OverlayManager.class).getOverlays())
		{
			// Each overlay renders onto a throwaway 765 by 503 image. Only an overlay that returns
			// a size gets bounds for this frame.
			Dimension size = overlay.render(new BufferedImage(765, 503, BufferedImage.TYPE_INT_ARGB).createGraphics());
			if (size != null)
			{
				overlay.setBounds(new Rectangle(overlay.getPreferredLocation(), size));
			}
		}
	}

	/** Hovers, renders and clicks at the point: the tooltips shown, and the command sent, if any. */
	private List<String> hoverAndClick(int x, int y)
	{
		host.client.setMouseCanvasPosition(new Point(x, y));
		// Bounds are set only after render, so the first frame places the overlays and the second
		// renders the hover against those bounds. The returned tooltips come from that second
		// frame, because frame clears them first.
		frame();
		frame();
		host.get(MouseManager.class).process(new MouseEvent(new JPanel(), MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1), MouseListener::mousePressed);
		return host.get(TooltipManager.class).getTooltips().stream().map(Tooltip::getText).collect(Collectors.toList());
	}

	private <T extends Overlay> T overlay(Class<T> type)
	{
		// Returns the first registered overlay of the type, and throws if there is none.
		return host.get(OverlayManager.class).getOverlays().stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
	}

	private void menu(Overlay overlay, String option, String command)
	{
		host.eventBus.post(new OverlayMenuClicked(new OverlayMenuEntry(null, option, ""), overlay));
		// Script 5517 takes the command string followed by 0, 0, 0 and -1. The last call must
		// match exactly.
		assertArrayEquals(new Object[]{5517, command, 0, 0, 0, -1}, host.client.getScriptCalls().get(host.client.getScriptCalls().size() - 1));
	}

	private List<Object> lastCommand()
	{
		List<Object[]> calls = host.client.getScriptCalls();
		// Returns an empty list when no script ran, so "nothing sent" compares equal to List.of().
		return calls.isEmpty() ? List.of() : List.of(calls.get(calls.size() - 1));
	}

	@Test
	public void storeButtonHiddenAndPouchShowsTheBalanceAndSendsItsCommands()
	{
		// Gives children 43 to 46 of group 160 real bounds, which the plugin must hide on
		// BeforeRender.
		for (int child = 43; child <= 46; child++)
		{
			host.client.widget(160, child).setBounds(new Rectangle(600, 180, 30, 30));
		}
		// Child 54's text is the balance shown in the pouch tooltip.
		host.client.widget(160, 54).setText("1,234");
		host.eventBus.post(new BeforeRender());
		for (int child = 43; child <= 46; child++)
		{
			assertTrue(host.client.getWidget(160, child).isHidden());
		}

		// Off the minimap: 40 in from its right edge, 68 below its top.
		assertEquals(List.of("Money pouch: 1,234"), hoverAndClick(680, 90));
		// Minimap right edge 570 + 146 = 716, and 716 - 40 = 676; top 20 + 68 = 88. A 34 by 34 box
		// at that point holds the click at (680, 90).
		assertEquals(new Rectangle(676, 88, 34, 34), overlay(PrimalPouchOverlay.class).getClickBounds());
		assertEquals(List.of(5517, "::pouch", 0, 0, 0, -1), lastCommand());
		menu(overlay(PrimalPouchOverlay.class), "Withdraw", "::withdraw");
		menu(overlay(PrimalPouchOverlay.class), "Deposit", "::deposit");
		menu(overlay(PrimalPouchOverlay.class), "Open store", "::store");
	}

	@Test
	public void teleportOrbAtTheMinimapCornerSendsItsCommands()
	{
		// 32 in from the minimap's right edge, 16 above its top.
		assertEquals(List.of("Teleport"), hoverAndClick(690, 10));
		// 716 - 32 = 684 and 20 - 16 = 4, giving a 16 by 16 box that contains (690, 10).
		assertEquals(new Rectangle(684, 4, 16, 16), overlay(PrimalTeleportOverlay.class).getClickBounds());
		assertEquals(List.of(5517, "::tsys", 0, 0, 0, -1), lastCommand());
		menu(overlay(PrimalTeleportOverlay.class), "Teleport", "::tsys");
		menu(overlay(PrimalTeleportOverlay.class), "Previous teleport", "::lasttele");
	}

	@Test
	public void switchesHideEachOrbAndItsClicks()
	{
		// With the pouch switched off, the store buttons stay visible and the pouch gives no
		// tooltip and sends no command. The teleport orb still works.
		host.get(ConfigManager.class).setConfiguration("primalorbs", "showMoneyPouch", "false");
		host.client.widget(160, 43).setBounds(new Rectangle(600, 180, 30, 30));
		host.eventBus.post(new BeforeRender());
		assertFalse(host.client.getWidget(160, 43).isHidden());
		assertEquals(List.of(), hoverAndClick(680, 90));
		assertEquals(List.of(), lastCommand());
		assertEquals(List.of("Teleport"), hoverAndClick(690, 10));

		host.get(ConfigManager.class).setConfiguration("primalorbs", "showTeleportOrb", "false");
		// Clears earlier calls so lastCommand reports only what this hover sends.
		host.client.getScriptCalls().clear();
		assertEquals(List.of(), hoverAndClick(690, 10));
		assertEquals(List.of(), lastCommand());
	}

	@Test
	public void minimapBoundsFollowTheLayout()
	{
		// In fixed layout the bounds come from 548:22. Resized mode returns null until a resized
		// minimap widget has bounds. With 161:30 hidden, the bounds come from 164:30.
		assertEquals(new Rectangle(570, 20, 146, 151), MinimapAnchor.minimapBounds(host.client));
		host.client.setResized(true);
		assertNull(MinimapAnchor.minimapBounds(host.client));
		host.client.widget(161, 30).setBounds(new Rectangle(1100, 5, 150, 150));
		host.client.widget(161, 30).setHidden(true);
		host.client.widget(164, 30).setBounds(new Rectangle(1110, 8, 150, 150));
		assertEquals(new Rectangle(1110, 8, 150, 150), MinimapAnchor.minimapBounds(host.client));
	}
}
