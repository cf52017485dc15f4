// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import lombok.Getter;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.ui.overlay.components.PanelComponent;

/** An overlay drawn as a panel of lines; the lines are cleared after each frame. */
public abstract class OverlayPanel extends Overlay
{
	@Getter
	protected final PanelComponent panelComponent = new PanelComponent();

	protected OverlayPanel()
	{
		this(null);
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
