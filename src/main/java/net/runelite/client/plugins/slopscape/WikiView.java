package net.runelite.client.plugins.slopscape;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.IntPredicate;

/**
 * The wiki window: a title bar (drag it to move the window) with back, forward and close, the
 * search field, the page's tabs, and the page's body, which scrolls; the grip in the corner
 * resizes it. The body is laid out by {@link WikiFacts} (fact boxes and grids), {@link WikiDrops}
 * (drops and sources) and a map of the page's places. A click on a link or a row answers its
 * command.
 */
final class WikiView
{
	/** Where a page's map comes from. */
	interface MapSource
	{
		boolean ready();

		boolean draw(Graphics2D g, Rectangle area, double cx, double cz, int level, double tilePx);
	}

	/** A click target: a command to send, or a tab to show, or a step back (-1) or forward (1). */
	static final class Hit
	{
		final Rectangle r;
		final String command;
		final String tab;
		final int nav;

		Hit(Rectangle r, String command, String tab, int nav)
		{
			this.r = r;
			this.command = command;
			this.tab = tab;
			this.nav = nav;
		}
	}

	static final int MIN_W = 300, MIN_H = 200;
	static final int MAX_SEARCH = 40;
	static final int MAP_H = 150;
	static final double MAP_TILE_PX = 2;
	/** The tabs by key, in order, with their names. */
	private static final String[][] TABS = {{"ov", "Overview"}, {"st", "Stats"}, {"cb", "Combat"}, {"rw", "Rewards"},
		{"xp", "Experience"}, {"pr", "Prestige"}, {"dr", "Drops"}, {"so", "Sources"}};

	private enum Drag
	{
		NONE, MOVE, RESIZE
	}

	private final WikiData data;
	private final Font font, small;
	private final WikiFacts facts;
	private final WikiDrops drops;
	private MapSource map;

	private volatile boolean open;
	private int x, y, w = 500, h = 340;
	private int canvasW = 765, canvasH = 503;

	private WikiData.Page page;
	private final Deque<WikiData.Page> back = new ArrayDeque<>();
	private final Deque<WikiData.Page> forward = new ArrayDeque<>();
	private int scroll, contentH;

	private final StringBuilder search = new StringBuilder();
	private boolean editing;

	private Drag drag = Drag.NONE;
	private int dragX, dragY, startW, startH;

	// the click targets as last drawn, and those of the frame being drawn
	private volatile List<Hit> hits = Collections.emptyList();
	private List<Hit> drawing = new ArrayList<>();
	private volatile Point mouse;

	WikiView(WikiData data, Font font, Font small)
	{
		this.data = data;
		this.font = font;
		this.small = small;
		facts = new WikiFacts(small);
		drops = new WikiDrops(small);
		WikiText.links = new WikiLinks(hit -> drawing.add(hit), () -> mouse);
	}

	void setIcons(IntFunction<BufferedImage> icons)
	{
		drops.setIcons(icons);
	}

	void setSkillIcons(Function<String, BufferedImage> icons)
	{
		facts.setIcons(icons);
	}

	void setMembers(IntPredicate members)
	{
		drops.setMembers(members);
	}

	void setMap(MapSource map)
	{
		this.map = map;
	}

