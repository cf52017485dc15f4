package net.runelite.client.plugins.slopscape;

import com.google.inject.Provides;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.events.BeforeRender;
import net.runelite.api.events.CanvasSizeChanged;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.ResizeableChanged;
import net.runelite.api.events.ScriptPostFired;
import net.runelite.api.events.WidgetClosed;
import net.runelite.api.widgets.Widget;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.events.ConfigChanged;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.plugins.PluginManager;
import net.runelite.client.plugins.bank.BankSearch;
import net.runelite.client.plugins.banktags.BankTagsPlugin;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Grows the bank panel: more item columns and a taller panel, by widening the bank's
 * ancestors, stretching its children and re-gridding the item widgets.
 */
@PluginDescriptor(
	name = "Bank size",
	description = "SlopScape: a wider and taller bank (8 to 16 item columns, taller up to the whole game window)",
	tags = {"slopscape", "bank", "size", "columns", "resize"},
	enabledByDefault = true
)
public class BankSizePlugin extends Plugin
{
	private static final Logger log = LoggerFactory.getLogger(BankSizePlugin.class);
	static final int VANILLA_COLUMNS = 8;
	// Item cell pitch
	private static final int PITCH_X = 48;
	private static final int PITCH_Y = 36;
	private static final int MARGIN = 8; // inset of the growth area

	@Provides
	BankSizeConfig provideConfig(ConfigManager configManager)
	{
		return configManager.getConfig(BankSizeConfig.class);
	}

	@Inject
	private Client client;
	@Inject
	private ClientThread clientThread;
	@Inject
	private BankSizeConfig config;
	@Inject
	private BankSearch bankSearch;
	@Inject
	private PluginManager pluginManager;

	// Per widget id: the game's geometry and the geometry we last wrote.
	private final Map<Integer, Geo> vanilla = new LinkedHashMap<>();
	private final Map<Integer, Geo> mine = new HashMap<>();
	/** Decor widgets our width growth widened -> {original width, our width}. */
	private final Map<Widget, int[]> widenedDecor = new WeakHashMap<>();
	private boolean scrollbarPending;
	// The bank's ancestor chain ids, the chain's vanilla rects, and the vanilla bank rect.
	private List<Integer> savedChain;
	private List<Rectangle> savedRects;
	private Rectangle savedBank;

	@Override
	protected void startUp()
	{
		clientThread.invokeLater(this::relayout);
	}

	@Override
	protected void shutDown()
	{
		clientThread.invokeLater(() ->
		{
			reset(true);
			relayout();
		});
	}

	// Re-apply after the scripts that lay out the bank or its toplevel.
	@Subscribe
	public void onScriptPostFired(ScriptPostFired event)
	{
		int id = event.getScriptId();
		if (id == 505 || id == 840 || id == 9221)
		{
			apply();
		}
	}

	// Re-apply when the game has overwritten one of our bank widget writes.
	@Subscribe
	public void onBeforeRender(BeforeRender event)
	{
		for (Map.Entry<Integer, Geo> e : mine.entrySet())
		{
			if (e.getKey() >>> 16 != 12)
			{
				continue;
			}
			var w = client.getWidget(e.getKey());
			if (w != null && !e.getValue().equals(Geo.of(w)))
			{
				apply();
				return;
			}
		}
	}

	@Subscribe
	public void onWidgetClosed(WidgetClosed event)
	{
		if (event.getGroupId() == 12)
		{
			reset(false);
		}
	}

	@Subscribe
	public void onConfigChanged(ConfigChanged event)
	{
		if ("slopscapebanksize".equals(event.getGroup()))
		{
			clientThread.invokeLater(this::relayout);
		}
	}

	@Subscribe
	public void onCanvasSizeChanged(CanvasSizeChanged event)
	{
		clientThread.invokeLater(() ->
		{
			reset(true);
			relayout();
		});
	}

	@Subscribe
	public void onResizeableChanged(ResizeableChanged event)
	{
		// The toplevel layout changed: records outside the bank group belong to the old one.
		vanilla.keySet().removeIf(id -> id >>> 16 != 12);
		mine.keySet().removeIf(id -> id >>> 16 != 12);
		clientThread.invokeLater(() ->
		{
			reset(true);
			relayout();
		});
	}

