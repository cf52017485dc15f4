package net.runelite.client.plugins.slopscape;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shared look for every slopscape dialog: palette, layout sizes and the
 * drawing primitives built on them.
 */
public final class SlopStyle
{
	private SlopStyle()
	{
	}

	// Whether this build targets the phone layout: the explicit
	// slopscape.phone flag, else the HUD veneer flag.
	public static final boolean PHONE = SlopStyle.phone(
		System.getProperty("slopscape.phone"),
		System.getProperty("runelite.hudveneer"));

	static final int TOUCH_DP = 48;
	static final int TOUCH_DEFAULT = 63;

	static boolean phone(String override, String veneer)
	{
		// the explicit flag always wins; the veneer is only a fallback
		return override != null
			? Boolean.parseBoolean(override.trim())
			: Boolean.parseBoolean(veneer == null ? null : veneer.trim());
	}

	/**
	 * Touch target size in canvas pixels: 48 density-independent pixels
	 * converted through the density and the frame scale.
	 */
	public static final int TOUCH = SlopStyle.touchPx(
		System.getProperty("slopscape.touchPx"),
		System.getProperty("slopscape.density"),
		System.getProperty("slopscape.frameScale"));

	/** Trust the given value, clamped below. */
	static int touchPx(String override)
	{
		try
		{
			return override == null ? TOUCH_DEFAULT : Math.max(16, Integer.parseInt(override.trim()));
		}
		catch (NumberFormatException e)
		{
			return TOUCH_DEFAULT;
		}
	}

	/** An explicit override wins; otherwise derive it, falling back to 63 when
	 * either input is missing or not positive. */
	static int touchPx(String override, String density, String frameScale)
	{
		if (override != null)
		{
			return SlopStyle.touchPx(override);
		}
		double d = SlopStyle.number(density);
		double s = SlopStyle.number(frameScale);
		if (!(d > 0 && s > 0))
		{
			return TOUCH_DEFAULT;
		}
		return Math.max(16, Math.min(160, (int) Math.ceil(TOUCH_DP * d / s - 1e-6)));
	}

	private static double number(String s)
	{
		try
		{
			double v = s == null ? Double.NaN : Double.parseDouble(s.trim());
			return Double.isFinite(v) ? v : Double.NaN;
		}
		catch (NumberFormatException e)
		{
			return Double.NaN;
		}
	}

	/**
	 * A clickable list row's height: grown to at least {@link #TOUCH} on a
	 * phone. The extra height is split top and bottom by {@link #rowPad}.
	 */
	public static int row(int h)
	{
		return PHONE ? Math.max(h, TOUCH) : h;
	}

	/** How far a control of height {@code h} should sit below the top of a row
	 * of height {@code rowH} to be centred in it. */
	public static int rowPad(int h, int rowH)
	{
		return Math.max(0, (rowH - h) / 2);
	}

	// -- colours ---------------------------------------------------------------

	public static final Color FRAME_OUT = new Color(0x1c1812);
	public static final Color FRAME_LIGHT = new Color(0x6b5b45);

	/** Window body. */
	public static final Color BODY = new Color(0x3e3529);
	/** Title bands, scrollbar tracks and tooltips. */
	public static final Color PANEL = new Color(0x2e271e);
	/** Editable fields. */
	public static final Color FIELD = new Color(0x241f18);

	/** List rows, alternating. */
	public static final Color ROW = new Color(0x4d4232);
	public static final Color ROW_ALT = new Color(0x463c2e);
	/** The row the cursor is on. */
	public static final Color ROW_HOT = new Color(0x5e513d);
	/** The selected entry. */
	public static final Color ROW_SEL = new Color(0x6e5e43);
	/** A disabled button's fill. */
	public static final Color LOCKED = new Color(0x3a3226);
	/** Buttons. */
	public static final Color BTN = new Color(0x5a4a32);
	public static final Color BTN_HOT = new Color(0x7a643f);

