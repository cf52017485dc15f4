/*
 * Shows a first-join frame driven by server game messages and sends the player's chosen mode and
 * XP rate back as a command run through the cheat script. Prefixed chat lines open the view with
 * its settings, show an error in it, or close it. The overlay draws the view over the whole canvas
 * each frame, and the mouse and key listeners forward input to it, consuming events that land on
 * the frame. view is created in startUp and read by the overlay, the listeners and both event
 * handlers, so startUp has to run before any of them.
 */
package net.runelite.client.plugins.slopscape;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.inject.Inject;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameStateChanged;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.game.ItemManager;
import net.runelite.client.input.KeyListener;
import net.runelite.client.input.KeyManager;
import net.runelite.client.input.MouseAdapter;
import net.runelite.client.input.MouseManager;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.FontManager;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.OverlayPosition;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Opens the first-join frame when the server asks, with
 * {@code ~fj|O|<mode>|<stop>|<mode locked 1/0>|<rate,rate,...>[|<renown,renown,...>]}, and sends
 * the choice on Confirm as {@code ::firstjoin <mode> <rate>}; {@code ~fj|E|<text>} is a refusal,
 * {@code ~fj|X} closes the frame.
 */
@PluginDescriptor(
	name = "First join",
	description = "SlopScape: the game mode and XP rate choice of a new account",
	tags = {"slopscape", "first", "join", "mode", "xp", "rate"},
	enabledByDefault = true
)
public class FirstJoinPlugin extends Plugin
{
	private static final Logger log = LoggerFactory.getLogger(FirstJoinPlugin.class);
	static final String PREFIX = "~fj|";

	@Inject private Client client;
	@Inject private ClientThread clientThread;
	@Inject private OverlayManager overlayManager;
	@Inject private MouseManager mouseManager;
	@Inject private KeyManager keyManager;
	@Inject private ItemManager itemManager;

	private FirstJoinView view;
	// The rates from the last open line; submit indexes it by the view's chosen stop.
	private double[] stops = new double[0];

	private final Overlay overlay = new Overlay()
	{
		{
			setPosition(OverlayPosition.DYNAMIC);
			setLayer(OverlayLayer.ALWAYS_ON_TOP);
		}

		@Override
		public Dimension render(Graphics2D g)
		{
			// The mouse position is null when the pointer is off the canvas, and the view then
			// gets null.
			net.runelite.api.Point m = client.getMouseCanvasPosition();
			view.render(g, new Rectangle(0, 0, client.getCanvasWidth(), client.getCanvasHeight()),
				client.getCanvasWidth(), client.getCanvasHeight(), m == null ? null : new Point(m.getX(), m.getY()));
			return null;
		}
	};

	private final MouseAdapter mouse = new MouseAdapter()
	{
		@Override
		public MouseEvent mousePressed(MouseEvent e)
		{
			// Presses outside the frame are returned unconsumed, so the game still gets them.
			if (!view.contains(e.getX(), e.getY()))
			{
				return e;
			}
			// on a phone a finger may hold a slider, or land on the target it just missed
			Point p = SlopStyle.PHONE ? PhoneTouch.press(e.getX(), e.getY()) : e.getPoint();
			// Only a left press goes to the view, and a true result sends the choice; any press on
			// the frame is consumed, even one the view ignores.
			if (p != null && e.getButton() == MouseEvent.BUTTON1 && view.press(p.x, p.y))
			{
				submit();
			}
			e.consume();
			return e;
		}

		@Override
		public MouseEvent mouseDragged(MouseEvent e)
		{
			if (SlopStyle.PHONE)
			{
				PhoneTouch.drag(e.getX());
			}
			if (view.isDragging())
			{
				view.dragTo(e.getX());
				e.consume();
			}
			return e;
		}

		@Override
		public MouseEvent mouseReleased(MouseEvent e)
		{
			if (SlopStyle.PHONE)
			{
				PhoneTouch.release();
			}
			// A release outside the frame still ends a drag that began on a slider.
			if (view.isDragging() || view.contains(e.getX(), e.getY()))
			{
				view.endDrag();
				e.consume();
			}
			return e;
		}

		@Override
		public MouseEvent mouseClicked(MouseEvent e)
		{
			if (view.contains(e.getX(), e.getY()))
			{
				e.consume();
			}
			return e;
		}
	};

