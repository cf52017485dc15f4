/*
 * Adds the preset inventory overlay while the plugin runs and removes it on shutdown; the overlay
 * does all of the drawing.
 */
package net.runelite.client.plugins.ghostpkpresets;

import javax.inject.Inject;

import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;

@PluginDescriptor(
	name = "GhostPK Presets",
	description = "Redraws the preset interface's inventory icons and stack amounts.",
	tags = {"ghostpk", "presets"}
)
public class GhostPkPresetsPlugin extends Plugin
{
	@Inject private OverlayManager overlayManager;
	@Inject private GhostPkPresetInventoryOverlay overlay;

	@Override
	protected void startUp()
	{
		// The overlay renders only while registered; shutDown removes this same injected instance.
		overlayManager.add(overlay);
	}

	@Override
	protected void shutDown()
	{
		overlayManager.remove(overlay);
	}
}
