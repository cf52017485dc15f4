// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui.overlay.tooltip;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.inject.Singleton;
import lombok.Getter;

/** The tooltips added this frame; the host draws them and clears the list. */
@Singleton
public class TooltipManager
{
	@Getter
	private final List<Tooltip> tooltips = new CopyOnWriteArrayList<>();

	public void add(Tooltip tooltip)
	{
		tooltips.add(tooltip);
	}

	public void clear()
	{
		tooltips.clear();
	}
}
