// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui;

import java.awt.image.BufferedImage;
import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class NavigationButton
{
	String tooltip;
	BufferedImage icon;
	int priority;
	PluginPanel panel;
}
