package net.runelite.client.plugins.slopscape;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.runelite.client.game.ItemManager;
import net.runelite.client.util.AsyncBufferedImage;

/**
 * The first-join frame: game-mode cards plus a linked XP-rate and renown-rate
 * slider pair, drawn on the game canvas. {@link #render} records the painted
 * bounds and the input methods hit-test against them.
 */
public class FirstJoinView
{
	// layout
	static final int W = 488, DY = 10; // DY: the slider section sits this far below the card section
	// RDY: further offset of the hint, summary and confirm section
	static final int RDY = DY + 62;
	static final int SX = 12;
	static final int H = 412;
	// slider tracks, panel-local before the DY offset
	static final int TRACK_X = 32, TRACK_W = 424, TRACK_Y = 171, TRACK_Y2 = 243;

	static final String[] MODES = {"Standard", "Ironman", "Ultimate Ironman", "Hardcore Ironman", "Combat Locked"};
	private static final String[][] MODE_LINES = { // 4 short lines
		{"Trade, Grand", "Exchange and", "bank: the", "normal game."},
		{"No trading or", "Grand Exchange:", "gather and", "make it all."},
		{"Ironman with", "no bank or", "deposit boxes.", ""},
		{"One life: a", "death makes", "you a plain", "Ironman."},
		{"Only what you", "fought for: no", "gathering,", "shops, trading."},
	};
	private static final String[] MODE_RULES = {
		"Trading, Grand Exchange and bank as normal;",
		"No trading, Grand Exchange or others' drops;",
		"Ironman rules, no bank or deposit boxes;",
		"Ironman rules with one life;",
		"Only what you fight for: no gathering, shops or trading;",
	};

	/** Per-mode card icon item ids; -1 (Standard) draws the vector helm instead,
	 *  fitted by {@link PerkGlyphs} to {@link #ICON} pixels. */
	private static final int[] HELM_ITEMS = {-1, 12810, 12813, 20792, 4587};
	private static final int ICON = 32;      // icon size in pixels
	private static final Color[] HELMS = {SlopStyle.MARK_BRONZE, SlopStyle.MARK_IRON, SlopStyle.MARK_WHITE, SlopStyle.MARK_RED};

	private static final Color DIM_GOLD = SlopStyle.dim(SlopStyle.GOLD);
	/** Notches carrying a labelled value under the slider (0.1 up to 200); the
	 *  1x normal rate reads white, not gold, so it can never be mistaken for a
	 *  selection. */
	private static final double[] LABELLED = {.1, 1, 5, 10, 20, 50, 100, 200};

	private final Font font, bold, small;
	private final ItemManager items;
	private final Map<Integer, BufferedImage> pictures = new ConcurrentHashMap<>();
	private final Set<Integer> requested = ConcurrentHashMap.newKeySet();
	private static final int DIM_KEY = 1_000_000;

	// mutable state; volatile where other threads write
	private volatile boolean open, modeLocked, waiting;
	private volatile int mode, stop; // selected card / notch index
	private volatile double[] stops = new double[0];
	private volatile double[] renownStops = new double[0]; // the per-source multipliers, aligned to stops
	private volatile String error;
	private boolean dragging; // a slider is being dragged
	private boolean dragRenown; // which slider the drag grabbed
	private volatile Rectangle bounds = new Rectangle(); // painted this frame (press)

	public FirstJoinView(Font font, Font bold, Font small,
		ItemManager items)
	{
		this.items = items;
		this.font = font;
		this.bold = bold;
		this.small = small;
	}

	public boolean isOpen()
	{
		return open;
	}

	/** Open the frame without renown stops: they are derived from the XP stops. */
	public void open(int mode, int stop, boolean modeLocked, double[] stops)
	{
		open(mode, stop, modeLocked, stops, null);
	}

	public void open(int mode, int stop, boolean modeLocked, double[] stops, double[] renown)
	{
		this.stops = stops;
		this.renownStops = renown != null && renown.length == stops.length ? renown : mirror(stops);
		this.mode = Math.max(0, Math.min(MODES.length - 1, mode));
		this.stop = Math.max(0, Math.min(stops.length - 1, stop));
		this.modeLocked = modeLocked;
		this.error = null;
		this.waiting = false;
		this.open = stops.length > 0;
	}