	@Subscribe
	public void onGameStateChanged(GameStateChanged event)
	{
		// The interface is rebuilt: forget the records instead of restoring them.
		if (event.getGameState() == GameState.LOGIN_SCREEN || event.getGameState() == GameState.HOPPING)
		{
			vanilla.clear();
			mine.clear();
			widenedDecor.clear();
			savedBank = null;
		}
	}

	/**
	 * Undo our modifications and forget all records. {@code all} also restores the
	 * bank group's own widgets and the widened decor.
	 */
	private void reset(boolean all)
	{
		restore(all);
		vanilla.clear();
		mine.clear();
		widenedDecor.clear();
		savedBank = null;
		savedRects = null;
		savedChain = null;
	}

	private void relayout()
	{
		// Let BankSearch re-run the bank layout while the bank is open.
		if (client.getWidget(786444) != null)
		{
			bankSearch.layoutBank();
		}
	}

	/**
	 * Size the bank from its vanilla geometry: widen the ancestors to fit, place the
	 * bank inside the growth area, stretch its children and re-grid the items.
	 */
	private void apply()
	{
		Widget universe = client.getWidget(786433);
		Widget items = client.getWidget(786444);
		if (universe == null || items == null)
		{
			return;
		}
		// The bank's ancestor chain, outermost first.
		List<Widget> chain = new ArrayList<>();
		for (Widget w = universe.getParent(); w != null; w = w.getParent())
		{
			chain.add(0, w);
		}
		if (chain.isEmpty())
		{
			return;
		}
		Rectangle canvas = new Rectangle(0, 0, client.getCanvasWidth(), client.getCanvasHeight());
		// Record the chain's vanilla rects, again only when the chain changes.
		List<Integer> ids = new ArrayList<>();
		for (Widget w : chain)
		{
			ids.add(w.getId());
		}
		if (savedBank == null || !ids.equals(savedChain))
		{
			savedRects = new ArrayList<>();
			Rectangle parent = canvas;
			for (Widget w : chain)
			{
				parent = base(w).place(parent);
				savedRects.add(parent);
			}
			savedBank = base(universe).place(parent);
			savedChain = ids;
		}
		List<Rectangle> rects = savedRects;
		Rectangle bank0 = savedBank; // vanilla bank rect, canvas space
		// Clip against every ancestor that can't grow; the last non-bank ancestor is the mount.
		Rectangle reach = canvas;
		int mount = -1;
		for (int i = 0; i < chain.size(); i++)
		{
			Widget w = chain.get(i);
			if (!growable(w, i))
			{
				reach = reach.intersection(rects.get(i));
			}
			if (w.getId() >>> 16 != 12)
			{
				mount = i;
			}
		}
		// Growth area: the mount's rect (its parent's when resizable) clipped by the
		// fixed ancestors, inset by the margin.
		Rectangle host = (client.isResized() && mount >= 1 ? rects.get(mount - 1) : mount >= 0 ? rects.get(mount) : canvas).intersection(reach);
		Rectangle region = new Rectangle(host.x + MARGIN, host.y + MARGIN, host.width - MARGIN * 2, host.height - MARGIN * 2);

		int columns = layoutActive() ? VANILLA_COLUMNS : config.columns();
		columns = Math.max(VANILLA_COLUMNS, Math.min(columns, VANILLA_COLUMNS + Math.max(0, region.width - bank0.width) / PITCH_X));
		int width = bank0.width + (columns - VANILLA_COLUMNS) * PITCH_X;
		BankSizeConfig.Height preset = config.height();
		int height = bank0.height;
		if (preset == BankSizeConfig.Height.FILL)
		{
			height = Math.max(bank0.height, region.height);
		}
		else if (preset != BankSizeConfig.Height.VANILLA)
		{
			int chrome = bank0.height - vanillaHeight(items, universe, bank0);
			height = Math.max(bank0.height, Math.min(region.height, chrome + preset.rows * PITCH_Y));
		}
		if (columns == VANILLA_COLUMNS && height == bank0.height)
		{
			reset(true); // back to the recorded vanilla; the next growth records it afresh
			return;
		}

		// Center on the vanilla bank, clamped into the region.
		int x = clamp(bank0.x + bank0.width / 2 - width / 2, region.x, region.x + region.width - width);
		int y = clamp(bank0.y + bank0.height / 2 - height / 2, region.y, region.y + region.height - height);
		Rectangle desired = new Rectangle(x, y, width, height);

		// Walk the chain outermost-first: growable ancestors widen to fit the desired rect.
		Rectangle parent = canvas;
		for (int i = 0; i < chain.size(); i++)
		{
			Widget w = chain.get(i);
			Rectangle r = rects.get(i);
			if (growable(w, i) && !r.contains(desired))
			{
				Rectangle grown = r.union(desired).intersection(parent);
				set(w, Geo.absolute(grown, parent));
				r = grown;
			}
			else if (mine.containsKey(w.getId()))
			{
				set(w, vanilla.get(w.getId())); // no growth needed: back to vanilla
			}
			parent = r;
		}
		set(universe, Geo.absolute(desired, parent));
		int dx = width - bank0.width;
		int dy = height - bank0.height;
		stretchChildren(universe, bank0.width, bank0.height, dx, dy);
		revalidateAll(chain, universe);
		if (columns > VANILLA_COLUMNS)
		{
			regrid(items, columns, dx);
		}
		updateScroll(items);
	}

