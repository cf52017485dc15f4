// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.input;

import java.awt.event.MouseEvent;

/** Each method answers the event the next listener gets; a consumed event stops there. */
public interface MouseListener
{
	MouseEvent mouseClicked(MouseEvent event);

	MouseEvent mousePressed(MouseEvent event);

	MouseEvent mouseReleased(MouseEvent event);

	MouseEvent mouseEntered(MouseEvent event);

	MouseEvent mouseExited(MouseEvent event);

	MouseEvent mouseDragged(MouseEvent event);

	MouseEvent mouseMoved(MouseEvent event);
}