	public void close()
	{
		open = false;
		dragging = false;
		waiting = false;
		bounds = new Rectangle();
		ModalArea.hidden(this);
	}

	/** A refusal: re-enable the frame and say why. */
	public void setError(String text)
	{
		error = text;
		waiting = false;
	}

	/** @return the index into {@link #MODES} currently selected. */
	public int mode()
	{
		return mode;
	}

	/** @return the index into the rate stops the player picked. */
	public int stop()
	{
		return stop;
	}

	/** The renown notch: the XP notch mirrored. */
	public int renownStop()
	{
		return stops.length - 1 - stop;
	}

	/** Renown multipliers aligned to the XP stops, mirrored: entry i belongs to
	 *  the XP stop at n-1-i. */
	static double[] mirror(double[] xp)
	{
		double[] out = new double[xp.length];
		for (int i = 0; i < out.length; i++)
		{
			out[i] = renownMultiplier(xp[out.length - 1 - i]);
		}
		return out;
	}

	/** The renown multiplier for one XP rate. A non-positive rate reads as 1x,
	 *  the rate is clamped to 0.01..1000, and the result is rounded to six
	 *  places. */
	static double renownMultiplier(double xp)
	{
		double r = Math.max(0.01, Math.min(1000d, xp > 0 ? xp : 1));
		// below 1x renown is 10 / rate; from 1x up it falls on a power curve,
		// from x10 at 1x to x0.5 at 200x
		double raw = r < 1 ? 10 / r : 10 * Math.pow(r, -Math.log(20) / Math.log(200));
		return Math.round(raw * 1e6) / 1e6;
	}

	/** @return true while the press is on the frame (it swallows it). */
	public boolean contains(int px, int py)
	{
		return open && bounds.contains(px, py);
	}

	/** @return true while the mouse is dragging a slider. */
	public boolean isDragging()
	{
		return dragging;
	}

	public void endDrag()
	{
		dragging = false;
	}

	/** Keyboard step for the rate slider. */
	public void step(int delta)
	{
		if (stops.length > 0)
		{
			stop = Math.max(0, Math.min(stops.length - 1, stop + delta));
		}
	}

	/** Drag the grabbed slider to a canvas x. */
	public void dragTo(int px)
	{
		if (dragging)
		{
			// the renown slider runs reversed to the XP one; both share one notch
			int i = nearestStop(px - bounds.x);
			stop = dragRenown ? stops.length - 1 - i : i;
		}
	}

	/** A press at canvas coordinates: select a card, grab a slider, confirm.
	 *  @return true when Confirm submits the choice. */
	public boolean press(int px, int py)
	{
		if (!open)
		{
			return false;
		}
		int x = px - bounds.x, y = py - bounds.y, ys = y - DY;
		// the XP slider arrows
		if (new Rectangle(8, 166, 18, 16).contains(x, ys))
		{
			step(-1);
			return false; // arrows do not submit (confirm does)
		}
		if (new Rectangle(W - 26, 166, 18, 16).contains(x, ys))
		{
			step(1);
			return false;
		}
		if (new Rectangle(8, 238, 18, 16).contains(x, ys))
		{
			step(1); // the renown arrows step the pair (plus renown = minus xp)
			return false;
		}
		if (new Rectangle(W - 26, 238, 18, 16).contains(x, ys))
		{
			step(-1);
			return false;
		}
		if (x >= 24 && x <= W - 24 && ys >= 162 && ys <= 202)
		{
			dragging = true;
			dragRenown = false;
			stop = nearestStop(x);
			return false;
		}
		// the renown slider
		if (x >= 24 && x <= W - 24 && ys >= 234 && ys <= 274)
		{
			dragging = true;
			dragRenown = true;
			stop = stops.length - 1 - nearestStop(x);
			return false;
		}
		for (int i = 0; i < MODES.length; i++)
		{
			if (cardRect(i).contains(x, y))
			{
				if (!modeLocked) // a locked account changes rate, never mode
				{
					mode = i;
				}
				return false;
			}
		}
		if (confirmRect().contains(x, ys) && !waiting)
		{
			waiting = true;
			error = null;
			return true;
		}
		return false;
	}

