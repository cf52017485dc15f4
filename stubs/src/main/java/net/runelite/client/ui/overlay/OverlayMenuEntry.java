// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui.overlay;

import lombok.Value;
import net.runelite.api.MenuAction;

@Value
public class OverlayMenuEntry
{
	MenuAction menuAction;
	String option;
	String target;
}