	public static final Color ORANGE = new Color(0xff981f);
	public static final Color GOLD = new Color(0xffd700);
	public static final Color YELLOW = new Color(0xffff00);
	public static final Color WHITE = new Color(0xffffff);
	public static final Color GREY = new Color(0x9a9080);

	public static final Color GOOD = new Color(0x7fe07f);
	public static final Color BAD = new Color(0xff6a5a);
	public static final Color WARN = new Color(0xffb000);
	public static final Color INFO = new Color(0x8fd0ff);

	/** Parchment and the text drawn on it. */
	public static final Color PARCHMENT = new Color(0xd8c8a8);
	public static final Color PARCHMENT_TEXT = new Color(0x2e271e);

	/** Text shadows are pure black. */
	public static final Color SHADOW = Color.BLACK;

	/** Item rarity colours. */
	public static final Color RARITY_UNCOMMON = new Color(0xf0e060);
	public static final Color RARITY_RARE = new Color(0xffa040);

	/** Mark colours. */
	public static final Color MARK_BRONZE = new Color(0xb08d57);
	public static final Color MARK_IRON = new Color(0x9a9a9a);
	public static final Color MARK_WHITE = new Color(0xe8e8e8);
	public static final Color MARK_RED = new Color(0xb03030);

	/** Weather tints. */
	public static final Color WEATHER_RAIN = new Color(0xaec4d8);
	public static final Color WEATHER_SNOW = new Color(0xf4f8fc);
	public static final Color WEATHER_OVERCAST = new Color(0x5a6470);
	public static final Color WEATHER_STORM = new Color(0x1e2430);
	public static final Color WEATHER_FLASH = new Color(0xf0f4ff);

	// -- sizes -----------------------------------------------------------------

	public static final int PAD = 6;
	public static final int GAP = 4;

	/** A window's title band height; taller on a phone. */
	public static final int TITLE_H = PHONE ? 30 : 20;

	public static final int BOOK_TITLE_H = 30;

	/** Close widget side in a title band shorter than {@link #BOOK_TITLE_H}. */
	public static final int CLOSE = PHONE ? 26 : 14;

	/** Close widget side in a title band at least {@link #BOOK_TITLE_H} tall. */
	public static final int BOOK_CLOSE = PHONE ? 26 : 18;

	public static final int BUTTON_H = 16;

	/** Height of small controls; taller on a phone. */
	public static final int CONTROL_H = PHONE ? 30 : 16;

	/** Width of a navigation arrow button; wider on a phone. */
	public static final int NAV_W = PHONE ? 36 : 20;

	/** Footer and action buttons. */
	public static final int PRIMARY_H = 20;

	/** One slot of the inventory grid. */
	public static final int SLOT_W = 42;
	public static final int SLOT_H = 36;
	public static final int FOOTER_H = 18;

	/** Width of a window's scrollbar track. */
	public static final int SCROLLBAR_W = PHONE ? 8 : 4;
	/** Smallest the scrollbar thumb gets, however tall the content. */
	public static final int THUMB_MIN = PHONE ? 40 : 16;
	/** Pixels scrolled per wheel notch. */
	public static final int WHEEL_STEP = 36;

	public static final int TIP_PAD = 6;

	public static final long TOAST_MS = 4000;

	/** Footprint of {@link #upgradeArrow}, shadow included. */
	public static final int UPGRADE_W = 9;
	public static final int UPGRADE_H = 10;

	/** Side of the resize grip in a window's bottom-right corner. */
	public static final int GRIP = 14;

	/** Sprite id of the orb frame. */
	public static final int ORB_FRAME_SPRITE = 1438;

	// -- drawing ---------------------------------------------------------------

	/** {@code c} with its alpha forced to {@code a}. */
	public static Color alpha(Color c, int a)
	{
		return new Color(c.getRed(), c.getGreen(), c.getBlue(), Math.max(0, Math.min(255, a)));
	}

	/** A full-alpha colour straight off a 24-bit value. */
	public static Color rgb(int rgb)
	{
		return new Color(rgb & 0x00ffffff);
	}

	/** The "greyed out" alpha. */
	public static Color dim(Color c)
	{
		return alpha(c, 0x99);
	}

