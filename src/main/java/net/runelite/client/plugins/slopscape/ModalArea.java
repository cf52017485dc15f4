package net.runelite.client.plugins.slopscape;

import java.awt.Rectangle;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Which screen areas the slopscape dialogs and docked plates hold, by owner: a dialog or
 * window while it is shown (and whether it takes typed text), a plate while it is docked.
 */
final class ModalArea
{
	/** A shown dialog's place, and whether it takes typed text. */
	static final class Area
	{
		final Rectangle bounds;
		final boolean typing;

		Area(Rectangle bounds, boolean typing)
		{
			this.bounds = bounds;
			this.typing = typing;
		}
	}

	private static final Map<Object, Area> SHOWN = new ConcurrentHashMap<>();
	private static final Map<Object, Rectangle> DOCKED = new ConcurrentHashMap<>();

	private ModalArea()
	{
	}

	static void shown(Object owner, Rectangle bounds, boolean typing)
	{
		SHOWN.put(owner, new Area(new Rectangle(bounds), typing));
	}

	static void hidden(Object owner)
	{
		SHOWN.remove(owner);
	}

	static void docked(Object owner, Rectangle bounds)
	{
		DOCKED.put(owner, new Rectangle(bounds));
	}

	static void undocked(Object owner)
	{
		DOCKED.remove(owner);
	}

	/** Whether a slopscape dialog or window is shown. */
	static boolean windowOpen()
	{
		return !SHOWN.isEmpty();
	}
}
