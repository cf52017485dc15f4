/*
 * Keeps a static registry of button suppliers keyed by id and draws their buttons as one row on an
 * overlay. Each render, while logged in, it asks every supplier afresh, orders the buttons and
 * lays them out above the inventory widget, or in the canvas corner when that widget is absent. It
 * then publishes the buttons and their rectangles in shown and places. The mouse listener and
 * covered read those published rectangles, so hit-testing always matches the last drawn frame.
 */
package net.runelite.client.plugins.slopscape;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.Point;
import net.runelite.api.widgets.Widget;
import net.runelite.client.input.MouseAdapter;
import net.runelite.client.input.MouseManager;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.FontManager;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.OverlayPosition;

/**
 * The bar of buttons the slopscape plugins register, one row just above the inventory. It
 * draws them and takes their clicks itself; {@link #covered} tells the others where it is.
 */
@PluginDescriptor(
	name = "SlopScape button bar",
	description = "SlopScape: the bar of buttons the SlopScape plugins add above the inventory",
	tags = {"slopscape", "buttons", "bar"},
	hidden = true
)
public class SlopButtonBar extends Plugin
{
	/** A button; the plugin's supplier builds them afresh each time the bar asks. */
	public static final class Button
	{
		final String id;
		final String label;
		/**
		 * Starts empty, so a button given no detail gets a one-line tooltip of just its label.
		 */
		List<String> detail = Collections.emptyList();
		/**
		 * When set, the glyph is painted and text is ignored; with neither set, only the cell is
		 * drawn.
		 */
		BiConsumer<Graphics2D, Rectangle> icon;
		String text;
		/**
		 * Draws the cell lit and the text gold instead of white.
		 */
		boolean active;
		Runnable onClick;

		public Button(String id, String label)
		{
			this.id = id;
			this.label = label;
		}

		/** The tooltip's lines under the label. */
		public Button detail(List<String> detail)
		{
			this.detail = detail;
			return this;
		}

		/** Paints the glyph into the button's inner square. */
		public Button icon(BiConsumer<Graphics2D, Rectangle> icon)
		{
			this.icon = icon;
			return this;
		}

		/** The letter shown in place of a glyph. */
		public Button text(String text)
		{
			this.text = text;
			return this;
		}

		/** Lit, e.g. while its window is open. */
		public Button active(boolean active)
		{
			this.active = active;
			return this;
		}

		public Button onClick(Runnable onClick)
		{
			this.onClick = onClick;
			return this;
		}
	}

	private static final class Source
	{
		/**
		 * Sources are drawn in ascending order, so a lower order puts its buttons further left.
		 */
		final int order;
		final Supplier<List<Button>> buttons;

		Source(int order, Supplier<List<Button>> buttons)
		{
			this.order = order;
			this.buttons = buttons;
		}
	}

	// On the phone layout a button is one touch target wide; otherwise it is 25 pixels square.
	static final int SIZE = SlopStyle.PHONE ? SlopStyle.TOUCH : 25;

	// Keyed by source id, so registering an id again replaces its earlier supplier rather than
	// adding a second.
	private static final Map<String, Source> SOURCES = new ConcurrentHashMap<>();
	// the buttons as last drawn, with their bounds
	private static volatile List<Button> shown = Collections.emptyList();
	// Index i here is the bounds of index i of shown; both are replaced together on each render.
	private static volatile List<Rectangle> places = Collections.emptyList();

	// Sources that share an order have their buttons joined in the map's iteration order, which is
	// not fixed.
	public static void register(String id, int order, Supplier<List<Button>> buttons)
	{
		SOURCES.put(id, new Source(order, buttons));
	}

	public static void unregister(String id)
	{
		SOURCES.remove(id);
	}

	/** Whether a button of the bar is drawn at that canvas point. */
	public static boolean covered(int x, int y)
	{
		return at(x, y) >= 0;
	}

	// Reads places once into a local, so a render swapping the list mid-loop cannot mix two
	// layouts. Cells are spaced SIZE+2 apart, so at most one contains a point; -1 means none.
	private static int at(int x, int y)
	{
		List<Rectangle> p = places;
		for (int i = 0; i < p.size(); i++)
		{
			if (p.get(i).contains(x, y))
			{
				return i;
			}
		}
		return -1;
	}

	/** Every registered button, by order. */
	static List<Button> buttons()
	{
		Map<Integer, List<Button>> byOrder = new TreeMap<>();
		// Each call runs every supplier, so buttons reflect their plugin's state at each frame.
		SOURCES.forEach((id, s) -> byOrder.computeIfAbsent(s.order, k -> new ArrayList<>()).addAll(s.buttons.get()));
		List<Button> out = new ArrayList<>();
		byOrder.values().forEach(out::addAll);
		return out;
	}

	@Inject
	private Client client;
	@Inject
	private OverlayManager overlayManager;
	@Inject
	private MouseManager mouseManager;

	// The index pressed down on, or -1 when the current press did not start on the bar.
	private int pressed = -1;