	/** Height of the vanilla item container, placed through its path under the bank. */
	private int vanillaHeight(Widget items, Widget universe, Rectangle bank0)
	{
		List<Widget> path = new ArrayList<>();
		for (Widget w = items; w != null && w.getId() != universe.getId(); w = w.getParent())
		{
			path.add(0, w);
		}
		Rectangle r = bank0;
		for (Widget w : path)
		{
			r = base(w).place(r);
		}
		return r.height;
	}

	// Stretch children that span (nearly) the whole parent, move ones sitting past its middle.
	private void stretchChildren(Widget parent, int pw, int ph, int dx, int dy)
	{
		Widget[] kids = parent.getStaticChildren();
		if (kids == null)
		{
			return;
		}
		for (Widget c : kids)
		{
			if (c == null)
			{
				continue;
			}
			Geo g = base(c);
			int cw = mode(g.wm, g.w, pw);
			int ch = mode(g.hm, g.h, ph);
			Geo t = g.copy();
			int cdx = 0;
			int cdy = 0;
			if (dx != 0)
			{
				if (g.wm == 1)
				{
					cdx = dx;
				}
				else if (g.wm == 0 && cw >= pw - 60)
				{
					t.w = g.w + dx;
					cdx = dx;
				}
				else if (g.xm == 0 && cw < pw / 2 && g.x + cw / 2 > pw / 2)
				{
					t.x = g.x + dx;
				}
			}
			if (dy != 0)
			{
				if (g.hm == 1)
				{
					cdy = dy;
				}
				else if (g.hm == 0 && ch >= ph - 100)
				{
					t.h = g.h + dy;
					cdy = dy;
				}
				else if (g.ym == 0 && ch < ph / 2 && g.y + ch / 2 > ph / 2)
				{
					t.y = g.y + dy;
				}
			}
			set(c, t);
			if (cdx != 0 || cdy != 0)
			{
				stretchChildren(c, cw, ch, cdx, cdy);
			}
		}
	}

	private void regrid(Widget items, int cols, int dx)
	{
		Widget[] kids = items.getDynamicChildren();
		if (kids == null || items.isHidden())
		{
			return;
		}
		List<BankSizeGrid.Box> boxes = new ArrayList<>();
		int origBottom = 0;
		for (Widget c : kids)
		{
			if (c == null || c.isSelfHidden())
			{
				continue;
			}
			BankSizeGrid.Box b = new BankSizeGrid.Box(c, c.getOriginalX(), c.getOriginalY(),
				c.getOriginalWidth(), c.getOriginalHeight());
			if (!b.slot)
			{
				widenDecor(c, dx);
			}
			boxes.add(b);
			origBottom = Math.max(origBottom, c.getOriginalY() + c.getOriginalHeight());
		}
		// Keep the game's extra space below the last row.
		int slack = Math.max(0, items.getScrollHeight() - origBottom);
		int bottom = BankSizeGrid.regrid(boxes, cols);
		if (bottom < 0)
		{
			return;
		}
		for (BankSizeGrid.Box b : boxes)
		{
			Widget c = (Widget) b.ref;
			if (c.getOriginalX() == b.x && c.getOriginalY() == b.y)
			{
				continue;
			}
			c.setOriginalX(b.x);
			c.setOriginalY(b.y);
			c.revalidate();
		}
		items.setScrollHeight(bottom + slack);
	}

