/*
 * Draws the upgrade panel from UpgradeData on each render: one line per candidate, then the
 * preview, then the server's recent reply. The panel is sized to its lines and clamped onto the
 * canvas. isOpen polls the data's open and close requests, and contains hit-tests against the
 * bounds the last render stored. After the text, it marks the inventory: dimmed slots are veiled,
 * and slots holding their candidate's item are framed gold.
 */
package net.runelite.client.plugins.slopscape;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import net.runelite.client.game.ItemManager;
import net.runelite.client.ui.FontManager;

/**
 * The upgrade panel, beside the inventory: the server's candidates, its preview of the next
 * upgrade and its last reply; in the inventory the candidates are framed and the dimmed slots
 * veiled. The server opens and closes it.
 */
class UpgradePanel
{
	private static final int W = 240;
	private static final int LINE = 15;

	private final UpgradeData data;
	private final ItemManager itemManager;
	private volatile boolean open;
	/**
	 * Empty until the first render, and emptied again on close, so contains fails while nothing is
	 * drawn.
	 */
	private volatile Rectangle bounds = new Rectangle();

	UpgradePanel(UpgradeData data, ItemManager itemManager)
	{
		this.data = data;
		this.itemManager = itemManager;
	}

	/** Open after the server's open request, until its close request. */
	boolean isOpen()
	{
		// Close is taken before open, so a close and an open pending together leave the panel
		// open.
		if (data.takeClose())
		{
			open = false;
			bounds = new Rectangle();
		}
		if (data.takeOpen())
		{
			open = true;
		}
		return open;
	}

	boolean contains(int x, int y)
	{
		return open && bounds.contains(x, y);
	}

	void render(Graphics2D g, int canvasW, int canvasH, Rectangle inv, int[] invIds, Point mouse)
	{
		Font font = FontManager.getRunescapeSmallFont();
		Font bold = FontManager.getRunescapeBoldFont();
		List<String> lines = new ArrayList<>();
		List<UpgradeData.Candidate> candidates = data.candidates();
		for (UpgradeData.Candidate c : candidates)
		{
			lines.add(name(c.obj) + " +" + c.level + "  (held " + c.held + ")");
		}
		// Its one line comes after zero candidate lines, so it is never treated as a candidate
		// row.
		if (candidates.isEmpty())
		{
			lines.add("Nothing to upgrade.");
		}
		UpgradeData.Preview p = data.preview();
		if (p != null)
		{
			lines.add("");
			lines.add(p.maxed() ? name(p.obj) + " +" + p.level + ": fully upgraded"
				: name(p.obj) + " +" + p.level + " -> +" + (p.level + 1));
			if (!p.maxed())
			{
				lines.add("Cost: " + p.cost + " x " + UpgradeData.costName(name(p.obj)) + "  (held " + p.held + ")");
			}
			if (!p.upgradedUsed.isEmpty())
			{
				lines.add("Uses upgraded: " + p.upgradedUsed);
			}
		}
		UpgradeData.Reply reply = data.recentReply(SlopStyle.TOAST_MS);

		// With 3 text lines and a reply, the body is 4 × 15 = 60 pixels, plus the title bar and
		// the top and bottom padding.
		int h = SlopStyle.TITLE_H + SlopStyle.PAD * 2 + LINE * (lines.size() + (reply != null ? 1 : 0));
		// Sits left of the inventory with a PAD gap; without an inventory it is centred on the
		// canvas.
		int x = inv != null ? inv.x - W - SlopStyle.PAD : (canvasW - W) / 2;
		int y = inv != null ? inv.y : (canvasH - h) / 2;
		// Clamps onto the canvas; on a canvas narrower than W, min goes negative and max pins it
		// to 0.
		Rectangle b = new Rectangle(Math.max(0, Math.min(canvasW - W, x)), Math.max(0, Math.min(canvasH - h, y)), W, h);
		bounds = b;

		SlopStyle.window(g, b, SlopStyle.TITLE_H);
		SlopStyle.title(g, bold, "Upgrade", b, SlopStyle.TITLE_H);
		// The 11 is a baseline offset; the hover rectangle starts 11 pixels above it to cover the
		// whole line.
		int ty = b.y + SlopStyle.TITLE_H + SlopStyle.PAD + 11;
		for (int i = 0; i < lines.size(); i++, ty += LINE)
		{
			// Candidate lines are added first, so only the first candidates.size() lines can be
			// hovered.
			boolean candidate = i < candidates.size();
			boolean hot = candidate && mouse != null && new Rectangle(b.x, ty - 11, W, LINE).contains(mouse);
			// Only the preview's cost line gets coloured, green when affordable and red when not.
			boolean costLine = p != null && !p.maxed() && lines.get(i).startsWith("Cost: ");
			SlopStyle.shadowText(g, font, SlopStyle.fit(g, font, lines.get(i), W - SlopStyle.PAD * 2), b.x + SlopStyle.PAD, ty,
				hot ? SlopStyle.YELLOW : costLine ? (p.affordable() ? SlopStyle.GOOD : SlopStyle.BAD) : SlopStyle.WHITE);
		}
		if (reply != null)
		{
			// Drawn at ty as left by the loop, one line below the last text line.
			SlopStyle.shadowText(g, font, SlopStyle.fit(g, font, reply.text, W - SlopStyle.PAD * 2), b.x + SlopStyle.PAD, ty,
				reply.ok ? SlopStyle.GOOD : SlopStyle.BAD);
		}

		if (inv == null)
		{
			return;
		}
		for (int slot = 0; slot < invIds.length; slot++)
		{
			// Four slots per row: slot 5 is column 1, row 1, at SLOT_W and SLOT_H from the
			// inventory's corner.
			Rectangle r = new Rectangle(inv.x + slot % 4 * SlopStyle.SLOT_W, inv.y + slot / 4 * SlopStyle.SLOT_H, 36, 32);
			UpgradeData.Candidate c = data.candidate(slot);
			// Veiling wins over framing, and empty slots (id 0 or less) are never veiled.
			if (invIds[slot] > 0 && data.dimmed(slot, invIds[slot]))
			{
				g.setColor(SlopStyle.alpha(SlopStyle.FRAME_OUT, 150));
				g.fillRect(r.x, r.y, r.width, r.height);
			}
			else if (c != null && c.obj == invIds[slot])
			{
				g.setColor(SlopStyle.GOLD);
				g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
			}
		}
	}

	private String name(int obj)
	{
		return itemManager.getItemComposition(obj).getName();
	}
}
