package net.runelite.client.plugins.slopscape;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The gear presets bar: a plate with one button per saved preset, and an Edit mode with a Save
 * and a Name button for each slot. It lays itself out, hit-tests, draws and runs the name
 * dialog; the overlay anchors it and the plugin routes the input to it.
 */
class GearPresetBar
{
	/** What a press lands on. */
	enum Kind
	{
		PRESET, SAVE, NAME, EDIT, OK, CANCEL, FIELD
	}

	/** A control and its bounds: plate-local on the plate, canvas in the dialog. */
	static final class Hit
	{
		final Kind kind;
		final int slot;
		final Rectangle r;

		Hit(Kind kind, int slot, Rectangle r)
		{
			this.kind = kind;
			this.slot = slot;
			this.r = r;
		}
	}

	/** What the bar asks of the plugin. */
	interface Actions
	{
		/** Sends one of GearPresetData's commands. */
		void send(String action);

		/** A preset got a new label; it is already in the data. */
		void renamed(int slot, String name);
	}

	/** Item art and names for the buttons and tooltips. */
	interface Icons
	{
		BufferedImage icon(int obj);

		String itemName(int obj);
	}

	private static final int PAD = SlopStyle.GAP;

	private final GearPresetData data;
	private final boolean phone;
	private final Actions actions;
	// a preset button's side, and the Save / Name buttons' width
	private final int cell;
	private final int wide;

	private volatile boolean editing;
	// the name dialog: the slot being named, 0 while closed, and the text so far
	private volatile int naming;
	private volatile String text = "";
	// the dialog and its controls as last drawn, on the canvas
	private volatile Rectangle dialog = new Rectangle();
	private volatile List<Hit> dialogHits = new ArrayList<>();

	GearPresetBar(GearPresetData data, boolean phone, Actions actions)
	{
		this.data = data;
		this.phone = phone;
		this.actions = actions;
		this.cell = phone ? SlopStyle.TOUCH : SlopStyle.SLOT_H;
		this.wide = phone ? SlopStyle.TOUCH : 40;
	}

	boolean phone()
	{
		return phone;
	}

	/** Shown while the perk is held. */
	boolean visible()
	{
		return data.owned();
	}

	boolean typing()
	{
		return naming > 0;
	}

	/**
	 * The plate's controls, plate-local: a button per preset (per slot in Edit, a free slot's
	 * with no kind), Save and Name beside each in Edit, and the Edit / Done button at the foot.
	 */
	private List<Hit> layout()
	{
		List<Hit> out = new ArrayList<>();
		int y = PAD;
		if (editing)
		{
			for (int s = 1; s <= GearPresetData.MAX_PRESETS; s++)
			{
				boolean saved = data.preset(s) != null;
				out.add(new Hit(saved ? Kind.PRESET : null, s, new Rectangle(PAD, y, cell, cell)));
				out.add(new Hit(Kind.SAVE, s, new Rectangle(PAD + cell + PAD, y, wide, cell)));
				if (saved)
				{
					out.add(new Hit(Kind.NAME, s, new Rectangle(PAD + cell + PAD * 2 + wide, y, wide, cell)));
				}
				y += cell + PAD;
			}
		}
		else
		{
			for (GearPresetData.Preset p : data.presets())
			{
				out.add(new Hit(Kind.PRESET, p.slot, new Rectangle(PAD, y, cell, cell)));
				y += cell + PAD;
			}
		}
		int w = editing ? cell + wide * 2 + PAD * 2 : cell;
		out.add(new Hit(Kind.EDIT, 0, new Rectangle(PAD, y, w, SlopStyle.row(SlopStyle.BUTTON_H))));
		return out;
	}

	Dimension size()
	{
		Rectangle edit = last(layout()).r;
		return new Dimension(edit.x + edit.width + PAD, edit.y + edit.height + PAD);
	}

	boolean onPlate(int x, int y)
	{
		Dimension d = size();
		return x >= 0 && y >= 0 && x < d.width && y < d.height;
	}

	/** The control at a plate-local point, or null on the plate's background. */
	Hit at(int x, int y)
	{
		for (Hit h : layout())
		{
			if (h.kind != null && h.r.contains(x, y))
			{
				return h;
			}
		}
		return null;
	}