	private void updateScroll(Widget items)
	{
		int max = Math.max(0, items.getScrollHeight() - items.getHeight());
		if (items.getScrollY() > max)
		{
			items.setScrollY(max);
			client.setVarcIntValue(51, max);
		}
		items.revalidateScroll();
		// Redraw the scrollbar once, on the next client tick.
		if (!scrollbarPending)
		{
			scrollbarPending = true;
			clientThread.invokeLater(() ->
			{
				scrollbarPending = false;
				Widget it = client.getWidget(786444);
				if (it != null && client.getWidget(786445) != null)
				{
					client.runScript(72, 786445, 786444, it.getScrollY());
				}
			});
		}
	}

	// Widen full-width decor (separators and the like) among the items by the growth.
	private void widenDecor(Widget c, int dx)
	{
		int[] s = widenedDecor.get(c);
		int base = s != null && s[1] == c.getOriginalWidth() ? s[0] : c.getOriginalWidth();
		if (c.getWidthMode() == 0 && base >= 336)
		{
			widenedDecor.put(c, new int[]{base, base + dx});
			if (c.getOriginalWidth() != base + dx)
			{
				c.setOriginalWidth(base + dx);
				c.revalidate();
			}
		}
	}

	// A bank tags layout keeps the vanilla column count.
	private boolean layoutActive()
	{
		for (Plugin p : pluginManager.getPlugins())
		{
			if (p instanceof BankTagsPlugin && pluginManager.isPluginActive(p))
			{
				return ((BankTagsPlugin) p).getActiveLayout() != null;
			}
		}
		return false;
	}

	private static boolean growable(Widget w, int index)
	{
		return index > 0 && w.getContentType() == 0;
	}

	/** The widget's vanilla geometry: the record while our last write still holds, else its live one. */
	private Geo base(Widget w)
	{
		Geo current = Geo.of(w);
		Geo set = mine.get(w.getId());
		if (set != null && set.equals(current) && vanilla.containsKey(w.getId()))
		{
			return vanilla.get(w.getId());
		}
		// Our last write is gone: the live geometry is the new vanilla.
		mine.remove(w.getId());
		if (!vanilla.containsKey(w.getId()) || !vanilla.get(w.getId()).equals(current))
		{
			vanilla.remove(w.getId());
			vanilla.put(w.getId(), current);
		}
		return current;
	}

	private void set(Widget w, Geo target)
	{
		// Skip the write when nothing changed.
		if (!target.equals(Geo.of(w)))
		{
			target.applyTo(w);
		}
		mine.put(w.getId(), target);
	}

	// Revalidate the chain from the first widget we wrote, then the whole bank tree.
	private void revalidateAll(List<Widget> chain, Widget universe)
	{
		boolean below = false;
		for (Widget w : chain)
		{
			below |= mine.containsKey(w.getId());
			if (below)
			{
				w.revalidate();
			}
		}
		revalidateTree(universe);
	}

	private static void revalidateTree(Widget w)
	{
		w.revalidate();
		// The item container's dynamic children are left out.
		for (Widget[] kids : new Widget[][]{
			w.getStaticChildren(),
			w.getId() == 786444 ? null : w.getDynamicChildren()
		})
		{
			if (kids != null)
			{
				for (Widget c : kids)
				{
					if (c != null)
					{
						revalidateTree(c);
					}
				}
			}
		}
	}

