/*
 * Each frame, hands the set view the canvas size and the mouse position as an AWT point, drawn on
 * top of everything; nothing is drawn until a view is set.
 */
package net.runelite.client.plugins.slopscape;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;

/** Draws the wiki window over the game. */
class WikiOverlay extends Overlay
{
	private final Client client;
	/**
	 * Volatile so a view set on another thread is seen by render.
	 */
	private volatile WikiView view;

	@Inject
	WikiOverlay(Client client)
	{
		this.client = client;
		setPosition(OverlayPosition.DYNAMIC);
		setLayer(OverlayLayer.ALWAYS_ON_TOP);
	}

	void setView(WikiView view)
	{
		this.view = view;
	}

	@Override
	public Dimension render(Graphics2D g)
	{
		// Read once, so a view cleared mid-frame can't become null between the check and the call.
		WikiView v = view;
		if (v != null)
		{
			net.runelite.api.Point m = client.getMouseCanvasPosition();
			v.render(g, client.getCanvasWidth(), client.getCanvasHeight(), m == null ? null : new Point(m.getX(), m.getY()));
		}
		return null;
	}
}
