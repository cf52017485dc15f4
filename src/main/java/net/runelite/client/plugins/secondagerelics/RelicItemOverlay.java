package net.runelite.client.plugins.secondagerelics;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import net.runelite.api.widgets.WidgetItem;
import net.runelite.client.game.ItemManager;
import net.runelite.client.ui.overlay.WidgetItemOverlay;

/**
 * Draws the Second Age relic visuals directly on the inventory and bank item
 * slot (pixel art tied to the item).
 * <p>
 * <ul>
 *     <li><b>Fairy Mushroom</b>: a pale blue glow traced along the item's own
 *     outline with sparkles around it.</li>
 *     <li><b>Grimoire</b>: a small shining sparkle on the item's gem
 *     (detected from colour).</li>
 * </ul>
 */
class RelicItemOverlay extends WidgetItemOverlay
{
	/**
	 * Item ids this overlay reacts to; any other id returns at once from renderItemOverlay.
	 */
	static final int FAIRY_MUSHROOM = 65513;
	static final int GRIMOIRE = 65514;

	// The animation cycles once per 1.8s (30 frames at 60ms)
	private static final int FRAME_MS = 60;
	private static final int FRAMES = 30;

	private final ItemManager itemManager;
	private final Map<Integer, int[][]> outlines = new HashMap<>();
	private final Map<Integer, int[]> gems = new HashMap<>();

	@Inject
	RelicItemOverlay(ItemManager itemManager)
	{
		this.itemManager = itemManager;
		showOnInventory();
		showOnBank();
	}

	@Override
	public void renderItemOverlay(Graphics2D g, int itemId, WidgetItem widgetItem)
	{
		if (itemId != FAIRY_MUSHROOM && itemId != GRIMOIRE)
		{
			return;
		}

		// Bounds are already in canvas space, so draw directly
		Rectangle b = widgetItem.getCanvasBounds();
		// Frame index 0..29, advancing every 60 ms and wrapping every 1.8 s. For example 1000 ms
		// gives 1000 / 60 = 16.
		int f = (int) (System.currentTimeMillis() / FRAME_MS % FRAMES);

		if (itemId == FAIRY_MUSHROOM)
		{
			int[][] dist = outline(itemId);
			if (dist == null)
			{
				return;
			}
			glow(g, dist, b.x, b.y, f);
			sparkles(g, b.x, b.y, f);
		}
		else
		{
			int[] gem = gem(itemId);
			if (gem != null)
			{
				gemSparkle(g, b.x + gem[0], b.y + gem[1], f);
			}
		}
	}

	/**
	 * Distance (in pixels, up to 2) from each empty pixel to the nearest
	 * drawn pixel, so a glow can hug the item's silhouette without covering
	 * it. Built from the item icon's own pixels and cached once the icon has
	 * any drawn pixel.
	 */
	private int[][] outline(int itemId)
	{
		int[][] cached = outlines.get(itemId);
		if (cached != null)
		{
			return cached;
		}

		BufferedImage ic = itemManager.getImage(itemId);
		// Icons narrower than 2 px get no glow and are not cached, so they are retried on the next
		// frame.
		if (ic == null || ic.getWidth() < 2)
		{
			return null;
		}

		int w = ic.getWidth(), h = ic.getHeight();
		boolean[][] in = new boolean[w][h];
		for (int i = 0; i < w; i++)
		{
			for (int j = 0; j < h; j++)
			{
				int c = ic.getRGB(i, j);
				// A pixel counts as drawn only if it is not fully transparent and not pure black,
				// so black pixels can receive glow.
				in[i][j] = (c >>> 24) != 0 && (c & 0xFFFFFF) != 0;
			}
		}

		int[][] dist = new int[w][h];
		for (int i = 0; i < w; i++)
		{
			for (int j = 0; j < h; j++)
			{
				if (in[i][j])
				{
					continue;
				}
				// 9 marks "no drawn pixel within 2". glow only paints distances 1 and 2, so these
				// pixels stay clear. Drawn pixels keep 0 and are never painted over.
				int best = 9;
				for (int di = -2; di <= 2; di++)
				{
					for (int dj = -2; dj <= 2; dj++)
					{
						int u = i + di, v = j + dj;
						if (u >= 0 && v >= 0 && u < w && v < h && in[u][v])
						{
							// Chebyshev distance, so diagonal neighbours count as 1 and the halo
							// has square corners.
							best = Math.min(best, Math.max(Math.abs(di), Math.abs(dj)));
						}
					}
				}
				dist[i][j] = best;
			}
		}

		boolean any = false;
		for (boolean[] col : in)
		{
			for (boolean p : col)
			{
				any |= p;
			}
		}
		// Only cache once something is drawn, so a blank icon that has not loaded yet is rebuilt
		// on later frames.
		if (any)
		{
			outlines.put(itemId, dist);
		}
		return dist;
	}

