package net.runelite.client.plugins.slopscape;

import java.awt.Rectangle;

import net.runelite.api.Client;
import net.runelite.api.widgets.Widget;

/**
 * The game's side of the modal area: the viewport the game's modal interfaces open in, and
 * whether one is open there.
 */
final class ModalAreaWidgets
{
	// Fixed-mode viewport component (548:10); a modal interface is nested in it.
	static final int FIXED_VIEWPORT = 35913738;

	private ModalAreaWidgets()
	{
	}

	/** Whether a game modal interface is open in the viewport. */
	static boolean modalOpen(Client client)
	{
		Widget view = viewport(client);
		if (view == null)
		{
			return false;
		}
		for (Widget w : view.getNestedChildren())
		{
			if (w != null && !w.isHidden())
			{
				return true;
			}
		}
		return false;
	}

	/** Where a modal sits: the viewport, or the whole canvas when it has none (resizable mode). */
	static Rectangle area(Client client)
	{
		Widget view = viewport(client);
		Rectangle b = view == null ? null : view.getBounds();
		return b != null && b.width > 0 && b.height > 0 ? b
			: new Rectangle(0, 0, client.getCanvasWidth(), client.getCanvasHeight());
	}

	private static Widget viewport(Client client)
	{
		Widget view = client.isResized() ? null : client.getWidget(FIXED_VIEWPORT);
		return view == null || view.isHidden() ? null : view;
	}
}