	void click(Hit hit)
	{
		switch (hit.kind)
		{
			case PRESET:
				actions.send(GearPresetData.switchCommand(hit.slot));
				break;
			case SAVE:
				actions.send(GearPresetData.saveCommand(hit.slot));
				break;
			case NAME:
				text = data.named(hit.slot) ? data.name(hit.slot) : "";
				naming = hit.slot;
				break;
			case EDIT:
				editing = !editing;
				break;
			case OK:
				confirm();
				break;
			case CANCEL:
				naming = 0;
				break;
			default:
				break;
		}
	}

	// the label goes into the data first: the plugin stores the data's names
	private void confirm()
	{
		int slot = naming;
		String name = GearPresetData.cleanName(text);
		naming = 0;
		data.setName(slot, name);
		actions.send(GearPresetData.nameCommand(slot, name));
		actions.renamed(slot, name);
	}

	void typed(char c)
	{
		if (typing() && c >= ' ' && c < 127 && text.length() < GearPresetData.MAX_NAME)
		{
			text += c;
		}
	}

	void pressed(int code)
	{
		if (!typing())
		{
			return;
		}
		if (code == KeyEvent.VK_ENTER)
		{
			confirm();
		}
		else if (code == KeyEvent.VK_ESCAPE)
		{
			naming = 0;
		}
		else if (code == KeyEvent.VK_BACK_SPACE && !text.isEmpty())
		{
			text = text.substring(0, text.length() - 1);
		}
	}

	/** Closes the name dialog, else leaves Edit. */
	void escape()
	{
		if (typing())
		{
			naming = 0;
		}
		else
		{
			editing = false;
		}
	}

	/** The name dialog as last drawn, empty while closed. */
	Rectangle dialog()
	{
		return dialog;
	}

	boolean onDialog(int x, int y)
	{
		return typing() && dialog.contains(x, y);
	}

	Hit dialogAt(int x, int y)
	{
		if (!onDialog(x, y))
		{
			return null;
		}
		for (Hit h : dialogHits)
		{
			if (h.r.contains(x, y))
			{
				return h;
			}
		}
		return null;
	}

	/** The name dialog centred in {@code area}; with no area, or no dialog open, nothing. */
	void drawDialog(Graphics2D g, Rectangle area, Point mouse, Font small, Font bold)
	{
		if (!typing() || area == null)
		{
			dialog = new Rectangle();
			dialogHits = new ArrayList<>();
			return;
		}
		int field = SlopStyle.CONTROL_H + 4;
		int button = SlopStyle.row(SlopStyle.PRIMARY_H);
		int w = phone ? 320 : 220;
		int h = SlopStyle.TITLE_H + SlopStyle.PAD * 4 + field + button;
		Rectangle r = new Rectangle(area.x + (area.width - w) / 2, area.y + (area.height - h) / 2, w, h);
		int bw = (w - SlopStyle.PAD * 3) / 2;
		int by = r.y + h - SlopStyle.PAD - button;
		List<Hit> hits = Arrays.asList(
			new Hit(Kind.FIELD, naming, new Rectangle(r.x + SlopStyle.PAD, r.y + SlopStyle.TITLE_H + SlopStyle.PAD * 2, w - SlopStyle.PAD * 2, field)),
			new Hit(Kind.OK, naming, new Rectangle(r.x + SlopStyle.PAD, by, bw, button)),
			new Hit(Kind.CANCEL, naming, new Rectangle(r.x + w - SlopStyle.PAD - bw, by, bw, button)));

		SlopStyle.window(g, r, SlopStyle.TITLE_H);
		SlopStyle.title(g, bold, "Name preset " + naming, r, SlopStyle.TITLE_H);
		for (Hit hit : hits)
		{
			boolean hot = mouse != null && hit.r.contains(mouse);
			if (hit.kind == Kind.FIELD)
			{
				SlopStyle.field(g, hit.r, true);
				String shown = SlopStyle.fitLeft(g, small, text + "_", hit.r.width - 8);
				SlopStyle.shadowText(g, small, shown, hit.r.x + 4, SlopStyle.baseline(g.getFontMetrics(small), hit.r), SlopStyle.WHITE);
			}
			else
			{
				SlopStyle.button(g, small, hit.r, hit.kind == Kind.OK ? "Save name" : "Cancel", hot, true);
			}
		}
		dialogHits = hits;
		dialog = r;
	}

