/*
 * Sends synthetic input through the host's MouseManager and KeyManager, and renders every overlay
 * into a 765x503 image with the mouse at a given point. Tests call frame before clicking because
 * overlays work out their positions while drawing; the returned events let callers check
 * consumption.
 */
package net.runelite.client.plugins.slopscape;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import javax.swing.JPanel;
import net.runelite.api.Point;
import net.runelite.client.TestHost;
import net.runelite.client.input.KeyManager;
import net.runelite.client.input.MouseListener;
import net.runelite.client.input.MouseManager;
import net.runelite.client.ui.overlay.OverlayManager;

/** The mouse, keys and frames of the example host, for the tests. */
class Input
{
	private final TestHost host;
	/**
	 * An unshown panel that serves only as the source component of the synthetic events.
	 */
	private final JPanel canvas = new JPanel();

	Input(TestHost host)
	{
		this.host = host;
	}

	/** Draws every overlay once with the mouse at x,y. */
	BufferedImage frame(int x, int y)
	{
		host.client.setMouseCanvasPosition(new Point(x, y));
		BufferedImage image = new BufferedImage(765, 503, BufferedImage.TYPE_INT_ARGB);
		// Each overlay gets its own Graphics from the same image, so transforms set by one do not
		// carry over to the next.
		host.get(OverlayManager.class).getOverlays().forEach(o -> o.render(image.createGraphics()));
		return image;
	}

	MouseEvent mouse(int id, int x, int y, int button)
	{
		MouseEvent e = new MouseEvent(canvas, id, 0, 0, x, y, 1, false, button);
		MouseManager m = host.get(MouseManager.class);
		switch (id)
		{
			case MouseEvent.MOUSE_PRESSED:
				return m.process(e, MouseListener::mousePressed);
			case MouseEvent.MOUSE_DRAGGED:
				return m.process(e, MouseListener::mouseDragged);
			// Any id other than pressed or dragged is dispatched as a release.
			default:
				return m.process(e, MouseListener::mouseReleased);
		}
	}

	/** A left click: drawn first, so the overlays know where they are. */
	void click(int x, int y)
	{
		frame(x, y);
		mouse(MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_RELEASED, x, y, MouseEvent.BUTTON1);
	}

	void type(String text)
	{
		KeyManager keys = host.get(KeyManager.class);
		for (char c : text.toCharArray())
		{
			// Each character goes out as a separate KEY_TYPED event with no key code.
			keys.processKeyTyped(new KeyEvent(canvas, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
		}
	}

	KeyEvent key(int code)
	{
		KeyEvent e = new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
		host.get(KeyManager.class).processKeyPressed(e);
		// Returned so the caller can see whether a listener consumed it.
		return e;
	}
}
