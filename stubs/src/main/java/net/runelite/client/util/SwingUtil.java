// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.util;

import java.awt.Insets;
import javax.swing.AbstractButton;

public final class SwingUtil
{
	private SwingUtil()
	{
	}

	/** A button that shows only its icon or text: no border, background or focus ring. */
	public static void removeButtonDecorations(AbstractButton button)
	{
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setFocusPainted(false);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setOpaque(false);
	}
}
