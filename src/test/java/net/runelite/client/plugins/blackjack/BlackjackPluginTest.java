/*
 * Drives the blackjack overlay the way the game would. Server state arrives as game messages, and
 * each click renders the overlay into a 765×503 canvas before pressing, so the press lands on what
 * was just drawn. Wager choices and round actions leave as script calls carrying "::blackjack ..."
 * text, which the test client records in order.
 */
package net.runelite.client.plugins.blackjack;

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
import net.runelite.client.TestHost;
import net.runelite.client.game.chatbox.ChatboxPanelManager;
import net.runelite.client.input.MouseListener;
import net.runelite.client.input.MouseManager;
import net.runelite.client.ui.overlay.OverlayManager;
import org.junit.Test;

// With the inventory at (553, 205, 190, 261): the wager box's amount, 1/2 and 2x at y 277; Hit, Stand,
// Split, Double and BET at (648, 320), (648, 354), (600, 388), (693, 388) and (648, 434).
public class BlackjackPluginTest
{
	private final TestHost host = new TestHost();
	private BufferedImage canvas;

	@Test
	public void chosenWagerIsBetThenRoundActionsGoToTheServer() throws Exception
	{
		BlackjackPlugin plugin = start();
		server("[BLACKJACK_UI] OPEN|points=5000|wager=0|active=0|actions=");
		assertTrue(plugin.isVisible());
		// The server line itself is expected to be blanked out of the chat.
		assertEquals("", host.client.getMessages().get(0).getValue());

		assertTrue(click(620, 277));
		host.get(ChatboxPanelManager.class).submit("1000");
		// 1/2 halves the 1000 typed in to 500; the two 2x presses then give 1000 and then 2000.
		click(698, 277);
		assertEquals(500, plugin.getSelectedWager());
		click(724, 277);
		click(724, 277);
		assertEquals(2000, plugin.getSelectedWager());
		assertTrue(click(648, 434));
		assertArrayEquals(new Object[]{5517, "::blackjack bet 2000", 0, -1, 0, -1}, host.client.getScriptCalls().get(0));

		// A round is active and only hit and double are offered. Stand and the wager box must
		// refuse the click and send nothing, leaving exactly three calls.
		server("[BLACKJACK_STATE]|points=3000|wager=2000|active=1|actions=hit,double");
		assertTrue(click(648, 320));
		assertTrue(click(693, 388));
		assertFalse(click(648, 354));
		assertFalse(click(620, 277));
		assertEquals("::blackjack hit", host.client.getScriptCalls().get(1)[1]);
		assertEquals("::blackjack double", host.client.getScriptCalls().get(2)[1]);
		assertEquals(3, host.client.getScriptCalls().size());

		server("[BLACKJACK_UI] CLOSE");
		assertFalse(plugin.isVisible());
		assertFalse(click(648, 320));
	}

	@Test
	public void betNeedsPointsAndNoRoundAndTheVariantPicksItsArt() throws Exception
	{
		start();
		server("[BLACKJACK_STATE]|points=0|active=0");
		assertFalse(click(648, 434));
		server("[BLACKJACK_STATE]|points=10|active=1");
		assertFalse(click(648, 434));

		// The two sets of button art differ; a disabled button is washed darker.
		server("[BLACKJACK_STATE]|points=10|active=0|roatpkz=0");
		// The press at (0, 0) only forces a render; its result is ignored.
		click(0, 0);
		int stock = canvas.getRGB(648, 434);
		server("[BLACKJACK_STATE]|roatpkz=1");
		click(0, 0);
		int roatpkz = canvas.getRGB(648, 434);
		// BET's pixel must also differ from Hit's in the same frame, which is drawn disabled since
		// no round is active.
		assertTrue(stock != roatpkz && roatpkz != canvas.getRGB(648, 320));
	}

	private BlackjackPlugin start() throws Exception
	{
		// Set before start so the plugin lays its panel out over these inventory bounds.
		host.client.widget(149, 0).setBounds(new Rectangle(553, 205, 190, 261));
		return host.start(BlackjackPlugin.class);
	}

	private void server(String line)
	{
		host.client.addChatMessage(ChatMessageType.GAMEMESSAGE, "", line, null);
	}

	/** Draws the overlay as the host does each frame, then presses the left button there: whether the plugin took it. */
	private boolean click(int x, int y)
	{
		canvas = new BufferedImage(765, 503, BufferedImage.TYPE_INT_ARGB);
		// The plugin's overlay is expected to be the only one registered.
		host.get(OverlayManager.class).getOverlays().get(0).render(canvas.createGraphics());
		MouseEvent e = new MouseEvent(new JPanel(), MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1);
		// A consumed event means the plugin took the press; a press it ignores stays unconsumed.
		return host.get(MouseManager.class).process(e, MouseListener::mousePressed).isConsumed();
	}
}
