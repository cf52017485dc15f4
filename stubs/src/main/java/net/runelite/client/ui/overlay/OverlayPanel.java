// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.ui.overlay.components.PanelComponent;

/** An overlay that draws its panel's children, which are cleared after each frame. */
public class OverlayPanel extends Overlay
{
	protected final PanelComponent panelComponent = new PanelComponent();

	protected OverlayPanel()
	{
		super();
	}

	protected OverlayPanel(Plugin plugin)
	{
		super(plugin);
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		Dimension size = panelComponent.render(graphics);
		panelComponent.getChildren().clear();
		return size;
	}
}