	/** The plate at 0,0; {@code local} is the mouse on it, null on a phone. */
	void draw(Graphics2D g, Point local, Icons icons, Font small, Font bold)
	{
		Dimension d = size();
		SlopStyle.box(g, new Rectangle(0, 0, d.width, d.height), SlopStyle.alpha(SlopStyle.BODY, 220));
		for (Hit h : layout())
		{
			boolean hot = local != null && h.kind != null && h.r.contains(local);
			if (h.kind == Kind.PRESET || h.kind == null)
			{
				GearPresetData.Preset p = data.preset(h.slot);
				SlopStyle.cell(g, h.r, h.kind == null ? SlopStyle.LOCKED : hot ? SlopStyle.ROW_HOT : SlopStyle.ROW,
					p != null && p.wearing);
				BufferedImage icon = p == null ? null : icons.icon(p.icon());
				if (icon != null)
				{
					g.drawImage(icon, h.r.x + (h.r.width - icon.getWidth()) / 2, h.r.y + (h.r.height - icon.getHeight()) / 2, null);
				}
				SlopStyle.shadowText(g, small, String.valueOf(h.slot), h.r.x + 2, h.r.y + 10, SlopStyle.GREY);
				if (phone && p != null)
				{
					Rectangle foot = new Rectangle(h.r.x, h.r.y + h.r.height - 14, h.r.width, 14);
					SlopStyle.centred(g, small, SlopStyle.fit(g, small, data.name(h.slot), h.r.width - 4), foot, SlopStyle.WHITE);
				}
			}
			else
			{
				SlopStyle.button(g, small, h.r, label(h), hot, true);
			}
		}
	}

	private String label(Hit h)
	{
		switch (h.kind)
		{
			case SAVE:
				return "Save";
			case NAME:
				return "Name";
			default:
				return editing ? "Done" : "Edit";
		}
	}

	/** The hover tooltip for a control, null when it has none; the last line is the hint. */
	List<String> tooltip(Hit hit, Icons icons)
	{
		if (hit == null)
		{
			return null;
		}
		List<String> out = new ArrayList<>();
		switch (hit.kind)
		{
			case PRESET:
				GearPresetData.Preset p = data.preset(hit.slot);
				out.add(data.name(hit.slot));
				for (int obj : p == null ? new int[0] : p.worn)
				{
					String name = icons.itemName(obj);
					if (name != null)
					{
						out.add(name);
					}
				}
				out.add(p != null && p.wearing ? "Worn now" : "Click to wear");
				return out;
			case SAVE:
				return Arrays.asList("Save " + data.name(hit.slot), "Saves the gear you wear now");
			case NAME:
				return Arrays.asList("Name " + data.name(hit.slot), "Gives the preset a name");
			case EDIT:
				return editing ? Arrays.asList("Done", "Back to the presets") : Arrays.asList("Edit", "Save and name presets");
			default:
				return null;
		}
	}

	/** Whether a press that moved from {@code from} to {@code to} is a drag: a finger moves further. */
	static boolean dragStarts(boolean phone, Point from, Point to)
	{
		return from.distance(to) >= (phone ? SlopStyle.TOUCH / 3 : 5);
	}

	static boolean modifierKey(int code)
	{
		return SlopStyle.modifierKey(code);
	}

	/**
	 * Where the plate goes: to the left of the inventory, level with its foot (else the canvas's
	 * bottom-right corner), moved by the dragged offset and kept on the canvas.
	 */
	static Point anchor(Rectangle inventory, int cw, int ch, int w, int h, int dx, int dy)
	{
		int x = inventory != null ? inventory.x - w - PAD : cw - w - PAD;
		int y = inventory != null ? inventory.y + inventory.height - h : ch - h - PAD;
		return new Point(Math.max(0, Math.min(cw - w, x + dx)), Math.max(0, Math.min(ch - h, y + dy)));
	}

	private static Hit last(List<Hit> hits)
	{
		return hits.get(hits.size() - 1);
	}
}
