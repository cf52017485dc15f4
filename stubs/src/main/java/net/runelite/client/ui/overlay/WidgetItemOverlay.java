// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.HashSet;
import java.util.Set;
import javax.inject.Inject;
import net.runelite.api.Client;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetItem;

/** Calls {@link #renderItemOverlay} for each item shown by the widgets of the chosen interfaces. */
public abstract class WidgetItemOverlay extends Overlay
{
	private static final int BANK = 12;
	private static final int EQUIPMENT = 387;

	@Inject
	private Client client;

	private final Set<Integer> groups = new HashSet<>();

	protected WidgetItemOverlay()
	{
		setPosition(OverlayPosition.DYNAMIC);
		setLayer(OverlayLayer.ABOVE_WIDGETS);
	}

	public abstract void renderItemOverlay(Graphics2D graphics, int itemId, WidgetItem widgetItem);

	protected void showOnInterfaces(int... groupIds)
	{
		for (int id : groupIds)
		{
			groups.add(id);
		}
	}

	protected void showOnBank()
	{
		groups.add(BANK);
	}

	protected void showOnEquipment()
	{
		groups.add(EQUIPMENT);
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		for (Widget w : client.getWidgets().toArray(new Widget[0]))
		{
			if (w.isHidden() || !groups.contains(w.getId() >>> 16))
			{
				continue;
			}
			item(graphics, w);
			// The items a container shows: those inside its bounds.
			java.awt.Shape clip = graphics.getClip();
			graphics.clip(w.getBounds());
			for (Widget child : w.getDynamicChildren())
			{
				item(graphics, child);
			}
			graphics.setClip(clip);
		}
		return null;
	}

	private void item(Graphics2D graphics, Widget w)
	{
		if (!w.isHidden() && w.getItemId() > 0)
		{
			renderItemOverlay(graphics, w.getItemId(), new WidgetItem(w, w.getBounds()));
		}
	}
}