	public static void hints(final Graphics2D g)
	{
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		g.setStroke(new BasicStroke(1));
	}

	/** Text with a one-pixel black shadow; the shadow takes a translucent
	 * colour's alpha. */
	public static void shadowText(final Graphics2D g, final Font f, final String s, final int x, final int y,
		final Color c)
	{
		g.setFont(f);
		final Color shadow = c.getAlpha() < 255 ? alpha(SHADOW, c.getAlpha()) : SHADOW;
		g.setColor(shadow);
		g.drawString(s, x + 1, y + 1);
		g.setColor(c);
		g.drawString(s, x, y);
	}

	/** Text centred in {@code r}, shadowed. */
	public static void centred(final Graphics2D g, final Font f, final String s, final Rectangle r, final Color c)
	{
		final FontMetrics fm = g.getFontMetrics(f);
		shadowText(g, f, s, r.x + (r.width - fm.stringWidth(s)) / 2, baseline(fm, r), c);
	}

	/** Baseline for vertical centring of a text of {@code fm}'s metrics
	 * in {@code r}. Without the descent term the text hangs below centre
	 * (ascent and descent are not symmetric about the baseline). */
	public static int baseline(final FontMetrics fm, final Rectangle r)
	{
		return r.y + (r.height + fm.getAscent() - fm.getDescent()) / 2;
	}

	public static int textWidth(final Graphics2D g, final Font f, final String s)
	{
		return g.getFontMetrics(f).stringWidth(s);
	}

	/** {@code s} cut to fit {@code maxW} pixels, with an ellipsis rather than a
	 * silent clip. */
	public static String fit(final Graphics2D g, final Font f, final String s, final int maxW)
	{
		final FontMetrics fm = g.getFontMetrics(f);
		if (fm.stringWidth(s) <= maxW)
		{
			return s;
		}
		String t = s;
		while (t.length() > 1 && fm.stringWidth(t + "...") > maxW)
		{
			t = t.substring(0, t.length() - 1);
		}
		return t + "...";
	}

	/**
	 * The tail of {@code s} that fits {@code maxW} pixels: {@link #fit}'s mirror,
	 * without an ellipsis.
	 */
	public static String fitLeft(final Graphics2D g, final Font f, final String s, final int maxW)
	{
		final FontMetrics fm = g.getFontMetrics(f);
		String t = s;
		while (t.length() > 1 && fm.stringWidth(t) > maxW)
		{
			t = t.substring(1);
		}
		return t;
	}

	/** Greedy word wrap to at most {@code maxLines} lines, each fitted to
	 * {@code maxW}. */
	public static List<String> wrap(final Graphics2D g, final Font f, final String s, final int maxW, final int maxLines)
	{
		final FontMetrics fm = g.getFontMetrics(f);
		final List<String> out = new ArrayList<String>();
		StringBuilder line = new StringBuilder();
		for (final String word : s.split(" "))
		{
			final String next = line.length() == 0 ? word : line + " " + word;
			if (fm.stringWidth(next) > maxW && line.length() != 0)
			{
				out.add(line.toString());
				line = new StringBuilder(word);
			}
			else
			{
				line = new StringBuilder(next);
			}
		}
		if (line.length() > 0)
		{
			out.add(line.toString());
		}
		while (out.size() > maxLines)
		{
			out.remove(out.size() - 1);
		}
		for (int i = 0; i < out.size(); i++)
		{
			out.set(i, SlopStyle.fit(g, f, out.get(i), maxW));
		}
		return out;
	}

	/** 1,234 - grouped thousands. */
	public static String number(final long n)
	{
		return NumberFormat.getIntegerInstance(Locale.UK).format(n);
	}

	// -- frames ----------------------------------------------------------------

	/** A filled box with a one-pixel dark frame. */
	public static void box(final Graphics2D g, final Rectangle r, final Color fill)
	{
		g.setColor(fill);
		g.fillRect(r.x, r.y, r.width, r.height);
		g.setColor(FRAME_OUT);
		g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
	}

