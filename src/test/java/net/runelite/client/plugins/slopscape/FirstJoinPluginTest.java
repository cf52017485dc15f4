/*
 * Opens the first-join frame from a server chat line and drives it with clicks, drags and keys
 * through the shared Input helper. Replies are read from the client's script calls. Server lines
 * beginning "~fj|" open, refuse and close the frame; the tests check which commands confirm sends
 * and when.
 */
package net.runelite.client.plugins.slopscape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.stream.Collectors;
import net.runelite.api.ChatMessageType;
import net.runelite.api.GameState;
import net.runelite.client.TestHost;
import net.runelite.client.callback.ClientThread;
import org.junit.Before;
import org.junit.Test;

public class FirstJoinPluginTest
{
	private final TestHost host = new TestHost();
	private final Input input = new Input(host);

	// the frame centred on the 765x503 canvas: its left edge, and the sliders' rows
	private static final int BX = 138, XP_Y = 229, RENOWN_Y = 301;

	@Before
	public void open() throws Exception
	{
		host.client.setGameState(GameState.LOGGED_IN);
		host.start(FirstJoinPlugin.class);
		// The last field lists the ten selectable XP rates, indexed 0..9 by the slider notches.
		server("~fj|O|0|2|0|0.1,0.5,1,2,5,10,20,50,100,200");
	}

	private void server(String line)
	{
		host.client.addChatMessage(ChatMessageType.GAMEMESSAGE, "", line, null);
	}

	private static int notch(int i)
	{
		// Ten notches spread over 424 pixels, starting 32 pixels right of the frame; notch(4) is
		// 138 + 32 + round(188.4) = 358.
		return BX + 32 + Math.round(i * 424f / 9);
	}

	private List<String> sent()
	{
		host.get(ClientThread.class).drain();
		// Only calls to script 49 are kept, and their second argument is the command text.
		return host.client.getScriptCalls().stream().filter(c -> (int) c[0] == 49)
			.map(c -> (String) c[1]).collect(Collectors.toList());
	}

	@Test
	public void confirmSendsTheChosenModeAndRate()
	{
		// The click at 286,138 chooses mode 1.
		input.click(286, 138);
		input.click(notch(4), XP_Y);
		// Right from notch 4 moves to notch 5, rate 10. The key is consumed so the game does not
		// also see it.
		assertTrue(input.key(KeyEvent.VK_RIGHT).isConsumed());
		input.click(569, 442);

		assertEquals(List.of("firstjoin 1 10"), sent());
	}

	@Test
	public void theRenownSliderDragsThePairReversed()
	{
		input.frame(0, 0);
		input.mouse(MouseEvent.MOUSE_PRESSED, notch(9), RENOWN_Y, MouseEvent.BUTTON1);
		input.mouse(MouseEvent.MOUSE_DRAGGED, notch(7), RENOWN_Y, MouseEvent.BUTTON1);
		input.mouse(MouseEvent.MOUSE_RELEASED, notch(7), RENOWN_Y, MouseEvent.BUTTON1);
		input.click(569, 442);

		// renown notch 7 of 0..9 is XP notch 2: 1x
		assertEquals(List.of("firstjoin 0 1"), sent());
	}

	@Test
	public void aRefusalLetsTheChoiceBeConfirmedAgainAndXCloses()
	{
		input.click(569, 442);
		// The second confirm while the first awaits a reply sends nothing.
		input.click(569, 442);
		assertEquals(1, sent().size());

		server("~fj|E|Not now.");
		input.click(569, 442);
		assertEquals(2, sent().size());

		server("~fj|X");
		input.frame(0, 0);
		// After the close line the frame's area no longer consumes presses.
		assertFalse(input.mouse(MouseEvent.MOUSE_PRESSED, 286, 138, MouseEvent.BUTTON1).isConsumed());
	}
}
