/*
 * Shows a text tooltip while the mouse is over one of a fixed set of item ids in the inventory or
 * bank. Each frame, render takes the last menu entry, which is the one the cursor currently
 * targets. It keeps that entry only when its widget is the inventory or bank item container or
 * belongs to the bank's inventory group, and looks up the widget's item id in TOOLTIPS. The
 * overlay draws nothing itself: it queues the text with TooltipManager and returns null, so it
 * takes no space.
 */
package net.runelite.client.plugins.secondageitems;

import com.google.common.collect.ImmutableMap;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.Map;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.MenuEntry;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetUtil;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.tooltip.Tooltip;
import net.runelite.client.ui.overlay.tooltip.TooltipManager;

/**
 * Tooltips for custom items, shown when hovering them in the inventory or bank.
 */
class SecondAgeItemTooltipOverlay extends Overlay
{
	/**
	 * Full component ids compared with widget.getId(); the bank inventory case below is matched by
	 * interface group instead.
	 */
	private static final int INVENTORY_CONTAINER = 9764864;
	private static final int BANK_ITEM_CONTAINER = 786444;
	private static final int BANK_INVENTORY_GROUP = 15;

	/**
	 * "{}" is filled with the piece name through String.replace. The col tags set text colour, and
	 * "</br>" breaks the tooltip line.
	 */
	private static final String NEW_PIECE = "<col=ff9040>Smouldering crystal {}</col></br>" +
		"<col=ffffff>Unused: tradeable, 10,000 charges</col></br>" +
		"Wearing it makes it untradeable.</br>" +
		"Crystal set piece (blessing bonus).";

	/**
	 * Shares the same "{}" placeholder and markup rules as NEW_PIECE.
	 */
	private static final String WORN_PIECE = "<col=ff9040>Smouldering crystal {}</col></br>" +
		"<col=ffffff>Untradeable, 10,000 charges</col></br>" +
		"One used per damaging hit taken.</br>" +
		"Check shows the charges left.</br>" +
		"Crystal set piece (blessing bonus).";

	/**
	 * Keys are item ids. The Guava builder throws on a duplicate key when build runs, so each id
	 * may appear only once.
	 */
	static final Map<Integer, String> TOOLTIPS = ImmutableMap.<Integer, String>builder()
		.put(65524, "<col=ff9040>Lil' Sentinel</col></br>" +
			"<col=ffffff>Vote boss pet</col></br>" +
			"<col=00ff00>Passive:</col> 5% chance to</br>" +
			"double claimed Voting Scrolls</br>" +
			"while it follows you.")
		.put(65523, "<col=ff9040>Mini-me</col></br>" +
			"<col=ffffff>A tiny copy of you</col></br>" +
			"Wears your gear and copies</br>" +
			"everything you do.")
		.put(65522, "<col=ff9040>Shadow Self</col></br>" +
			"<col=ffffff>Your own shadow</col></br>" +
			"Copies everything you do and</br>" +
			"trails shadow smoke behind it.")
		.put(65521, "<col=ff9040>Slayer Choice Scroll</col></br>" +
			"<col=ffffff>Read to choose your task</col></br>" +
			"Pick any Slayer task you have</br>" +
			"the levels for. Replaces your</br>" +
			"current task; streak kept.")
		.put(65520, "<col=ff9040>Slayer Skip Scroll</col></br>" +
			"<col=ffffff>Read to skip your task</col></br>" +
			"Skips your current task.</br>" +
			"Your streak is kept.")
		.put(65519, "<col=ff9040>Slayer Extension Scroll</col></br>" +
			"<col=ffffff>Read to extend your task</col></br>" +
			"Adds half your task's amount.</br>" +
			"Once per task.")
		.put(65518, "<col=ff9040>Slayer Teleport Scroll</col></br>" +
			"<col=ffffff>Read to teleport</col></br>" +
			"Choose where your task's</br>" +
			"monsters spawn and arrive</br>" +
			"right beside them.")
		.put(63475, "<col=ff9040>Crystal blessing</col></br>" +
			"<col=ffffff>+2 Prayer</col></br>" +
			"<col=00ff00>Set bonus:</col> +5% accuracy with</br>" +
			"crystal weapons while wearing a</br>" +
			"full crystal armour set.")
		.put(63478, NEW_PIECE.replace("{}", "helm"))
		.put(63477, NEW_PIECE.replace("{}", "body"))
		.put(63476, NEW_PIECE.replace("{}", "legs"))
		.put(63474, WORN_PIECE.replace("{}", "helm"))
		.put(63473, WORN_PIECE.replace("{}", "body"))
		.put(63472, WORN_PIECE.replace("{}", "legs"))
		.build();

	private final Client client;
	private final TooltipManager tooltipManager;

	@Inject
	SecondAgeItemTooltipOverlay(Client client, TooltipManager tooltipManager)
	{
		this.client = client;
		this.tooltipManager = tooltipManager;
		// Dynamic position with the above-widgets layer lets render run over open interfaces. The
		// tooltip manager chooses where the text is drawn.
		setPosition(OverlayPosition.DYNAMIC);
		setLayer(OverlayLayer.ABOVE_WIDGETS);
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		// No tooltip while a right-click menu is open, so the menu is not covered.
		if (client.isMenuOpen())
		{
			return null;
		}

		MenuEntry[] menu = client.getMenuEntries();
		if (menu.length == 0)
		{
			return null;
		}

		// The last menu entry is the default action for whatever the cursor is over, which gives
		// the hovered widget.
		Widget widget = menu[menu.length - 1].getWidget();
		if (widget == null)
		{
			return null;
		}

		// Keeps only the interface part of the packed component id, for the group check.
		int groupId = WidgetUtil.componentToInterface(widget.getId());
		boolean inventory = widget.getId() == INVENTORY_CONTAINER
			|| widget.getId() == BANK_ITEM_CONTAINER
			|| groupId == BANK_INVENTORY_GROUP;
		if (!inventory)
		{
			return null;
		}

		// A widget without a listed item id maps to no text, and nothing is shown.
		String tooltip = TOOLTIPS.get(widget.getItemId());
		if (tooltip != null)
		{
			tooltipManager.add(new Tooltip(tooltip));
		}
		// Null tells the overlay renderer this overlay takes no space.
		return null;
	}
}
