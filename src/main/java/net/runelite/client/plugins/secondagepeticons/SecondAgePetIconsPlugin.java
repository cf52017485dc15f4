/*
 * Registers the pet icon overlay while the plugin runs and removes it on shutdown; hidden = true
 * keeps the plugin out of the client's plugin list.
 */
package net.runelite.client.plugins.secondagepeticons;

import javax.inject.Inject;

import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;

@PluginDescriptor(name = "Second Age Pet Icons", hidden = true)
public class SecondAgePetIconsPlugin extends Plugin
{
	@Inject
	private OverlayManager overlayManager;

	@Inject
	private PetIconOverlay overlay;

	@Override
	protected void startUp()
	{
		overlayManager.add(overlay);
	}

	@Override
	protected void shutDown()
	{
		overlayManager.remove(overlay);
	}
}
