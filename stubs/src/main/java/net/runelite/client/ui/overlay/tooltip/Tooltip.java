// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui.overlay.tooltip;

import lombok.Value;

/** A tooltip's text: {@code <col=RRGGBB>} tags, {@code </br>} between lines. */
@Value
public class Tooltip
{
	String text;
}
