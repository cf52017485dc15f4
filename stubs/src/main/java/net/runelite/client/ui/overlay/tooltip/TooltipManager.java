// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui.overlay.tooltip;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.inject.Singleton;

/** The tooltips given during a frame; the window draws them by the mouse and clears them. */
@Singleton
public class TooltipManager
{
	private final List<Tooltip> tooltips = new CopyOnWriteArrayList<>();

	public void add(Tooltip tooltip)
	{
		tooltips.add(tooltip);
	}

	public List<Tooltip> getTooltips()
	{
		return List.copyOf(tooltips);
	}

	public void clear()
	{
		tooltips.clear();
	}
}
