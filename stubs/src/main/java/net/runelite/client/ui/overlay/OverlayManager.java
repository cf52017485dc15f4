// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui.overlay;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.inject.Singleton;

@Singleton
public class OverlayManager
{
	private final List<Overlay> overlays = new CopyOnWriteArrayList<>();

	public boolean add(Overlay overlay)
	{
		return !overlays.contains(overlay) && overlays.add(overlay);
	}

	public boolean remove(Overlay overlay)
	{
		return overlays.remove(overlay);
	}

	/** The overlays in drawing order: by layer, then lower priority first so higher ones end on top. */
	public List<Overlay> getOverlays()
	{
		List<Overlay> sorted = new java.util.ArrayList<>(overlays);
		sorted.sort(Comparator.comparing(Overlay::getLayer).thenComparingDouble(Overlay::getPriority));
		return sorted;
	}
}