	private final Overlay overlay = new Overlay()
	{
		{
			setPosition(OverlayPosition.DYNAMIC);
			setLayer(OverlayLayer.ABOVE_WIDGETS);
			setPriority(0.9f);
		}

		@Override
		public Dimension render(Graphics2D g)
		{
			// When not logged in, the empty list leaves places empty, so covered answers false and
			// clicks reach the game.
			List<Button> buttons = client.getGameState() == GameState.LOGGED_IN ? buttons() : Collections.emptyList();
			List<Rectangle> rects = layout(buttons.size());
			shown = buttons;
			places = rects;
			Point m = client.getMouseCanvasPosition();
			// The phone layout has no hover, so it never shows a hot cell or tooltip.
			int hot = m == null || SlopStyle.PHONE ? -1 : at(m.getX(), m.getY());
			for (int i = 0; i < buttons.size(); i++)
			{
				Button b = buttons.get(i);
				Rectangle r = rects.get(i);
				SlopStyle.cell(g, r, i == hot ? SlopStyle.BTN_HOT : SlopStyle.BTN, b.active);
				// Insets 4 pixels on each side; a 25-pixel button gets a 17 by 17 glyph square.
				Rectangle inner = new Rectangle(r.x + 4, r.y + 4, r.width - 8, r.height - 8);
				if (b.icon != null)
				{
					b.icon.accept(g, inner);
				}
				else if (b.text != null)
				{
					// Text is centred in the whole cell, not the inset square.
					SlopStyle.centred(g, FontManager.getRunescapeBoldFont(), b.text, r, b.active ? SlopStyle.GOLD : SlopStyle.WHITE);
				}
			}
			if (hot >= 0)
			{
				Button b = buttons.get(hot);
				List<String> tip = new ArrayList<>();
				tip.add(b.label);
				tip.addAll(b.detail);
				SlopStyle.tooltipAbove(g, FontManager.getRunescapeSmallFont(), tip, SlopStyle.GREY, rects.get(hot),
					client.getCanvasWidth(), client.getCanvasHeight());
			}
			return null;
		}
	};

	/** One row, right-aligned just above the inventory, or in the canvas's bottom-right corner. */
	private List<Rectangle> layout(int n)
	{
		Widget inv = client.getWidget(149, 0);
		Rectangle b = inv != null && !inv.isHidden() && inv.getWidth() > 0 ? inv.getBounds() : null;
		// With inventory bounds x 560, width 190 and y 205, and SIZE 25, right is 750 and y is
		// 176.
		int right = b != null ? b.x + b.width : client.getCanvasWidth() - 4;
		int y = b != null ? b.y - SIZE - 4 : client.getCanvasHeight() - SIZE - 4;
		List<Rectangle> out = new ArrayList<>();
		for (int i = 0; i < n; i++)
		{
			// Continuing with n 3, cells start at x 671, 698 and 725, so the last one ends exactly
			// at right with 2-pixel gaps.
			out.add(new Rectangle(right - (n - i) * (SIZE + 2) + 2, Math.max(0, y), SIZE, SIZE));
		}
		return out;
	}

	private final MouseAdapter mouse = new MouseAdapter()
	{
		@Override
		public MouseEvent mousePressed(MouseEvent e)
		{
			// Only the left button is taken; other buttons fall through to the game.
			int i = e.getButton() == MouseEvent.BUTTON1 ? at(e.getX(), e.getY()) : -1;
			if (i >= 0)
			{
				pressed = i;
				// Consuming keeps the game from acting on a press that lands on a button.
				e.consume();
			}
			return e;
		}

		@Override
		public MouseEvent mouseReleased(MouseEvent e)
		{
			// A release whose press began off the bar passes through untouched.
			if (pressed < 0)
			{
				return e;
			}
			int i = at(e.getX(), e.getY());
			List<Button> buttons = shown;
			// The action runs only if the release lands on the same cell as the press. The size
			// check covers a render that shrank shown between press and release.
			if (i == pressed && i < buttons.size() && buttons.get(i).onClick != null)
			{
				buttons.get(i).onClick.run();
			}
			// The release of a bar press is consumed even when dragged off, so the game never sees
			// half a click.
			pressed = -1;
			e.consume();
			return e;
		}

		@Override
		public MouseEvent mouseClicked(MouseEvent e)
		{
			// Clicks on a button are swallowed so the game does not act on them too.
			if (covered(e.getX(), e.getY()))
			{
				e.consume();
			}
			return e;
		}
	};

	@Override
	protected void startUp()
	{
		overlayManager.add(overlay);
		// Registered at index 0 of the manager's listeners, so it can consume bar presses before
		// listeners ahead of it in the list.
		mouseManager.registerMouseListener(0, mouse);
	}

	@Override
	protected void shutDown()
	{
		overlayManager.remove(overlay);
		mouseManager.unregisterMouseListener(mouse);
		// Cleared so covered answers false and no click is taken once the plugin stops.
		shown = Collections.emptyList();
		places = Collections.emptyList();
	}
}