	private int nearestStop(int x)
	{
		int n = stops.length;
		if (n < 2)
		{
			return 0;
		}
		int i = Math.round((x - TRACK_X) * (float) (n - 1) / TRACK_W);
		return Math.max(0, Math.min(n - 1, i));
	}

	/** Slider notch x, shared by the drawer and the hit test. */
	private static int notchX(int i, int n)
	{
		return TRACK_X + (n < 2 ? 0 : Math.round((float) (i * TRACK_W) / (n - 1)));
	}

	private static Rectangle cardRect(int i)
	{
		// spaced so the last card ends at W - 8
		int x = Math.round(8 + i * 95.5F);
		return new Rectangle(x, 44, 90, 98);
	}

	private static Rectangle confirmRect()
	{
		return new Rectangle(W - 106, 377, 98, 20);
	}

	// the full press zones of the two sliders, panel-local
	static Rectangle xpZone() { return new Rectangle(24, 172, 441, 41); }
	static Rectangle renownZone() { return new Rectangle(24, 244, 441, 41); }

	/** Every pointer surface (the arrows step, the sliders drag, confirm
	 *  submits, the cards pick), relative to the panel's top-left. */
	static Rectangle[] controls()
	{
		Rectangle[] out = new Rectangle[7 + MODES.length];
		out[0] = new Rectangle(8, 176, 18, 16);               // xp arrows
		out[1] = new Rectangle(W - 26, 176, 18, 16);
		out[2] = new Rectangle(8, 248, 18, 16);               // renown arrows
		out[3] = new Rectangle(W - 26, 248, 18, 16);
		out[4] = xpZone();                                    // xp slider
		out[5] = renownZone();                                // renown slider
		Rectangle cf = confirmRect();
		out[6] = new Rectangle(cf.x, cf.y + DY, cf.width, cf.height); // confirm
		for (int i = 0; i < MODES.length; i++)
		{
			out[7 + i] = cardRect(i);
		}
		return out;
	}

	/** On the phone: registers the frame, every control as a touch target, and
	 *  the two sliders, which stay mirrored to each other. */
	private void phoneTouch(int bx, int by)
	{
		if (!SlopStyle.PHONE)
		{
			return;
		}
		PhoneTouch.frame(bounds);
		for (Rectangle r : controls())
		{
			PhoneTouch.target(new Rectangle(bx + r.x, by + r.y, r.width, r.height));
		}
		int n = stops.length;
		if (n > 0)
		{
			Rectangle z = xpZone(), rz = renownZone();
			int s = PhoneTouch.slider("fj.xp", new Rectangle(bx + z.x, by + z.y, z.width, z.height),
				new Rectangle(bx + TRACK_X, by + DY + TRACK_Y, TRACK_W, 6), n - 1, stop);
			int r = PhoneTouch.slider("fj.renown", new Rectangle(bx + rz.x, by + rz.y, rz.width, rz.height),
				new Rectangle(bx + TRACK_X, by + DY + TRACK_Y2, TRACK_W, 6), n - 1, n - 1 - s);
			stop = n - 1 - r;
		}
	}

	/** A multiplier as "x2" / "x0.1". */
	static String multText(double m)
	{
		double scale = m < 0.1 ? 1000 : 100;
		double r = Math.round(m * scale) / scale;
		String s = r == Math.floor(r) ? Long.toString((long) r)
			: Double.toString(r).replaceAll("0+$", "").replaceAll("\\.$", "");
		return "x" + s;
	}

	/** A rate as "0.1x" / "200x". */
	static String rateText(double rate)
	{
		double r = Math.round(rate * 100) / 100.0;
		String s = r == Math.floor(r) ? Long.toString((long) r)
			: Double.toString(r).replaceAll("0+$", "").replaceAll("\\.$", "");
		return s + "x";
	}

