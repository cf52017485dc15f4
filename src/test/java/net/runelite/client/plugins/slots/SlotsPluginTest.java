/*
 * Tests SlotsPlugin against a TestHost. "[SLOTS_UI]" and "[SLOTS_STATE]" chat lines set the
 * board's state and are blanked from the chat. A press on the bet button runs a script with
 * "::slots bet". While a spin is active, presses on the widget at 548,67 are swallowed and betting
 * is blocked. The board also hides when the player moves from the standing spot, checked on each
 * game tick.
 */
package net.runelite.client.plugins.slots;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import javax.swing.JPanel;
import net.runelite.api.ChatMessageType;
import net.runelite.api.events.GameTick;
import net.runelite.client.TestHost;
import net.runelite.client.input.MouseListener;
import net.runelite.client.input.MouseManager;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import org.junit.Test;

public class SlotsPluginTest
{
	@Test
	public void serverLinesDriveTheBoardAndBetSendsTheCommand() throws Exception
	{
		TestHost host = new TestHost();
		// Widget 149,0 covers 553..743 by 205..466, which contains the bet press at 648,323.
		host.client.widget(149, 0).setBounds(new Rectangle(553, 205, 190, 261));
		host.player(3355, 3240, 0, 90);
		SlotsPlugin plugin = host.start(SlotsPlugin.class);

		// Fields are split as key=value. The reels value keeps its own " | " separators.
		host.client.addChatMessage(ChatMessageType.GAMEMESSAGE, "", "[SLOTS_UI] OPEN|points=1500|wager=250|active=0|reels=Cherry | Bar | Seven|message=Good luck!", null);
		assertTrue(plugin.isVisible());
		assertEquals(1500, plugin.getPoints());
		assertEquals(250, plugin.getWager());
		assertEquals("Cherry | Bar | Seven", plugin.getReels());
		assertEquals("Good luck!", plugin.getMessage());
		// The chat line is blanked rather than shown.
		assertEquals("", host.client.getMessages().get(0).getValue());

		// Every overlay is rendered once before the press.
		render(host);
		MouseEvent bet = press(648, 323);
		host.get(MouseManager.class).process(bet, MouseListener::mousePressed);
		assertTrue(bet.isConsumed());
		// The bet runs script 5517 with the command text and the fixed arguments shown.
		assertArrayEquals(new Object[]{5517, "::slots bet", 0, -1, 0, -1}, host.client.getScriptCalls().get(0));

		// Walking away hides it; an open line far from the machine is blanked but shows nothing.
		host.player(3360, 3240, 0, 90);
		// Visibility is checked again on the game tick after the move.
		host.eventBus.post(new GameTick());
		assertFalse(plugin.isVisible());
		host.client.addChatMessage(ChatMessageType.GAMEMESSAGE, "", "[SLOTS_UI] OPEN|points=1", null);
		assertFalse(plugin.isVisible());
		assertEquals("", host.client.getMessages().get(1).getValue());
	}

	@Test
	public void aSpinLocksTheSideTabsAndTheBetButton() throws Exception
	{
		TestHost host = new TestHost();
		host.client.widget(149, 0).setBounds(new Rectangle(553, 205, 190, 261));
		// Widget 548,67 covers 626..659 by 168..204, which contains the press at 640,180.
		host.client.widget(548, 67).setBounds(new Rectangle(626, 168, 33, 36));
		host.player(3353, 3238, 0, 90);
		SlotsPlugin plugin = host.start(SlotsPlugin.class);
		host.client.addChatMessage(ChatMessageType.GAMEMESSAGE, "", "[SLOTS_UI] OPEN|points=1500|wager=250", null);
		// "points=oops" is not a number, so points stay at 1500, while "active=1" still takes
		// effect.
		host.client.addChatMessage(ChatMessageType.GAMEMESSAGE, "", "[SLOTS_STATE]|points=oops|active=1", null);
		assertTrue(plugin.isActive());
		assertEquals(1500, plugin.getPoints());

		render(host);
		MouseEvent tab = press(640, 180);
		host.get(MouseManager.class).process(tab, MouseListener::mousePressed);
		// During a spin, the press on that widget is consumed and so never reaches the game.
		assertTrue(tab.isConsumed());
		MouseEvent bet = press(648, 323);
		host.get(MouseManager.class).process(bet, MouseListener::mousePressed);
		// The bet press is neither consumed nor sent while a spin is active.
		assertFalse(bet.isConsumed());
		assertTrue(host.client.getScriptCalls().isEmpty());

		// CLOSE hides the board, and the lock is released with it.
		host.client.addChatMessage(ChatMessageType.GAMEMESSAGE, "", "[SLOTS_UI] CLOSE", null);
		assertFalse(plugin.isVisible());
		MouseEvent after = press(640, 180);
		host.get(MouseManager.class).process(after, MouseListener::mousePressed);
		assertFalse(after.isConsumed());
	}

	private static void render(TestHost host)
	{
		for (Overlay overlay : host.get(OverlayManager.class).getOverlays())
		{
			// Each overlay gets a fresh 765x503 canvas.
			overlay.render(new BufferedImage(765, 503, BufferedImage.TYPE_INT_ARGB).createGraphics());
		}
	}

	static MouseEvent press(int x, int y)
	{
		// Builds a left-button press at the given point.
		return new MouseEvent(new JPanel(), MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1);
	}
}
