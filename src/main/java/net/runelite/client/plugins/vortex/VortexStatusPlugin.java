/*
 * Adds a "Vortex" button to the client toolbar that opens VortexTopPanel, and registers the proxy
 * overlay, on startup; shutDown removes both. The descriptor is hidden and enabled by default, and
 * its name "Vortex Status" is the one VortexPluginPanel leaves out of its list.
 */
package net.runelite.client.plugins.vortex;

import java.awt.image.BufferedImage;

import javax.inject.Inject;
import javax.inject.Provider;

import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.ClientToolbar;
import net.runelite.client.ui.NavigationButton;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.util.ImageUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adds a Vortex icon to the RuneLite sidebar.
 * Clicking the icon opens the Vortex panel containing:
 * - Configuration panel (Vortex-tagged plugins)
 * - Profiles
 * - Plugin Hub
 */
@PluginDescriptor(
	name = "Vortex Status",
	description = "Indicates this client was launched by Vortex",
	tags = {"vortex", "status"},
	enabledByDefault = true,
	hidden = true
)
public class VortexStatusPlugin extends Plugin
{
	private static final Logger log = LoggerFactory.getLogger(VortexStatusPlugin.class);

	@Inject
	private ClientToolbar clientToolbar;

	@Inject
	private Provider<VortexTopPanel> topPanelProvider;

	@Inject
	private OverlayManager overlayManager;

	@Inject
	private VortexProxyOverlay proxyOverlay;

	// Kept so shutDown removes the same button instance that startUp added; it is null until
	// startUp has run.
	private NavigationButton navButton;

	@Override
	protected void startUp() throws Exception
	{
		final VortexTopPanel panel = topPanelProvider.get();

		final BufferedImage icon = ImageUtil.loadImageResource(
			VortexStatusPlugin.class, "vortex_icon.png");

		// The button shows the top panel, whose onActivate and onDeactivate forward lifecycle
		// calls to the selected tab's sub-panel.
		navButton = NavigationButton.builder()
			.tooltip("Vortex")
			.icon(icon)
			.priority(1)
			.panel(panel)
			.build();

		clientToolbar.addNavigation(navButton);
		overlayManager.add(proxyOverlay);
		log.info("Vortex Status plugin started");
	}

	@Override
	protected void shutDown() throws Exception
	{
		clientToolbar.removeNavigation(navButton);
		overlayManager.remove(proxyOverlay);
		log.info("Vortex Status plugin stopped");
	}
}
