// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import lombok.Getter;
import lombok.Setter;
import net.runelite.api.MenuAction;
import net.runelite.api.MenuEntry;
import net.runelite.client.plugins.Plugin;

@Getter
@Setter
public abstract class Overlay
{
	private final Plugin plugin;
	private OverlayPosition position = OverlayPosition.TOP_LEFT;
	private OverlayLayer layer = OverlayLayer.ABOVE_WIDGETS;
	private float priority;
	private boolean movable = true;
	private boolean snappable = true;
	/** Where a DETACHED overlay is drawn; null for its own place. */
	private Point preferredLocation;
	/** Where it was drawn last, set by the renderer. */
	private Rectangle bounds = new Rectangle();

	protected Overlay()
	{
		this(null);
	}

	protected Overlay(Plugin plugin)
	{
		this.plugin = plugin;
	}

	public abstract Dimension render(Graphics2D graphics);

	private boolean renderOnLoginScreen;
	/** The entries the overlay adds to the menu when right-clicked. */
	private final List<OverlayMenuEntry> menuEntries = new ArrayList<>();

	// Written out: Lombok makes no setter where a method of that name exists.
	public void setPriority(float priority)
	{
		this.priority = priority;
	}

	public void setPriority(OverlayPriority priority)
	{
		setPriority(priority.getPriority());
	}

	public OverlayMenuEntry addMenuEntry(MenuAction action, String option, String target, Consumer<MenuEntry> callback)
	{
		OverlayMenuEntry entry = new OverlayMenuEntry(action, option, target, callback);
		menuEntries.add(entry);
		return entry;
	}
}