	void setPosition(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	void setSize(int w, int h)
	{
		this.w = Math.max(MIN_W, w);
		this.h = Math.max(MIN_H, h);
	}

	int getX()
	{
		return x;
	}

	int getY()
	{
		return y;
	}

	int getWidth()
	{
		return w;
	}

	int getHeight()
	{
		return h;
	}

	boolean isOpen()
	{
		return open;
	}

	/** Closing leaves the search field; a page the data no longer holds is forgotten with its history. */
	void setOpen(boolean open)
	{
		this.open = open;
		if (!open)
		{
			editing = false;
			drag = Drag.NONE;
			hits = Collections.emptyList();
			ModalArea.hidden(this);
			if (data.page() == null)
			{
				page = null;
				back.clear();
				forward.clear();
			}
		}
	}

	/** Opens on the page just completed; the page shown before it goes into the history. */
	void show()
	{
		WikiData.Page p = data.page();
		if (p == null)
		{
			return;
		}
		if (page != null && page != p)
		{
			back.push(page);
			forward.clear();
		}
		page = p;
		scroll = 0;
		open = true;
	}

	/** Opens again on the page it showed. */
	void reopen()
	{
		if (page == null)
		{
			page = data.page();
		}
		open = true;
	}

	/** Opens with the search field taking the keys. */
	void openSearch()
	{
		open = true;
		editing = true;
	}

	void goBack()
	{
		if (!back.isEmpty())
		{
			forward.push(page);
			page = back.pop();
			scroll = 0;
		}
	}

	void goForward()
	{
		if (!forward.isEmpty())
		{
			back.push(page);
			page = forward.pop();
			scroll = 0;
		}
	}

	/** The mouse's back and forward buttons step through the history. */
	boolean mouseNav(MouseEvent e)
	{
		int step = SlopStyle.navButton(e);
		if (step < 0)
		{
			goBack();
		}
		else if (step > 0)
		{
			goForward();
		}
		return step != 0;
	}

	// -- the search field --------------------------------------------------------

	boolean isEditing()
	{
		return open && editing;
	}

	void typed(char c)
	{
		if (editing && c >= ' ' && c != KeyEvent.VK_DELETE && c != KeyEvent.CHAR_UNDEFINED && search.length() < MAX_SEARCH)
		{
			search.append(c);
		}
	}

	/** A key in the search field: Backspace deletes, Enter answers {@code wiki <text>}. */
	String pressed(int keyCode)
	{
		if (keyCode == KeyEvent.VK_BACK_SPACE && search.length() > 0)
		{
			search.setLength(search.length() - 1);
		}
		else if (keyCode == KeyEvent.VK_ENTER)
		{
			String text = search.toString().trim();
			search.setLength(0);
			editing = false;
			return text.isEmpty() ? null : "wiki " + text;
		}
		return null;
	}

	/** Leaves the search field and empties it; false when there was no search to leave. */
	boolean clearSearch()
	{
		boolean active = editing || search.length() > 0;
		editing = false;
		search.setLength(0);
		return active;
	}

	// -- the frame -----------------------------------------------------------------

	private Rectangle frame()
	{
		return new Rectangle(x, y, w, h);
	}

	private Rectangle close()
	{
		return SlopStyle.closeBounds(frame(), SlopStyle.TITLE_H);
	}

	/** The back (-1) or forward (1) button, left of the close box. */
	private Rectangle nav(int step)
	{
		Rectangle c = close();
		int right = c.x - 4 - (step < 0 ? SlopStyle.NAV_W + 2 : 0);
		return new Rectangle(right - SlopStyle.NAV_W, c.y, SlopStyle.NAV_W, c.height);
	}

	private Rectangle field()
	{
		return new Rectangle(x + SlopStyle.PAD, y + SlopStyle.TITLE_H + SlopStyle.PAD, w - 2 * SlopStyle.PAD,
			SlopStyle.CONTROL_H);
	}

	private int tabsY()
	{
		return y + SlopStyle.TITLE_H + SlopStyle.PAD + SlopStyle.CONTROL_H + SlopStyle.GAP;
	}

	private Rectangle body()
	{
		int top = tabsY() + SlopStyle.CONTROL_H + SlopStyle.GAP;
		return new Rectangle(x + SlopStyle.PAD, top, w - 2 * SlopStyle.PAD, y + h - SlopStyle.PAD - 4 - top);
	}

	boolean contains(int px, int py)
	{
		return open && frame().contains(px, py);
	}

	boolean onClose(int px, int py)
	{
		return open && close().contains(px, py);
	}

	boolean onGrip(int px, int py)
	{
		return open && SlopStyle.gripBounds(frame()).contains(px, py);
	}

	/** On the title bar, off its buttons. */
	boolean onTitle(int px, int py)
	{
		return open && new Rectangle(x, y, w, SlopStyle.TITLE_H).contains(px, py) && !close().contains(px, py)
			&& !nav(-1).contains(px, py) && !nav(1).contains(px, py);
	}

	boolean onField(int px, int py)
	{
		return open && field().contains(px, py);
	}

	// -- moving and resizing ---------------------------------------------------

	void startDrag(int px, int py)
	{
		drag = Drag.MOVE;
		dragX = px - x;
		dragY = py - y;
	}

	void startResize(int px, int py)
	{
		drag = Drag.RESIZE;
		dragX = px;
		dragY = py;
		startW = w;
		startH = h;
	}

	/** Moves the window, or resizes it, with the mouse; it stays on the canvas. */
	void dragTo(int px, int py)
	{
		if (drag == Drag.MOVE)
		{
			x = Math.max(0, Math.min(canvasW - w, px - dragX));
			y = Math.max(0, Math.min(canvasH - h, py - dragY));
		}
		else if (drag == Drag.RESIZE)
		{
			int[] size = SlopStyle.resized(startW, startH, px - dragX, py - dragY, false, MIN_W, MIN_H, canvasW - x,
				canvasH - y);
			w = size[0];
			h = size[1];
		}
	}

	boolean isDragging()
	{
		return drag != Drag.NONE;
	}

	void endDrag()
	{
		drag = Drag.NONE;
	}

	// -- clicks and the wheel ---------------------------------------------------

	/** A left click in the window: the search field takes the keys, a tab or a history button
	 *  acts, a link or a row answers its command. */
	String click(int px, int py)
	{
		editing = onField(px, py);
		if (editing)
		{
			return null;
		}
		Rectangle body = body();
		List<Hit> list = hits;
		for (int i = list.size() - 1; i >= 0; i--)
		{
			Hit hit = list.get(i);
			if (!hit.r.contains(px, py) || hit.command != null && !body.contains(px, py))
			{
				continue;
			}
			if (hit.nav != 0)
			{
				if (hit.nav < 0)
				{
					goBack();
				}
				else
				{
					goForward();
				}
			}
			else if (hit.tab != null && page != null)
			{
				page.tab = hit.tab;
				scroll = 0;
			}
			return hit.command;
		}
		return null;
	}

	/** Scrolls the body; true over the window. */
	boolean wheel(int px, int py, int rotation)
	{
		if (!contains(px, py))
		{
			return false;
		}
		if (body().contains(px, py))
		{
			scroll = SlopStyle.wheel(scroll, rotation, contentH, body().height);
		}
		return true;
	}

	// -- drawing -------------------------------------------------------------------

	/** The page's tabs: those its entries are on, then drops and sources when it has rows. */
	private List<String> tabs()
	{
		List<String> out = new ArrayList<>();
		for (String[] t : TABS)
		{
			boolean has = t[0].equals("dr") ? !page.drops.isEmpty() : t[0].equals("so") ? !page.sources.isEmpty()
				: page.entries.stream().anyMatch(e -> e.tab.equals(t[0]) && e.showsVersion(page.version));
			if (has || t[0].equals(page.tab))
			{
				out.add(t[0]);
			}
		}
		for (WikiData.Entry e : page.entries)
		{
			if (!out.contains(e.tab) && e.showsVersion(page.version))
			{
				out.add(e.tab);
			}
		}
		return out;
	}

	private static String tabName(String key)
	{
		for (String[] t : TABS)
		{
			if (t[0].equals(key))
			{
				return t[1];
			}
		}
		return key;
	}

	void render(Graphics2D g, int canvasW, int canvasH, Point mouse)
	{
		this.canvasW = canvasW;
		this.canvasH = canvasH;
		this.mouse = mouse;
		if (!open)
		{
			return;
		}
		// the window stays on the canvas
		w = Math.max(MIN_W, Math.min(w, canvasW));
		h = Math.max(MIN_H, Math.min(h, canvasH));
		x = Math.max(0, Math.min(x, canvasW - w));
		y = Math.max(0, Math.min(y, canvasH - h));
		drawing = new ArrayList<>();
		Rectangle frame = frame();
		SlopStyle.window(g, frame, SlopStyle.TITLE_H);

		Rectangle backR = nav(-1), forwardR = nav(1), closeR = close();
		String title = page == null ? "Wiki" : WikiLinks.plain(page.title);
		SlopStyle.title(g, font, SlopStyle.fit(g, font, title, backR.x - x - 12), frame, SlopStyle.TITLE_H);
		SlopStyle.button(g, small, backR, "<", hot(backR), !back.isEmpty());
		SlopStyle.button(g, small, forwardR, ">", hot(forwardR), !forward.isEmpty());
		drawing.add(new Hit(backR, null, null, -1));
		drawing.add(new Hit(forwardR, null, null, 1));
		SlopStyle.closeBox(g, small, closeR, hot(closeR));

		Rectangle field = field();
		SlopStyle.field(g, field, editing);
		int baseline = SlopStyle.baseline(g.getFontMetrics(small), field);
		if (search.length() == 0 && !editing)
		{
			SlopStyle.shadowText(g, small, "Search the wiki", field.x + 4, baseline, SlopStyle.GREY);
		}
		else
		{
			String text = SlopStyle.fitLeft(g, small, search + (editing ? "|" : ""), field.width - 8);
			SlopStyle.shadowText(g, small, text, field.x + 4, baseline, SlopStyle.WHITE);
		}

		if (page != null)
		{
			List<String> tabs = tabs();
			int tabW = Math.min(90, (w - 2 * SlopStyle.PAD) / Math.max(1, tabs.size()));
			for (int i = 0; i < tabs.size(); i++)
			{
				Rectangle r = new Rectangle(x + SlopStyle.PAD + i * tabW, tabsY(), tabW - 2, SlopStyle.CONTROL_H);
				SlopStyle.tab(g, small, r, tabName(tabs.get(i)), tabs.get(i).equals(page.tab), hot(r));
				drawing.add(new Hit(r, null, tabs.get(i), 0));
			}
		}

		Rectangle body = body();
		int left = body.x + 4, right = body.x + body.width - SlopStyle.SCROLLBAR_W - 6;
		contentH = content(g, body, left, right, 0, false) + 4;
		scroll = Math.max(0, Math.min(scroll, contentH - body.height));
		Shape clip = g.getClip();
		g.clip(body);
		content(g, body, left, right, body.y + 2 - scroll, true);
		g.setClip(clip);
		SlopStyle.scrollbar(g, body, contentH, scroll, false);
		SlopStyle.grip(g, frame, hot(SlopStyle.gripBounds(frame)) || drag == Drag.RESIZE);

		ModalArea.shown(this, frame, editing);
		hits = drawing;
	}

	private boolean hot(Rectangle r)
	{
		return mouse != null && r.contains(mouse);
	}

	/** The shown tab's body from {@code ty}, drawn when {@code draw}; answers the y below it. */
	private int content(Graphics2D g, Rectangle body, int left, int right, int ty, boolean draw)
	{
		if (page == null)
		{
			if (draw)
			{
				SlopStyle.shadowText(g, small, "Type a name and press Enter.", left, ty + 14, SlopStyle.GREY);
			}
			return ty + 20;
		}
		if (page.tab.equals("dr") || page.tab.equals("so"))
		{
			boolean sources = page.tab.equals("so");
			List<WikiDrops.Section> sections = WikiDrops.sections(sources ? page.sources : page.drops, sources);
			if (sections.isEmpty())
			{
				if (draw)
				{
					SlopStyle.shadowText(g, small, sources ? "No sources." : "No drops.", left, ty + 14, SlopStyle.GREY);
				}
				return ty + 20;
			}
			return drops.paint(g, sections, sources, page.f2p, body, left, right, ty, mouse, draw, drawing);
		}
		List<WikiData.Entry> run = new ArrayList<>();
		for (WikiData.Entry e : page.entries)
		{
			if (e.tab.equals(page.tab) && e.showsVersion(page.version))
			{
				run.add(e);
			}
		}
		for (WikiData.Entry e : run)
		{
			if (e.kind == 1)
			{
				ty = place(g, e, left, right, ty, draw);
			}
		}
		return facts.paint(g, WikiFacts.blocks(page, run), left, right, ty, draw);
	}

	/** A place on the map, "x,y,plane", named by its label. */
	private int place(Graphics2D g, WikiData.Entry e, int left, int right, int ty, boolean draw)
	{
		String[] c = e.value.split(",");
		int px, py, plane;
		try
		{
			px = Integer.parseInt(c[0].trim());
			py = Integer.parseInt(c[1].trim());
			plane = c.length > 2 ? Integer.parseInt(c[2].trim()) : 0;
		}
		catch (NumberFormatException | ArrayIndexOutOfBoundsException ex)
		{
			return ty;
		}
		Rectangle area = new Rectangle(left, ty + 4, right - left, MAP_H);
		if (draw)
		{
			if (map == null || !map.ready() || !map.draw(g, area, px, py, plane, MAP_TILE_PX))
			{
				SlopStyle.box(g, area, SlopStyle.PANEL);
				SlopStyle.centred(g, small, "Loading the map...", area, SlopStyle.GREY);
			}
			WikiText.draw(g, small, e.label, area.x + 4, area.y + 14, SlopStyle.WHITE);
			g.setColor(SlopStyle.FRAME_OUT);
			g.drawRect(area.x, area.y, area.width - 1, area.height - 1);
		}
		return area.y + area.height + 6;
	}
}
