package net.runelite.client.plugins.slopscape;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The phone layout's touch surface, as the open window last painted it: its frame, its touch
 * targets (the close box among them) and its sliders. A press that just misses a target lands
 * on it; a press in a slider's zone holds that slider, and the finger moves its knob.
 */
final class PhoneTouch
{
	private static final class Slider
	{
		final Rectangle zone, track;
		final int max;

		Slider(Rectangle zone, Rectangle track, int max)
		{
			this.zone = zone;
			this.track = track;
			this.max = max;
		}
	}

	private static volatile Rectangle frame = new Rectangle();
	private static final List<Rectangle> TARGETS = new ArrayList<>();
	private static final Map<String, Slider> SLIDERS = new ConcurrentHashMap<>();
	// the slider the finger holds, and where the finger is
	private static volatile String held;
	private static volatile int heldX;

	private PhoneTouch()
	{
	}

	/** A window starts painting: its frame, with no target yet. */
	static void frame(Rectangle bounds)
	{
		if (!SlopStyle.PHONE)
		{
			return;
		}
		synchronized (TARGETS)
		{
			frame = new Rectangle(bounds);
			TARGETS.clear();
			SLIDERS.clear();
		}
	}

	static void target(Rectangle r)
	{
		if (!SlopStyle.PHONE)
		{
			return;
		}
		synchronized (TARGETS)
		{
			if (!TARGETS.contains(r) && frame.contains(r.getLocation()))
			{
				TARGETS.add(new Rectangle(r));
			}
		}
	}

	/** The close box: a target like the others. */
	static void close(Rectangle r)
	{
		target(r);
	}

	/**
	 * A slider of notches 0 to {@code max} along {@code track}, held by a press in {@code zone}.
	 * @return the notch under the finger while it is held, else {@code value}
	 */
	static int slider(String id, Rectangle zone, Rectangle track, int max, int value)
	{
		SLIDERS.put(id, new Slider(new Rectangle(zone), new Rectangle(track), max));
		if (!id.equals(held) || max <= 0)
		{
			return value;
		}
		int notch = Math.round((heldX - track.x) * (float) max / Math.max(1, track.width));
		return Math.max(0, Math.min(max, notch));
	}

	static boolean sliding(String id)
	{
		return id.equals(held);
	}

	/**
	 * A finger goes down. A slider zone under it holds that slider: null. Otherwise the point,
	 * moved onto the nearest target when it misses them all by less than half a touch size.
	 */
	static Point press(int x, int y)
	{
		for (Map.Entry<String, Slider> e : SLIDERS.entrySet())
		{
			if (e.getValue().zone.contains(x, y))
			{
				held = e.getKey();
				heldX = x;
				return null;
			}
		}
		Point best = new Point(x, y);
		double reach = SlopStyle.TOUCH / 2.0;
		synchronized (TARGETS)
		{
			if (!frame.contains(x, y) || TARGETS.stream().anyMatch(r -> r.contains(x, y)))
			{
				return best;
			}
			for (Rectangle r : TARGETS)
			{
				double d = Math.hypot(Math.max(0, Math.max(r.x - x, x - (r.x + r.width - 1))),
					Math.max(0, Math.max(r.y - y, y - (r.y + r.height - 1))));
				if (d < reach)
				{
					reach = d;
					best = new Point(r.x + r.width / 2, r.y + r.height / 2);
				}
			}
		}
		return best;
	}

	/** The finger moves. */
	static void drag(int x)
	{
		heldX = x;
	}

	/** The finger lifts. */
	static void release()
	{
		held = null;
	}
}
