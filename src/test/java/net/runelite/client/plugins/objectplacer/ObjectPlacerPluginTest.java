/*
 * Tests the object placer, which the objplacer or oplace chat command turns on. Once it is on, it
 * outlines the hovered tile, and a left press sends a placeobj command for that tile. R and D
 * change the direction and switch to removal, while a right click or Escape turns it off. Setup
 * places the player and the scene base and puts the mouse at 300,130. Each command is followed by
 * a client tick before anything is checked.
 */
package net.runelite.client.plugins.objectplacer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.stream.Collectors;
import javax.swing.JPanel;
import net.runelite.api.MessageNode;
import net.runelite.api.Point;
import net.runelite.api.events.ClientTick;
import net.runelite.api.events.CommandExecuted;
import net.runelite.client.TestHost;
import net.runelite.client.input.KeyManager;
import net.runelite.client.input.MouseListener;
import net.runelite.client.input.MouseManager;
import net.runelite.client.ui.overlay.OverlayManager;
import org.junit.Before;
import org.junit.Test;

public class ObjectPlacerPluginTest
{
	private final TestHost host = new TestHost();

	@Before
	public void hoverATile() throws Exception
	{
		host.start(ObjectPlacerPlugin.class);
		// The player's tile, 3080,3467, is in the middle of the viewport; 3081,3468 is one tile up and right.
		host.player(3080, 3467, 0, 90);
		// This base puts the player at scene 48,51 (3080 minus 3032, 3467 minus 3416).
		host.client.setBaseX(3032);
		host.client.setBaseY(3416);
		// The press helper uses this same point, so clicks land on the hovered tile 3081,3468.
		host.client.setMouseCanvasPosition(new Point(300, 130));
	}

	@Test
	public void leftClickPlacesTheObjectOnTheHoveredTile()
	{
		// The arguments are id, type, direction and mode, and the confirmation repeats them in
		// that order.
		command("objplacer", "1276", "10", "2", "real");
		assertTrue(console().get(0).startsWith("Object placer active: add, id=1276, type=10, direction=2, mode=real."));

		assertTrue(press(MouseEvent.BUTTON1));
		// The command fields are id, x, y, plane, type, direction and mode.
		assertArrayEquals(new Object[]{5517, "::placeobj 1276 3081 3468 0 10 2 real", 0, -1, 0, -1}, host.client.getScriptCalls().get(0));
		assertEquals("Placed object 1276 at 3081, 3468, 0 direction=2 mode=real.", console().get(1));
	}

	@Test
	public void badNumbersGiveTheUsage()
	{
		// "wall" is not a number, so only the usage lines are printed and the placer stays off.
		command("oplace", "1276", "wall");
		assertEquals(List.of("Invalid object placer arguments.",
			"Usage: ::objplacer <object-id> [type] [direction] [fake|real|save]",
			"Remove: ::objplacer remove [type] [direction] [fake|real|save]"), console());
		assertFalse(press(MouseEvent.BUTTON1));
	}

	@Test
	public void rRotatesDRemovesAndRightClickOrEscapeCancels()
	{
		command("oplace", "1276");
		// With only an id given, the type is 10 and the mode is save. After R the direction is 1,
		// and D switches to removal, which is sent as id -1.
		key(KeyEvent.VK_R);
		key(KeyEvent.VK_D);
		assertTrue(press(MouseEvent.BUTTON1));
		assertArrayEquals(new Object[]{5517, "::placeobj -1 3081 3468 0 10 1 save", 0, -1, 0, -1}, host.client.getScriptCalls().get(0));

		// A right press is consumed and turns placing off, so the next left press falls through.
		assertTrue(press(MouseEvent.BUTTON3));
		assertFalse(press(MouseEvent.BUTTON1));
		command("oplace", "1276");
		// Escape also turns it off, so only the first placement reached the script.
		key(KeyEvent.VK_ESCAPE);
		assertFalse(press(MouseEvent.BUTTON1));
		assertEquals(1, host.client.getScriptCalls().size());
	}

	@Test
	public void theHoveredTileIsOutlinedCyanToAddAndRedToRemove()
	{
		command("oplace", "1276");
		// The outline is cyan while adding; after D it turns red for removal.
		assertEquals(new Color(0, 255, 255), borderColour());
		key(KeyEvent.VK_D);
		assertEquals(new Color(255, 80, 80), borderColour());
	}

	private void command(String command, String... args)
	{
		host.eventBus.post(new CommandExecuted(command, args));
		// A client tick follows each command before the console is read or a press is sent.
		host.eventBus.post(new ClientTick());
	}

	private List<String> console()
	{
		return host.client.getMessages().stream().map(MessageNode::getValue).collect(Collectors.toList());
	}

	private boolean press(int button)
	{
		// The press uses the same point as the mouse position set up before each test.
		MouseEvent e = new MouseEvent(new JPanel(), MouseEvent.MOUSE_PRESSED, 0, 0, 300, 130, 1, false, button);
		return host.get(MouseManager.class).process(e, MouseListener::mousePressed).isConsumed();
	}

	private void key(int code)
	{
		// Keys go through the key manager, the same path as real key input.
		host.get(KeyManager.class).processKeyPressed(new KeyEvent(new JPanel(), KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	/** The colour, without its alpha, of the left edge the overlay draws round the hovered tile (272..304, 119..151). */
	private Color borderColour()
	{
		BufferedImage image = new BufferedImage(765, 503, BufferedImage.TYPE_INT_ARGB);
		host.get(OverlayManager.class).getOverlays().get(0).render(image.createGraphics());
		// Pixel 271,125 lies just left of the 272 edge and within rows 119 to 151, so it samples
		// the outline stroke; Color(int) drops the alpha.
		return new Color(image.getRGB(271, 125));
	}
}