	/**
	 * A framed cell whose frame is {@link #GOLD} when {@code selected}.
	 * Registers the cell as a {@link PhoneTouch#target}.
	 */
	public static void cell(final Graphics2D g, final Rectangle r, final Color fill, final boolean selected)
	{
		PhoneTouch.target(r);
		g.setColor(fill);
		g.fillRect(r.x, r.y, r.width, r.height);
		g.setColor(selected ? GOLD : FRAME_OUT);
		g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
	}

	/**
	 * A window: {@link #BODY} fill, {@link #PANEL} title band, dark outer and
	 * light inner frame. Registers the bounds as the {@link PhoneTouch#frame}.
	 */
	public static void window(final Graphics2D g, final Rectangle b, final int titleH)
	{
		PhoneTouch.frame(b);
		hints(g);

		g.setColor(BODY);
		g.fillRect(b.x, b.y, b.width, b.height);

		g.setColor(PANEL);
		g.fillRect(b.x, b.y, b.width, titleH);

		g.setColor(FRAME_OUT);
		g.drawRect(b.x, b.y, b.width - 1, b.height - 1);
		g.setColor(FRAME_LIGHT);
		g.drawRect(b.x + 1, b.y + 1, b.width - 3, b.height - 3);
		g.drawLine(b.x + 2, b.y + titleH, b.x + b.width - 3, b.y + titleH);
	}

	/** Title text over a {@link #window}, in orange. Returns the x where it
	 * ended. {@code titleH} must match the value passed to {@link #window}: the
	 * text centres to its band. */
	public static int title(final Graphics2D g, final Font f, final String s, final Rectangle b, final int titleH)
	{
		final FontMetrics fm = g.getFontMetrics(f);
		shadowText(g, f, s, b.x + 6, baseline(fm, new Rectangle(b.x, b.y, b.width, titleH)), ORANGE);
		return b.x + 6 + fm.stringWidth(s);
	}

	/** The close widget's bounds in the top-right of {@code b}, vertically
	 * centred in the title band. A band of at least {@link #BOOK_TITLE_H} gets
	 * {@link #BOOK_CLOSE}, anything shorter {@link #CLOSE}. */
	public static Rectangle closeBounds(final Rectangle b, final int titleH)
	{
		final int size = titleH >= BOOK_TITLE_H ? BOOK_CLOSE : CLOSE;
		final int inset = (titleH - size) / 2;
		return new Rectangle(b.x + b.width - size - inset - 1, b.y + inset, size, size);
	}

