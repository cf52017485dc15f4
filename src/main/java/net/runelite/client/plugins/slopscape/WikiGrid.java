package net.runelite.client.plugins.slopscape;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** A grid of values under column heads, in parts: each part its own heads, optional head groups
 *  above them, and rows with a label on the left. */
final class WikiGrid
{
	static final int ROW_H = 16, GAP = 8;

	/** One cell: its text and colour. */
	static final class Cell
	{
		final String text;
		final Color color;

		Cell(String text, Color color)
		{
			this.text = text;
			this.color = color;
		}
	}

	/** One part: heads (full name, short name for a narrow column, icon key), groups and rows. */
	static final class Part
	{
		private final List<String[]> heads = new ArrayList<>();
		private final List<String> groups = new ArrayList<>();
		private final List<Integer> spans = new ArrayList<>();
		private final List<String> labels = new ArrayList<>();
		private final List<Cell[]> rows = new ArrayList<>();

		Part head(String full, String shortName, String iconKey)
		{
			heads.add(new String[]{full, shortName, iconKey});
			return this;
		}

		/** A group title over the next {@code span} columns. */
		Part group(String name, int span)
		{
			groups.add(name);
			spans.add(span);
			return this;
		}

		/** A row; a null cell is left empty. */
		void row(String label, Cell... cells)
		{
			labels.add(label);
			rows.add(cells);
		}
	}

	private final List<Part> parts = new ArrayList<>();

	Part part()
	{
		Part p = new Part();
		parts.add(p);
		return p;
	}

	/** The widest row label. */
	int labelWidth(Graphics2D g, Font f)
	{
		int w = 0;
		for (Part p : parts)
		{
			for (String l : p.labels)
			{
				w = Math.max(w, WikiText.width(g, f, l));
			}
		}
		return w;
	}

	/** Lays the parts out from {@code ty}, drawing them when {@code draw}; answers the y below them. */
	int paint(Graphics2D g, Font f, Function<String, BufferedImage> icons, int left, int right, int ty,
		int labelW, boolean draw)
	{
		int cellsX = left + (labelW > 0 ? labelW + GAP : 0);
		for (Part p : parts)
		{
			int n = Math.max(1, p.heads.size());
			int colW = Math.max(1, (right - cellsX) / n);
			if (!p.groups.isEmpty())
			{
				if (draw)
				{
					int col = 0;
					for (int i = 0; i < p.groups.size(); i++)
					{
						int gx = cellsX + col * colW, gw = p.spans.get(i) * colW;
						WikiText.centre(g, f, p.groups.get(i), gx, gx + gw, ty + 12, SlopStyle.ORANGE);
						g.setColor(SlopStyle.FRAME_LIGHT);
						g.drawLine(gx + 4, ty + 14, gx + gw - 4, ty + 14);
						col += p.spans.get(i);
					}
				}
				ty += ROW_H;
			}
			if (draw)
			{
				for (int i = 0; i < p.heads.size(); i++)
				{
					head(g, f, icons, p.heads.get(i), cellsX + i * colW, colW, ty);
				}
			}
			ty += ROW_H;
			for (int r = 0; r < p.rows.size(); r++)
			{
				if (draw)
				{
					if (r % 2 == 0)
					{
						g.setColor(SlopStyle.ROW_ALT);
						g.fillRect(left - 2, ty, right - left + 2, ROW_H);
					}
					WikiText.draw(g, f, p.labels.get(r), left, ty + 12, SlopStyle.GREY, Math.max(1, labelW));
					Cell[] cells = p.rows.get(r);
					for (int i = 0; i < cells.length; i++)
					{
						if (cells[i] != null && cells[i].text != null)
						{
							int cx = cellsX + i * colW;
							WikiText.centre(g, f, WikiText.plain(cells[i].text), cx, cx + colW, ty + 12, cells[i].color);
						}
					}
				}
				ty += ROW_H;
			}
			ty += 4;
		}
		return ty;
	}

	/** A column head: its icon and its name, the short name when the full one doesn't fit. */
	private static void head(Graphics2D g, Font f, Function<String, BufferedImage> icons, String[] head, int x, int w,
		int ty)
	{
		BufferedImage icon = head[2] == null ? null : icons.apply(head[2]);
		int iconW = icon == null ? 0 : icon.getWidth() + 2;
		String name = head[0];
		if (iconW + WikiText.width(g, f, name) > w - 4 && head[1] != null)
		{
			name = head[1];
		}
		name = SlopStyle.fit(g, f, name, Math.max(1, w - 4 - iconW));
		int tx = x + (w - iconW - WikiText.width(g, f, name)) / 2;
		if (icon != null)
		{
			g.drawImage(icon, tx, ty + 14 - icon.getHeight(), null);
		}
		WikiText.draw(g, f, name, tx + iconW, ty + 12, SlopStyle.PARCHMENT);
	}
}