	/**
	 * Write the recorded vanilla geometry back where our write still holds. Without
	 * {@code all} the bank group's own widgets are skipped.
	 */
	private void restore(boolean all)
	{
		Iterator<Map.Entry<Integer, Geo>> it = vanilla.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry<Integer, Geo> e = it.next();
			int id = e.getKey();
			if (!all && id >>> 16 == 12)
			{
				continue;
			}
			Widget w = client.getWidget(id);
			Geo set = mine.remove(id);
			it.remove();
			if (w != null && set != null && set.equals(Geo.of(w)) && !set.equals(e.getValue()))
			{
				e.getValue().applyTo(w);
				w.revalidate();
			}
		}
		if (all)
		{
			// A decor still holding our width gets its original width back.
			for (Map.Entry<Widget, int[]> e : widenedDecor.entrySet())
			{
				if (e.getKey().getOriginalWidth() == e.getValue()[1])
				{
					e.getKey().setOriginalWidth(e.getValue()[0]);
					e.getKey().revalidate();
				}
			}
			widenedDecor.clear();

			Widget universe = client.getWidget(786433);
			if (universe != null)
			{
				revalidateTree(universe);
			}
		}
	}

	private static int clamp(int v, int lo, int hi)
	{
		return hi < lo ? lo : Math.max(lo, Math.min(v, hi));
	}

	private static int mode(int mode, int v, int parent)
	{
		switch (mode)
		{
			case 1:  return parent - v; // parent minus v
			case 2:  return parent * v >> 14; // fraction of parent
			default: return v; // absolute
		}
	}

	/** A widget's position, size and their modes. */
	static final class Geo
	{
		int x, y, w, h;
		int xm, ym, wm, hm;

		/** The widget's live geometry. */
		static Geo of(Widget w)
		{
			Geo g = new Geo();
			g.x = w.getOriginalX();
			g.y = w.getOriginalY();
			g.w = w.getOriginalWidth();
			g.h = w.getOriginalHeight();
			g.xm = w.getXPositionMode();
			g.ym = w.getYPositionMode();
			g.wm = w.getWidthMode();
			g.hm = w.getHeightMode();

			return g;
		}

		/** Rect {@code r} as an absolute, top-left anchored geometry inside rect {@code p}. */
		static Geo absolute(Rectangle r, Rectangle p)
		{
			Geo g = new Geo();
			g.x = r.x - p.x;
			g.y = r.y - p.y;
			g.w = r.width;
			g.h = r.height;

			return g;
		}

		Geo copy()
		{
			Geo g = new Geo();
			g.x = x;
			g.y = y;
			g.w = w;
			g.h = h;
			g.xm = xm;
			g.ym = ym;
			g.wm = wm;
			g.hm = hm;

			return g;
		}

		void applyTo(Widget wd)
		{
			wd.setXPositionMode(xm);
			wd.setYPositionMode(ym);
			wd.setWidthMode(wm);
			wd.setHeightMode(hm);
			wd.setOriginalX(x);
			wd.setOriginalY(y);
			wd.setOriginalWidth(w);
			wd.setOriginalHeight(h);
		}

		/** The absolute rect this geometry lays out to, inside {@code parent}. */
		Rectangle place(Rectangle parent)
		{
			int ww = mode(wm, w, parent.width);
			int hh = mode(hm, h, parent.height);
			return new Rectangle(parent.x + pos(xm, x, parent.width, ww),
					parent.y + pos(ym, y, parent.height, hh), ww, hh);
		}

		/** Offset of a child of size {@code self} inside {@code parent}; fraction modes are in 1/16384ths. */
		private static int pos(int mode, int v, int parent, int self)
		{
			switch (mode)
			{
				case 1:  return (parent - self) / 2 + v;
				case 3:  return parent * v >> 14;
				case 4:  return (parent - self) / 2 + (parent * v >> 14);
				case 5:  return parent - self - (parent * v >> 14);
				case 2:  return parent - self - v;
				default: return v;
			}
		}

		@Override
		public boolean equals(Object o)
		{
			if (!(o instanceof Geo))
			{
				return false;
			}
			Geo g = (Geo) o;
			return x == g.x && y == g.y && w == g.w && h == g.h
				&& xm == g.xm && ym == g.ym && wm == g.wm && hm == g.hm;
		}

		@Override
		public int hashCode()
		{
			return ((x * 31 + y) * 31 + w) * 31 + h;
		}
	}
}
