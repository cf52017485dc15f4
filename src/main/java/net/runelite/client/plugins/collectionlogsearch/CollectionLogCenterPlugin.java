/*
 * After the client's collection log draw script or its overview draw script finishes, re-positions
 * that window at the middle of the fixed-mode viewport. onScriptPostFired picks the interface from
 * the script id, and center derives absolute offsets from the two widgets' sizes and writes them
 * back.
 */
package net.runelite.client.plugins.collectionlogsearch;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.events.ScriptPostFired;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetPositionMode;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;

@PluginDescriptor(name = "Collection Log Center", hidden = true)
public class CollectionLogCenterPlugin extends Plugin
{
	private static final int SCRIPT_COLLECTION_DRAW = 7798;
	private static final int SCRIPT_COLLECTION_OVERVIEW_DRAW = 7809;

	private static final int COLLECTION_INTERFACE = 621;
	private static final int COLLECTION_UNIVERSE = 88;
	private static final int OVERVIEW_INTERFACE = 908;
	private static final int OVERVIEW_UNIVERSE = 1;

	@Inject
	private Client client;

	@Subscribe
	public void onScriptPostFired(ScriptPostFired event)
	{
		if (event.getScriptId() == SCRIPT_COLLECTION_DRAW)
		{
			center(COLLECTION_INTERFACE, COLLECTION_UNIVERSE);
		}
		else if (event.getScriptId() == SCRIPT_COLLECTION_OVERVIEW_DRAW)
		{
			center(OVERVIEW_INTERFACE, OVERVIEW_UNIVERSE);
		}
	}

	/**
	 * Does nothing in resizable mode or when either widget is not loaded, leaving the client's own
	 * placement.
	 */
	private void center(int group, int child)
	{
		// Only fixed mode is centred.
		if (client.isResized())
		{
			return;
		}

		// Fixed-mode viewport component (548:10).
		Widget view = client.getWidget(35913738);
		Widget window = client.getWidget(group, child);
		if (view == null || window == null)
		{
			return;
		}

		// Centre of the viewport, clamped to its top-left corner.
		int x = Math.max(0, (view.getWidth() - window.getOriginalWidth()) / 2);
		// A view width of 512 and a window width of 488 gives x = 12; a window wider than the view
		// gives a negative value, which becomes 0.
		int y = Math.max(0, (view.getHeight() - window.getOriginalHeight()) / 2);

		// Absolute modes make the original x and y count from the parent's top-left corner, so the
		// offsets above mean what they say.
		window.setXPositionMode(WidgetPositionMode.ABSOLUTE_LEFT);
		window.setYPositionMode(WidgetPositionMode.ABSOLUTE_TOP);
		window.setOriginalX(x);
		window.setOriginalY(y);
		// Revalidating recomputes the real position from the new original values; without it the
		// move waits for the next layout pass.
		window.revalidate();
	}
}