	// the arrow keys step the sliders while the frame is open
	private final KeyListener keys = new KeyListener()
	{
		@Override
		public void keyTyped(KeyEvent e)
		{
		}

		@Override
		public void keyPressed(KeyEvent e)
		{
			// Only while the frame is open; left steps by -1 and right by +1.
			if (view.isOpen() && (e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT))
			{
				view.step(e.getKeyCode() == KeyEvent.VK_LEFT ? -1 : 1);
				e.consume();
			}
		}

		@Override
		public void keyReleased(KeyEvent e)
		{
		}
	};

	@Override
	protected void startUp()
	{
		view = new FirstJoinView(FontManager.getRunescapeFont(), FontManager.getRunescapeBoldFont(),
			FontManager.getRunescapeSmallFont(), itemManager);
		overlayManager.add(overlay);
		// Position 0 puts this listener ahead of those already registered, so it can consume
		// presses on the frame first.
		mouseManager.registerMouseListener(0, mouse);
		keyManager.registerKeyListener(keys);
	}

	@Override
	protected void shutDown()
	{
		overlayManager.remove(overlay);
		mouseManager.unregisterMouseListener(mouse);
		keyManager.unregisterKeyListener(keys);
		view.close();
	}

	@Subscribe
	public void onChatMessage(ChatMessage e)
	{
		String msg = e.getMessage();
		if (e.getType() != ChatMessageType.GAMEMESSAGE || msg == null || !msg.startsWith(PREFIX))
		{
			return;
		}
		// The -1 limit keeps trailing empty fields: "O|1|2|1|" still has five fields, with f[4] =
		// "". For "O|1|2|1|0.5,1,2", mode is 1, stop 2, mode locked, rates {0.5, 1, 2} and no
		// renown list.
		String[] f = msg.substring(PREFIX.length()).split("\\|", -1);
		try
		{
			// The field count is checked before indexing, so short lines and unknown kinds are
			// ignored; only number parse errors are caught.
			if (f[0].equals("O") && f.length >= 5)
			{
				stops = numbers(f[4]);
				view.open(Integer.parseInt(f[1]), Integer.parseInt(f[2]), "1".equals(f[3]), stops,
					f.length > 5 ? numbers(f[5]) : null);
			}
			else if (f[0].equals("E") && f.length >= 2)
			{
				view.setError(f[1]);
			}
			else if (f[0].equals("X"))
			{
				view.close();
			}
		}
		catch (NumberFormatException ex)
		{
			log.debug("malformed first join line {}", msg);
		}
	}

	@Subscribe
	public void onGameStateChanged(GameStateChanged e)
	{
		if (e.getGameState() == GameState.LOGIN_SCREEN || e.getGameState() == GameState.HOPPING)
		{
			view.close();
		}
	}

	private static double[] numbers(String list)
	{
		// An empty list gives an empty array, where split would give one empty string that
		// parseDouble rejects.
		String[] p = list.isEmpty() ? new String[0] : list.split(",");
		double[] out = new double[p.length];
		for (int i = 0; i < p.length; i++)
		{
			out[i] = Double.parseDouble(p[i].trim());
		}
		return out;
	}

	// the chosen mode and XP rate, as one command
	private void submit()
	{
		// The last character of the view's rate text is cut off before sending.
		String rate = FirstJoinView.rateText(stops[view.stop()]);
		String command = "firstjoin " + view.mode() + " " + rate.substring(0, rate.length() - 1);
		// Runs on the client thread and sends only if still logged in then; otherwise the choice
		// is dropped without a message.
		clientThread.invokeLater(() ->
		{
			if (client.getGameState() == GameState.LOGGED_IN)
			{
				log.debug("First join sends ::{}", command);
				// setCanSendPackets(true) lets the script send the command to the server.
				client.createScriptEventBuilder(GearPresetsPlugin.DOCHEAT_SCRIPT, command)
					.build().setCanSendPackets(true).run();
			}
		});
	}
}
