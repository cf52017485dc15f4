// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.events;

import lombok.Value;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayMenuEntry;

@Value
public class OverlayMenuClicked
{
	OverlayMenuEntry entry;
	Overlay overlay;
}