	/**
	 * A brighter pale blue "rim of light" that walks around the silhouette
	 * once per cycle, over a soft halo that breathes behind it.
	 */
	private static void glow(Graphics2D g, int[][] dist, int x, int y, int f)
	{
		// Smooth 0..1 breathing instead of a step
		double pulse = 0.5 + 0.5 * Math.sin(f / (double) FRAMES * Math.PI * 2);

		int w = dist.length, h = dist[0].length;
		// Runs from -π to π over the cycle, so the crown makes exactly one lap around the icon
		// centre.
		double at = (f / (double) FRAMES) * Math.PI * 2 - Math.PI;

		for (int i = 0; i < w; i++)
		{
			for (int j = 0; j < h; j++)
			{
				int d = dist[i][j];
				// The inner ring's alpha spans 110..230 and the outer ring's 30..90 as pulse goes
				// 0..1.
				int a = d == 1 ? (int) (110 + 120 * pulse)
					: d == 2 ? (int) (30 + 60 * pulse) : 0;
				if (a == 0)
				{
					continue;
				}

				double ang = Math.atan2(j - h / 2.0, i - w / 2.0);
				// Wraps the angle difference into 0..π so the crown crosses the ±π seam without
				// jumping.
				double dd = Math.abs(Math.atan2(Math.sin(ang - at), Math.cos(ang - at)));
				if (dd < 0.45)
				{
					// Bright crown that whitens the halo colour toward its centre
					double k = 1 - dd / 0.45;
					// At the crown centre (k = 1) this reaches r = 240 and g = 255. Alpha is
					// clamped to 255 because up to 230 + 110 is added.
					int r = 0x9C + (int) (84 * k);
					int gg = 0xE6 + (int) (25 * k);
					g.setColor(new Color(r, gg, 255, Math.min(255, a + (int) (110 * k))));
				}
				else
				{
					g.setColor(new Color(0x9C, 0xE6, 0xFF, a));
				}
				g.fillRect(x + i, y + j, 1, 1);
			}
		}
	}

	/** Tiny white and pale blue sparkles twinkling on fixed offsets. */
	private static void sparkles(Graphics2D g, int x, int y, int f)
	{
		int[][] at = {{6, 5, 0}, {30, 9, 10}, {26, 27, 20}};
		for (int[] s : at)
		{
			// Offsets 0, 10 and 20 each give a 10-frame window in the 30-frame loop, so exactly
			// one sparkle is lit on any frame.
			int k = (f + s[2]) % FRAMES;
			if (k >= 10)
			{
				continue;
			}
			double life = Math.sin(k / 10.0 * Math.PI); // 0 -> 1 -> 0
			int a = (int) (255 * life);
			int px = x + s[0], py = y + s[1];

			g.setColor(new Color(255, 255, 255, a));
			g.fillRect(px, py, 1, 1);
			g.setColor(new Color(0xC8, 0xF4, 0xFF, (int) (a * 0.8)));
			g.fillRect(px - 1, py, 1, 1);
			g.fillRect(px + 1, py, 1, 1);
			g.fillRect(px, py - 1, 1, 1);
			g.fillRect(px, py + 1, 1, 1);
			if (life > 0.7)
			{
				g.setColor(new Color(0xC8, 0xF4, 0xFF, (int) (a * 0.4)));
				g.fillRect(px - 2, py, 1, 1);
				g.fillRect(px + 2, py, 1, 1);
				g.fillRect(px, py - 2, 1, 1);
				g.fillRect(px, py + 2, 1, 1);
			}
		}
	}

	/**
	 * The light-blue gem on a grimoire, as an offset from the icon's top-left
	 * corner - or null if the item has no such gem. Detected from the icon's
	 * own pixels, then cached per item.
	 */
	private int[] gem(int itemId)
	{
		int[] cached = gems.get(itemId);
		if (cached != null)
		{
			return cached;
		}

		BufferedImage ic = itemManager.getImage(itemId);
		if (ic == null)
		{
			return null;
		}

		double sx = 0, sy = 0;
		int n = 0;
		for (int i = 0; i < ic.getWidth(); i++)
		{
			for (int j = 0; j < ic.getHeight(); j++)
			{
				int c = ic.getRGB(i, j);
				if ((c >>> 24) == 0)
				{
					continue;
				}
				int r = (c >> 16) & 0xFF, gg = (c >> 8) & 0xFF, bl = c & 0xFF;
				// A bright pale blue
				if (r > 175 && gg > 190 && bl > 200 && Math.abs(r - bl) < 60)
				{
					sx += i;
					sy += j;
					n++;
				}
			}
		}
		// No match is not cached, so the icon is rescanned every frame until a gem is found.
		if (n == 0)
		{
			return null;
		}

		// Centroid of the matching pixels, nudged one pixel up
		int[] gem = {(int) Math.round(sx / n), (int) Math.round(sy / n) - 1};
		gems.put(itemId, gem);
		return gem;
	}

	/**
	 * A tight four-point sparkle on the gem: it grows, shines and fades, then
	 * rests for the remainder of its 15-frame cycle.
	 */
	private static void gemSparkle(Graphics2D g, int cx, int cy, int f)
	{
		// 15 divides the 30-frame loop, so the sparkle fires twice per glow cycle and stays in
		// step with it.
		int k = f % 15;
		if (k >= 9)
		{
			return; // 9 frames of shine, 6 of stillness
		}
		double life = Math.sin(k / 9.0 * Math.PI); // 0 -> 1 -> 0
		int arm = life > 0.85 ? 3 : (life > 0.45 ? 2 : 1);
		int a = (int) (255 * life);

		g.setColor(new Color(255, 255, 255, a));
		g.fillRect(cx, cy, 1, 1);
		for (int s = 1; s <= arm; s++)
		{
			// Arm tips fade by thirds: full alpha at 1 px, 2/3 at 2 px, 1/3 at 3 px.
			int aa = (int) (a * (1 - (s - 1) / 3.0));
			g.setColor(new Color(0xE8, 0xF6, 0xFF, aa));
			g.fillRect(cx - s, cy, 1, 1);
			g.fillRect(cx + s, cy, 1, 1);
			g.fillRect(cx, cy - s, 1, 1);
			g.fillRect(cx, cy + s, 1, 1);
		}
		if (arm >= 2)
		{
			g.setColor(new Color(0xE8, 0xF6, 0xFF, a / 3));
			g.fillRect(cx - 1, cy - 1, 1, 1);
			g.fillRect(cx + 1, cy - 1, 1, 1);
			g.fillRect(cx - 1, cy + 1, 1, 1);
			g.fillRect(cx + 1, cy + 1, 1, 1);
		}
	}

}
