/*
 * Forwards each left-button press to the login overlay's hit test. When the overlay reports that
 * it handled the click, the event is consumed, so that press does not reach the game client.
 */
package net.runelite.client.plugins.ghostpksavedaccounts;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import net.runelite.client.input.MouseAdapter;

final class LoginSavedAccountsMouseListener extends MouseAdapter {
    private final LoginSavedAccountsOverlay overlay;

    LoginSavedAccountsMouseListener(LoginSavedAccountsOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public MouseEvent mousePressed(MouseEvent mouseEvent) {
        if (SwingUtilities.isLeftMouseButton(mouseEvent)
                && overlay.handleClick(mouseEvent.getX(), mouseEvent.getY())) {
            mouseEvent.consume();
        }
        return mouseEvent;
    }
}
