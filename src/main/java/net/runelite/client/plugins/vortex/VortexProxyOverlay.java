/*
 * Draws a bottom-right HUD box showing proxy details read once from two environment variables when
 * the overlay is built. render draws nothing when both are absent. Otherwise it adds a "Proxy"
 * title plus one line for each value present, then lets OverlayPanel paint them.
 */
package net.runelite.client.plugins.vortex;

import java.awt.Dimension;
import java.awt.Graphics2D;

import javax.inject.Inject;

import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;

/**
 * HUD overlay showing proxy connection info.
 * Only displayed when VORTEX_PROXY_NAME or VORTEX_PROXY_ADDR env vars are set.
 */
class VortexProxyOverlay extends OverlayPanel
{
	private final String proxyName;
	private final String proxyAddr;

	@Inject
	private VortexProxyOverlay(VortexStatusPlugin plugin)
	{
		super(plugin);
		setPosition(OverlayPosition.BOTTOM_RIGHT);
		setPriority(0f);

		// Read once at construction; either value may be null, and each one independently controls
		// whether its line appears.
		proxyName = System.getenv("VORTEX_PROXY_NAME");
		proxyAddr = System.getenv("VORTEX_PROXY_ADDR");
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		if (proxyName == null && proxyAddr == null)
		{
			// Returning null before adding any children means nothing is drawn when neither
			// variable is set.
			return null;
		}

		// Children are added again on every frame; by default OverlayPanel clears them after
		// rendering, so they don't pile up.
		panelComponent.getChildren().add(TitleComponent.builder()
			.text("Proxy")
			.color(VortexColors.VORTEX_BLUE)
			.build());

		if (proxyName != null)
		{
			panelComponent.getChildren().add(LineComponent.builder()
				.left("Name:")
				.right(proxyName)
				.build());
		}

		if (proxyAddr != null)
		{
			panelComponent.getChildren().add(LineComponent.builder()
				.left("IP:")
				.right(proxyAddr)
				.build());
		}

		return super.render(graphics);
	}
}
