// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui.overlay.infobox;

import java.awt.image.BufferedImage;
import lombok.Getter;
import lombok.Setter;
import net.runelite.client.plugins.Plugin;

@Getter
public abstract class InfoBox
{
	private final BufferedImage image;
	private final Plugin plugin;
	@Setter
	private String tooltip;

	protected InfoBox(BufferedImage image, Plugin plugin)
	{
		this.image = image;
		this.plugin = plugin;
	}

	public abstract String getText();

	/** True once the box should be taken away. */
	public boolean cull()
	{
		return false;
	}
}