	/** Paint the frame centred in the canvas view. */
	public void render(Graphics2D g, Rectangle view, int canvasWidth, int canvasHeight, Point mouse)
	{
		if (!open)
		{
			return;
		}
		int bx = Math.max(0, Math.min(view.x + (view.width - W) / 2, canvasWidth - W));
		int by = Math.max(0, Math.min(view.y + (view.height - H) / 2, canvasHeight - H));
		bounds = new Rectangle(bx, by, W, H); // for the press hit-test
		ModalArea.shown(this, bounds, false);
		phoneTouch(bx, by);
		boolean held = dragging || PhoneTouch.sliding("fj.xp") || PhoneTouch.sliding("fj.renown");
		// the renown knob lights only when its own slider is held
		boolean heldRenown = (dragging && dragRenown) || PhoneTouch.sliding("fj.renown");
		// mouse in panel-local coordinates
		int mx = mouse == null ? -1 : mouse.x - bx, my = mouse == null ? -1 : mouse.y - by;

		// all coordinates in this block are relative to bx,by
		double[] st = stops;
		int n = st.length, sel = stop, md = mode;
		Graphics2D w = (Graphics2D) g.create();
		try
		{
			w.translate(bx, by);
			w.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			w.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);

			// -- body + titlebar ----------------------------------------------------------
			w.setColor(SlopStyle.FRAME_OUT);
			w.fillRect(0, 0, W, H);
			w.setColor(SlopStyle.FRAME_LIGHT);
			w.fillRect(1, 1, W - 2, H - 2);
			w.setColor(SlopStyle.BODY);
			w.fillRect(2, 2, W - 4, H - 4);
			w.setColor(SlopStyle.PANEL);
			w.fillRect(2, 2, W - 4, 20);
			text(w, font, "Welcome to SlopScape", 10, 17, SlopStyle.ORANGE);
			textRight(w, small, "Pick a game mode and an XP rate", W - 9, 16, SlopStyle.GREY);

			// -- game mode cards -----------------------------------------------------------
			text(w, bold, "Game mode", 8, 38, SlopStyle.ORANGE);
			if (modeLocked)
			{
				textRight(w, small, "Your game mode is already chosen.", W - 8, 38, SlopStyle.GREY);
			}
			for (int i = 0; i < MODES.length; i++)
			{
				Rectangle c = cardRect(i);
				boolean selected = i == md, lockedOut = modeLocked && !selected;
				Color fill = lockedOut ? SlopStyle.LOCKED
					: selected ? SlopStyle.ROW_SEL
					: c.contains(mx, my) ? SlopStyle.ROW_HOT : SlopStyle.ROW;
				w.setColor(fill);
				w.fillRect(c.x, c.y, c.width, c.height);
				w.setColor(selected ? SlopStyle.GOLD : SlopStyle.FRAME_OUT);
				w.drawRect(c.x, c.y, c.width - 1, c.height - 1);
				w.setColor(SlopStyle.FRAME_LIGHT);
				w.drawLine(c.x + 1, c.y + 1, c.x + c.width - 2, c.y + 1);
				if (HELM_ITEMS[i] < 0)
				{
					int hx = c.x + c.width / 2, ht = c.y + 7;
					helm(w, hx, ht, lockedOut ? HELMS[i].darker().darker() : HELMS[i]);
				}
				else
				{
					BufferedImage pic = picture(HELM_ITEMS[i], lockedOut);
					if (pic != null)
					{
						w.drawImage(pic, c.x + (c.width - ICON) / 2, c.y + 4, null);
					}
				}
				Font nameFont = w.getFontMetrics(font).stringWidth(MODES[i]) <= c.width - 6 ? font : small;
				textCentre(w, nameFont, MODES[i], c.x + c.width / 2, c.y + 45,
					lockedOut ? SlopStyle.GREY : SlopStyle.YELLOW);
				for (int l = 0; l < 4; l++)
				{
					textCentre(w, small, MODE_LINES[i][l], c.x + c.width / 2, c.y + 58 + l * 11, SlopStyle.GREY);
				}
			}

			// the slider section is drawn DY lower than the cards
			w.translate(0, DY);
			my -= DY;

			// -- xp rate slider -------------------------------------------------------------
			text(w, bold, "XP rate", 8, 154, SlopStyle.ORANGE);
			if (n > 0)
			{
				textRight(w, font, rateText(st[sel]), W - 8, 155, SlopStyle.GOLD);
			}
			button(w, new Rectangle(8, 166, 18, 16), "<", mx, my);
			button(w, new Rectangle(W - 26, 166, 18, 16), ">", mx, my);
			// recessed dark track, gold fill from the left edge up to the knob
			w.setColor(SlopStyle.FIELD);
			w.fillRect(TRACK_X, TRACK_Y, TRACK_W, 6);
			w.setColor(SlopStyle.FRAME_OUT);
			w.drawRect(TRACK_X, TRACK_Y, TRACK_W, 6);
			int kx = notchX(sel, n);
			w.setColor(DIM_GOLD);
			w.fillRect(33, 172, kx - 32, 5);
			for (int i = 0; i < n; i++)
			{
				int x = notchX(i, n);
				boolean labelled = false;
				for (double v : LABELLED)
				{
					labelled |= Math.abs(st[i] - v) < 1e-9;
				}
				w.setColor(SlopStyle.FRAME_LIGHT);
				w.drawLine(x, 180, x, labelled ? 188 : 184); // labelled ticks are longer
				if (labelled)
				{
					Color c = i == sel ? SlopStyle.GOLD
						: Math.abs(st[i] - 1) < 1e-9 ? SlopStyle.WHITE : SlopStyle.GREY;
					textCentre(w, small, rateText(st[i]), x, 199, c);
					if (Math.abs(st[i] - 1) < 1e-9) // name the default, don't just mark it
					{
						textCentre(w, small, "normal OSRS", x, 210, SlopStyle.GREY);
					}
				}
			}
			// the knob, gold while held
			w.setColor(held ? SlopStyle.GOLD : SlopStyle.BTN_HOT);
			w.fillRect(kx - 6, 165, 12, 18);
			w.setColor(SlopStyle.FRAME_OUT);
			w.drawRect(kx - 6, 165, 12, 18);
			w.setColor(SlopStyle.GOLD);
			w.drawLine(kx - 5, 166, kx + 5, 166);
			w.setColor(SlopStyle.FRAME_OUT);
			for (int d = -3; d <= 3; d += 3)
			{
				w.drawLine(kx + d, 170, kx + d, 178);
			}
			// -- renown rate slider ----------------------------------------------
			double[] rs = renownStops;
			int rsel = n - 1 - sel;
			text(w, bold, "Renown rate", 8, 226, SlopStyle.ORANGE);
			if (n > 0 && rs.length == n)
			{
				textRight(w, font, multText(rs[rsel]), W - 8, 227, SlopStyle.GOLD);
			}
			button(w, new Rectangle(8, 238, 18, 16), "<", mx, my);
			button(w, new Rectangle(W - 26, 238, 18, 16), ">", mx, my);
			w.setColor(SlopStyle.FIELD);
			w.fillRect(TRACK_X, TRACK_Y2, TRACK_W, 6);
			w.setColor(SlopStyle.FRAME_OUT);
			w.drawRect(TRACK_X, TRACK_Y2, TRACK_W, 6);
			int rkx = notchX(rsel, n);
			w.setColor(DIM_GOLD);
			w.fillRect(33, 244, rkx - 32, 5);
			// notches are labelled by the XP stop they mirror
			for (int j = 0; j < n && rs.length == n; j++)
			{
				int x = notchX(j, n);
				boolean labelled = false;
				for (double v : LABELLED)
				{
					labelled |= Math.abs(st[n - 1 - j] - v) < 1e-9;
				}
				w.setColor(SlopStyle.FRAME_LIGHT);
				w.drawLine(x, 252, x, 243 + (labelled ? 17 : 13));
				if (labelled)
				{
					boolean one = Math.abs(st[n - 1 - j] - 1) < 1e-9;
					Color c = j == rsel ? SlopStyle.GOLD : one ? SlopStyle.WHITE : SlopStyle.GREY;
					textCentre(w, small, multText(rs[j]), x, 271, c);
					if (one)
					{
						textCentre(w, small, "normal OSRS", x, 282, SlopStyle.GREY);
					}
				}
			}
			// the renown knob, gold while its own slider is held
			w.setColor(heldRenown ? SlopStyle.GOLD : SlopStyle.BTN_HOT);
			w.fillRect(rkx - 6, 237, 12, 18);
			w.setColor(SlopStyle.FRAME_OUT);
			w.drawRect(rkx - 6, 237, 12, 18);
			w.setColor(SlopStyle.GOLD);
			w.drawLine(rkx - 5, 238, rkx + 5, 238);
			w.setColor(SlopStyle.FRAME_OUT);
			for (int d = -3; d <= 3; d += 3)
			{
				w.drawLine(rkx + d, 242, rkx + d, 250);
			}
			w.translate(0, RDY);
			my -= RDY;

			// -- hints + summary --------------------------------------------------------
			textCentre(w, small, "Drag a knob, click a notch, or use < > (arrow keys). The sliders are locked together.",
				W / 2, 226, SlopStyle.GREY);
			textCentre(w, small, "You can change your XP rate later with ::xp.",
				W / 2, 239, SlopStyle.WARN);
			// summary box
			w.setColor(SlopStyle.PARCHMENT);
			w.fillRect(8, 248, W - 16, 46);
			w.setColor(SlopStyle.FRAME_OUT);
			w.drawRect(8, 248, W - 16, 46);
			if (n > 0)
			{
				// mode and rate, then what XP and renown are multiplied by
				String head = MODES[md] + " at " + rateText(st[sel]) + " XP. ";
				FontMetrics fb = w.getFontMetrics(bold);
				w.setFont(bold);
				w.setColor(SlopStyle.PARCHMENT_TEXT);
				w.drawString(head, 16, 263);
				w.setFont(small);
				w.drawString(MODE_RULES[md], 16 + fb.stringWidth(head), 263);
				w.drawString(multiplierLine(st[sel]), 16, 277);
				w.drawString(renownLine(rs.length == n ? rs[rsel] : renownMultiplier(st[sel])), 16, 289);
			}
			w.setColor(SlopStyle.FRAME_LIGHT);
			w.drawLine(2, 301, W - 3, 301);
			String err = error;
			if (err != null)
			{
				text(w, small, err, 8, 319, SlopStyle.BAD);
			}
			else
			{
				text(w, small, "Later: the Ironman tutor in Lumbridge (downgrade, lower rate).", 8, 319, SlopStyle.GREY);
			}

			// -- confirm button ------------------------------------------------------------------
			Rectangle cf = confirmRect();
			cf = new Rectangle(cf.x, cf.y - RDY, cf.width, cf.height);
			w.setColor(waiting ? SlopStyle.LOCKED : cf.contains(mx, my) ? SlopStyle.BTN_HOT : SlopStyle.BTN);
			w.fillRect(cf.x, cf.y, cf.width, cf.height);
			w.setColor(SlopStyle.FRAME_OUT);
			w.drawRect(cf.x, cf.y, cf.width - 1, cf.height - 1);
			w.setColor(SlopStyle.FRAME_LIGHT);
			w.drawLine(cf.x + 1, cf.y + 1, cf.x + cf.width - 2, cf.y + 1);
			w.drawLine(cf.x + 1, cf.y + 1, cf.x + 1, cf.y + cf.height - 2);
			textCentre(w, font, "Confirm", cf.x + cf.width / 2, cf.y + 15, waiting ? SlopStyle.GREY : SlopStyle.ORANGE);
		}
		finally
		{
			w.dispose();
		}
	}

	/** Third line of the summary: what the renown multiplier does. */
	private static String renownLine(double m)
	{
		if (Math.abs(m - 1) < 1e-9)
		{
			return "Renown from every source is the normal amount (x1).";
		}
		return "Renown from every source is multiplied by " + multText(m).substring(1) + " (lower XP rate = more).";
	}

	/** Second line of the summary: what the chosen rate does to XP. */
	private static String multiplierLine(double rate)
	{
		if (Math.abs(rate - 1) < 1e-9)
		{
			return "every skill and combat XP drop is the normal OSRS amount.";
		}
		if (rate > 1)
		{
			return "every skill and combat XP drop is multiplied by " + rateText(rate).replace("x", "") + ".";
		}
		return "every skill and combat XP drop is divided by " + rateText(1 / rate).replace("x", "") + ".";
	}

	// -- primitives ---------------------------------------------------------------------------

	/** A small bevelled button, lit while hovered. */
	private void button(Graphics2D w, Rectangle r, String label, int mx, int my)
	{
		w.setColor(r.contains(mx, my) ? SlopStyle.BTN_HOT : SlopStyle.BTN);
		w.fillRect(r.x, r.y, r.width, r.height);
		w.setColor(SlopStyle.FRAME_OUT);
		w.drawRect(r.x, r.y, r.width - 1, r.height - 1);
		w.setColor(SlopStyle.FRAME_LIGHT);
		w.drawLine(r.x + 1, r.y + 1, r.x + r.width - 2, r.y + 1);
		textCentre(w, small, label, r.x + r.width / 2, r.y + 12, SlopStyle.WHITE);
	}

	/** The card icon from ItemManager: requested once, {@link PerkGlyphs#fit}ted,
	 *  and cached with a dimmed copy; null until loaded. */
	private BufferedImage picture(int item, boolean dim)
	{
		BufferedImage done = pictures.get(dim ? item + DIM_KEY : item);
		if (done == null && items != null && requested.add(item))
		{
			AsyncBufferedImage ai = items.getImage(item);
			ai.onLoaded(() -> {
				BufferedImage fit = PerkGlyphs.fit(ai, ICON);
				pictures.put(item + DIM_KEY, dimmed(fit));
				pictures.put(item, fit);
			});
		}
		return done;
	}

	/** A copy at 49% brightness, alpha kept, for locked cards. */
	private static BufferedImage dimmed(BufferedImage src)
	{
		BufferedImage out = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < src.getHeight(); y++)
		{
			for (int x = 0; x < src.getWidth(); x++)
			{
				int argb = src.getRGB(x, y);
				int r = ((argb >> 16) & 0xFF) * 49 / 100, g = ((argb >> 8) & 0xFF) * 49 / 100,
					b = (argb & 0xFF) * 49 / 100;
				out.setRGB(x, y, (argb & 0xFF000000) | (r << 16) | (g << 8) | b);
			}
		}
		return out;
	}

	/** Full helm as one closed dome+rim path (top = top of the dome) in flat {@code c}. */
	private static void helm(Graphics2D w, int cx, int top, Color c)
	{
		GeneralPath p = new GeneralPath();
		p.moveTo(cx - 11, top + 21);
		p.quadTo(cx - 11, top, cx, top);
		p.quadTo(cx + 11, top, cx + 11, top + 21);
		p.lineTo(cx + 5, top + 21);
		p.lineTo(cx + 5, top + 11);
		p.lineTo(cx - 5, top + 11);
		p.lineTo(cx - 5, top + 21);
		p.closePath();
		w.setColor(c);
		w.fill(p);
		w.setColor(SlopStyle.FRAME_OUT);
		w.draw(p);
	}

	/** All text goes through the shadowed drawer. */
	private static void text(Graphics2D w, Font f, String s, int x, int y, Color c)
	{
		SlopStyle.shadowText(w, f, s, x, y, c);
	}

	private static void textRight(Graphics2D w, Font f, String s, int right, int y, Color c)
	{
		text(w, f, s, right - w.getFontMetrics(f).stringWidth(s), y, c);
	}

	private static void textCentre(Graphics2D w, Font f, String s, int cx, int y, Color c)
	{
		text(w, f, s, cx - w.getFontMetrics(f).stringWidth(s) / 2, y, c);
	}
}