	/**
	 * The close widget: a bevelled box with an "x" glyph on desktop, or two
	 * stroked lines on a phone, where it is also registered as the
	 * {@link PhoneTouch#close} target.
	 */
	public static void closeBox(final Graphics2D g, final Font small, final Rectangle r, final boolean hot)
	{
		box(g, r, hot ? BTN_HOT : BTN);
		bevel(g, r);
		if (!PHONE)
		{
			centred(g, small, "x", new Rectangle(r.x, r.y - 1, r.width, r.height), WHITE);
			return;
		}
		// the cross drawn as two strokes, shadow pass first
		final int m = r.width / 4;
		final Stroke old = g.getStroke();
		g.setStroke(new BasicStroke(3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		for (int pass = 0; pass < 2; pass++)
		{
			final int o = pass == 0 ? 1 : 0;
			g.setColor(pass == 0 ? SHADOW : WHITE);
			g.drawLine(r.x + m + o, r.y + m + o, r.x + r.width - 1 - m + o, r.y + r.height - 1 - m + o);
			g.drawLine(r.x + r.width - 1 - m + o, r.y + m + o, r.x + m + o, r.y + r.height - 1 - m + o);
		}
		g.setStroke(old);
		PhoneTouch.close(r);
	}

	private static void bevel(final Graphics2D g, final Rectangle r)
	{
		g.setColor(FRAME_LIGHT);
		g.drawLine(r.x + 1, r.y + 1, r.x + r.width - 2, r.y + 1);
		g.drawLine(r.x + 1, r.y + 1, r.x + 1, r.y + r.height - 2);
	}

	/**
	 * A text button with a {@code labelColor} label. {@code enabled=false}
	 * draws it locked with a grey label. Registers a {@link PhoneTouch#target}.
	 */
	public static void button(final Graphics2D g, final Font f, final Rectangle r, final String label,
		final Color labelColor, final boolean hot, final boolean enabled)
	{
		PhoneTouch.target(r);
		box(g, r, !enabled ? LOCKED : hot ? BTN_HOT : BTN);
		if (enabled)
		{
			bevel(g, r);
		}
		centred(g, f, SlopStyle.fit(g, f, label, r.width - 6), r, enabled ? labelColor : GREY);
	}

	/** A button with a white label. */
	public static void button(final Graphics2D g, final Font f, final Rectangle r, final String label, final boolean hot,
		final boolean enabled)
	{
		SlopStyle.button(g, f, r, label, WHITE, hot, enabled);
	}

	/** A tab; the selected one is filled {@link #ROW_SEL} with an orange
	 * label and no bevel. */
	public static void tab(final Graphics2D g, final Font f, final Rectangle r, final String label, final boolean selected,
		final boolean hot)
	{
		PhoneTouch.target(r);
		box(g, r, selected ? ROW_SEL : hot ? BTN_HOT : BTN);
		if (!selected)
		{
			bevel(g, r);
		}
		centred(g, f, SlopStyle.fit(g, f, label, r.width - 6), r, selected ? ORANGE : WHITE);
	}

	/**
	 * A text-entry field: dark well, gold border while focused.
	 * Registers a {@link PhoneTouch#target}.
	 */
	public static void field(final Graphics2D g, final Rectangle r, final boolean focused)
	{
		PhoneTouch.target(r);
		g.setColor(FIELD);
		g.fillRect(r.x, r.y, r.width, r.height);
		g.setColor(focused ? GOLD : FRAME_LIGHT);
		g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
	}

	/**
	 * A scrollbar for {@code view} with {@code contentH} pixels of content
	 * scrolled to {@code scroll}, drawn down the right edge - or nothing at all
	 * if the content fits. Returns the track so the caller can hit-test it.
	 */
	public static Rectangle scrollbar(final Graphics2D g, final Rectangle view, final int contentH, final int scroll,
		final boolean hot)
	{
		if (contentH <= view.height)
		{
			return new Rectangle();
		}

		final Rectangle track = track(view);
		g.setColor(PANEL);
		g.fillRect(track.x, track.y, track.width, track.height);

		final Rectangle thumb = thumb(track, contentH, scroll);
		g.setColor(hot ? BTN_HOT : FRAME_LIGHT);
		g.fillRect(thumb.x, thumb.y, thumb.width, thumb.height);
		return track;
	}

	/** The scrollbar track down the right edge of {@code view}. */
	static Rectangle track(final Rectangle view)
	{
		return new Rectangle(view.x + view.width - SCROLLBAR_W, view.y, SCROLLBAR_W, view.height);
	}

	/** The thumb's own bounds, shared by the painter and the hit test so the two
	 * cannot disagree about where a click lands. */
	static Rectangle thumb(final Rectangle track, final int contentH, final int scroll)
	{
		final int thumbH = Math.min(track.height, Math.max(THUMB_MIN, track.height * track.height / Math.max(1, contentH)));
		final int range = Math.max(1, contentH - track.height);
		final int thumbY = track.y + (track.height - thumbH) * Math.max(0, Math.min(scroll, range)) / range;
		return new Rectangle(track.x, thumbY, track.width, thumbH);
	}

	/** A wheel rotation applied to {@code scroll}: one {@link #WHEEL_STEP} per
	 * notch, clamped so the page can never be scrolled past its own end. */
	public static int wheel(final int scroll, final int rotation, final int contentH, final int viewH)
	{
		return Math.max(0, Math.min(scroll + rotation * WHEEL_STEP, Math.max(0, contentH - viewH)));
	}

	/** A tooltip's footprint for {@code lines}, without painting it. */
	public static Rectangle tooltipSize(final Graphics2D g, final Font f, final List<String> lines)
	{
		final FontMetrics fm = g.getFontMetrics(f);
		int w = 0;
		for (final String s : lines)
		{
			w = Math.max(w, fm.stringWidth(s));
		}
		final int lineH = fm.getAscent() + 2;
		return new Rectangle(0, 0, w + TIP_PAD * 2, lines.size() * lineH + TIP_PAD * 2 - 2);
	}

	/** The shared tooltip chrome: panel fill with a dark outer and a light
	 * inner frame. */
	public static void tooltipChrome(final Graphics2D g, final Rectangle r)
	{
		hints(g);
		g.setColor(PANEL);
		g.fillRect(r.x, r.y, r.width, r.height);
		g.setColor(FRAME_OUT);
		g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
		g.setColor(FRAME_LIGHT);
		g.drawRect(r.x + 1, r.y + 1, r.width - 3, r.height - 3);
	}

	/**
	 * The stat-upgrade marker: two stacked chevrons in {@code c}, drawn over a
	 * one-pixel black shadow.
	 */
	public static void upgradeArrow(final Graphics2D g, final int x, final int y, final Color c)
	{
		final int cx = x + 4; // apex centre
		for (int pass = 0; pass < 2; pass++)
		{
			g.setColor(pass == 0 ? SHADOW : c);
			final int o = pass == 0 ? 1 : 0;
			for (int chevron = 0; chevron < 2; chevron++)
			{
				final int apex = y + chevron * 5;
				for (int i = 0; i < 4; i++)
				{
					g.fillRect(cx - i + o, apex + i + o, 1, 1);
					g.fillRect(cx + i + o, apex + i + o, 1, 1);
				}
			}
		}
	}

	/**
	 * A tooltip at {@code (x,y)}, clamped onto the canvas. The first line is
	 * orange, the last (if not the first) {@code lastColor} when given, the rest
	 * white. Returns the bounds it drew.
	 */
	public static Rectangle tooltip(final Graphics2D g, final Font f, final List<String> lines, final Color lastColor,
		final int x, final int y, final int canvasW, final int canvasH)
	{
		if (lines.isEmpty())
		{
			return new Rectangle();
		}

		final Rectangle r = tooltipSize(g, f, lines);
		r.x = Math.max(2, Math.min(x, canvasW - r.width - 2));
		r.y = Math.max(2, Math.min(y, canvasH - r.height - 2));

		tooltipChrome(g, r);

		final FontMetrics fm = g.getFontMetrics(f);
		final int lineH = fm.getAscent() + 2;
		int ty = r.y + TIP_PAD + fm.getAscent() - 1;
		for (int i = 0; i < lines.size(); i++)
		{
			final boolean last = i == lines.size() - 1 && i > 0;
			final Color c = i == 0 ? ORANGE : (last && lastColor != null ? lastColor : WHITE);
			shadowText(g, f, lines.get(i), r.x + TIP_PAD, ty, c);
			ty += lineH;
		}
		return r;
	}

	/** A tooltip above the anchor, or below it when there is no room above. */
	public static Rectangle tooltipAbove(final Graphics2D g, final Font f, final List<String> lines, final Color lastColor,
		final Rectangle anchor, final int canvasW, final int canvasH)
	{
		final Rectangle size = tooltipSize(g, f, lines);
		int y = anchor.y - size.height - 4;
		if (y < 2)
		{
			y = anchor.y + anchor.height + 4;
		}
		return tooltip(g, f, lines, lastColor, anchor.x, y, canvasW, canvasH);
	}

	/**
	 * A tooltip beside its anchor, vertically centred on it: to the left, or to
	 * the right when there is no room on the left.
	 */
	public static Rectangle tooltipBeside(final Graphics2D g, final Font f, final List<String> lines, final Color lastColor,
		final Rectangle anchor, final int canvasW, final int canvasH)
	{
		final Rectangle size = tooltipSize(g, f, lines);
		int x = anchor.x - size.width - 6;
		if (x < 2)
		{
			x = anchor.x + anchor.width + 6;
		}
		return tooltip(g, f, lines, lastColor, x, anchor.y + (anchor.height - size.height) / 2, canvasW, canvasH);
	}

	/** A tooltip below-right of the cursor, flipped to the other side on any
	 * edge it would cross. */
	public static Rectangle tooltipAtCursor(final Graphics2D g, final Font f, final List<String> lines, final Color lastColor,
		final int mx, final int my, final int canvasW, final int canvasH)
	{
		final Rectangle size = tooltipSize(g, f, lines);
		int x = mx + 12;
		int y = my + 16;
		if (x + size.width > canvasW - 2)
		{
			x = mx - size.width - 4;
		}
		if (y + size.height > canvasH - 2)
		{
			y = my - size.height - 4;
		}
		return tooltip(g, f, lines, lastColor, x, y, canvasW, canvasH);
	}

	/** A gold five-pointed star of outer radius {@code r} with a dark outline,
	 * both at {@code alpha}. */
	public static void star(final Graphics2D g, final int cx, final int cy, final int r, final int alpha)
	{
		final Polygon poly = new Polygon();
		for (int i = 0; i < 10; i++)
		{
			// alternate outer and inner points, starting straight up
			final double a = -Math.PI / 2 + i * Math.PI / 5.0;
			final double rad = i % 2 == 0 ? r : r * 0.42;
			poly.addPoint((int) Math.round(cx + Math.cos(a) * rad), (int) Math.round(cy + Math.sin(a) * rad));
		}
		g.setColor(alpha(GOLD, alpha));
		g.fillPolygon(poly);
		g.setColor(alpha(FRAME_OUT, alpha));
		final Stroke old = g.getStroke();
		g.setStroke(new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g.drawPolygon(poly);
		g.setStroke(old);
	}

	/** A {@link #star} rendered into a square transparent image. */
	public static BufferedImage starImage(final int size)
	{
		final BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		final Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		star(g, size / 2, size / 2 + (size >= 12 ? 1 : 0), size / 2 - 1, 255);
		g.dispose();
		return img;
	}

	// -- resizing --------------------------------------------------------------

	/** The resize grip's bounds in the bottom-right of {@code b}; empty on a
	 * phone, which has no grip. */
	public static Rectangle gripBounds(final Rectangle b)
	{
		return PHONE ? new Rectangle() : new Rectangle(b.x + b.width - GRIP, b.y + b.height - GRIP, GRIP, GRIP);
	}

	/** Three diagonal grip lines in the bottom-right of {@code b}. */
	public static void grip(final Graphics2D g, final Rectangle b, final boolean hot)
	{
		if (PHONE)
		{
			return;
		}
		final int x1 = b.x + b.width - 3;
		final int y1 = b.y + b.height - 3;
		for (int i = 0; i < 3; i++)
		{
			final int d = 3 + i * 4;
			g.setColor(FRAME_OUT);
			g.drawLine(x1 - d + 1, y1 + 1, x1 + 1, y1 - d + 1);
			g.setColor(hot ? GOLD : FRAME_LIGHT);
			g.drawLine(x1 - d, y1, x1, y1 - d);
		}
	}

	/** The size after dragging the grip by {@code (dx,dy)}, clamped to the
	 * limits. A centred window grows on both sides, so twice as fast. */
	public static int[] resized(final int startW, final int startH, final int dx, final int dy, final boolean centred,
		final int minW, final int minH, final int maxW, final int maxH)
	{
		final int k = centred ? 2 : 1;
		final int w = Math.max(minW, Math.min(Math.max(minW, maxW), startW + k * dx));
		final int h = Math.max(minH, Math.min(Math.max(minH, maxH), startH + k * dy));
		return new int[]{w, h};
	}

	// -- orbs ------------------------------------------------------------------

	/** An orb: dark disc under the frame sprite, or drawn rings when the
	 * sprite is missing; lightened when {@code hot}. */
	public static void orb(final Graphics2D g, final Rectangle r, final BufferedImage frame, final boolean hot)
	{
		hints(g);
		final Ellipse2D inner = new Ellipse2D.Double(r.x + 3, r.y + 3, r.width - 6, r.height - 6);
		g.setColor(PANEL);
		g.fill(new Ellipse2D.Double(r.x + 1, r.y + 1, r.width - 2, r.height - 2));
		if (frame != null && frame.getWidth() > 1)
		{
			final Object old = g.getRenderingHint(RenderingHints.KEY_INTERPOLATION);
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(frame, r.x, r.y, r.width, r.height, null);
			if (old != null)
			{
				g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, old);
			}
		}
		else
		{
			g.setColor(FRAME_OUT);
			g.draw(new Ellipse2D.Double(r.x, r.y, r.width - 1, r.height - 1));
			g.setColor(FRAME_LIGHT);
			g.draw(new Ellipse2D.Double(r.x + 1, r.y + 1, r.width - 3, r.height - 3));
		}
		if (hot)
		{
			g.setColor(alpha(WHITE, 40));
			g.fill(inner);
		}
	}

	/** {@code glyph} centred in {@code r}, faded when {@code alpha} is below 1. */
	public static void orbGlyph(final Graphics2D g, final Rectangle r, final BufferedImage glyph, final float alpha)
	{
		if (glyph == null)
		{
			return;
		}
		final Composite old = g.getComposite();
		if (alpha < 1.0F)
		{
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		}
		g.drawImage(glyph, r.x + (r.width - glyph.getWidth()) / 2, r.y + (r.height - glyph.getHeight()) / 2, null);
		g.setComposite(old);
	}

	// -- input -----------------------------------------------------------------

	public static final int MOUSE_BACK = 4;
	public static final int MOUSE_FORWARD = 5;

	/** -1 for a back-button press, 1 for a forward-button press, 0 otherwise. */
	public static int navButton(final MouseEvent e)
	{
		if (e.getID() != MouseEvent.MOUSE_PRESSED)
		{
			return 0;
		}
		return e.getButton() == MOUSE_BACK ? -1 : e.getButton() == MOUSE_FORWARD ? 1 : 0;
	}

	/**
	 * Whether {@code code} is a modifier: shift, control, alt, caps lock, meta,
	 * the Windows key or alt-graph.
	 */
	public static boolean modifierKey(final int code)
	{
		switch (code)
		{
			case KeyEvent.VK_CAPS_LOCK:
			case KeyEvent.VK_SHIFT:
			case KeyEvent.VK_CONTROL:
			case KeyEvent.VK_ALT:
			case KeyEvent.VK_META:
			case KeyEvent.VK_WINDOWS:
			case KeyEvent.VK_ALT_GRAPH:
				return true;
			default:
				return false;
		}
	}

	public static boolean modifierKey(final KeyEvent e)
	{
		return SlopStyle.modifierKey(e.getKeyCode());
	}

	/** Whether a key press should be swallowed rather than left to the game:
	 * everything while editing, except modifiers. */
	public static boolean swallowKey(final KeyEvent e, final boolean editing)
	{
		return editing && !SlopStyle.modifierKey(e);
	}

	/**
	 * Whether a keyboard shortcut may fire: only with input type 0 and no chat
	 * text typed.
	 */
	public static boolean hotkeyAllowed(final String chatText, final int inputType)
	{
		return inputType == 0 && (chatText == null || chatText.isEmpty());
	}

	/** Escape on an open window while not typing: ends a drag in progress,
	 * otherwise closes. Consumes the event and returns true when handled. */
	public static boolean escape(final KeyEvent e, final boolean open, final boolean typing, final boolean dragging,
		final Runnable endDrag, final Runnable close)
	{
		if (e.getKeyCode() != KeyEvent.VK_ESCAPE || !open || typing)
		{
			return false;
		}
		// a drag in progress is ended rather than closing the window
		if (dragging)
		{
			endDrag.run();
		}
		else
		{
			close.run();
		}
		e.consume();
		return true;
	}
}
