/*
 * Plugin entry point that wires the saved-username feature into the client. startUp creates the
 * sidebar panel and its toolbar button, plus the login overlay and its mouse listener; shutDown
 * removes them again. The panel and overlay read and change the username list only through
 * getAccounts, saveAccount, removeAccount and useAccount, which delegate to one store. useAccount
 * and the start and stop steps queue their client changes onto the client thread.
 */
package net.runelite.client.plugins.ghostpksavedaccounts;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.inject.Inject;
import javax.swing.SwingUtilities;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.events.GameStateChanged;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.input.MouseManager;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.ClientToolbar;
import net.runelite.client.ui.NavigationButton;
import net.runelite.client.ui.overlay.OverlayManager;

@PluginDescriptor(
        name = "Saved Accounts",
        description = "Save GhostPK account names and fill them on the login screen",
        enabledByDefault = false,
        hidden = true,
        loadInSafeMode = false)
public class SavedAccountsPlugin extends Plugin {
    @Inject private Client client;
    @Inject private ClientThread clientThread;
    @Inject private ClientToolbar clientToolbar;
    @Inject private OverlayManager overlayManager;
    @Inject private MouseManager mouseManager;

    /**
     * Created directly rather than injected, and shared by every account operation below.
     */
    private final SavedAccountsStore accountStore = new SavedAccountsStore();
    private SavedAccountsPanel panel;
    private NavigationButton navigationButton;
    private LoginSavedAccountsOverlay loginOverlay;
    private LoginSavedAccountsMouseListener loginMouseListener;

    @Override
    protected void startUp() {
        panel = new SavedAccountsPanel(this);
        navigationButton = NavigationButton.builder()
                .tooltip("Saved Accounts")
                .icon(createIcon())
                .priority(6)
                .panel(panel)
                .build();
        clientToolbar.addNavigation(navigationButton);
        // The overlay is built before the listener, because the listener holds it and calls its
        // handleClick.
        loginOverlay = new LoginSavedAccountsOverlay(client, this);
        overlayManager.add(loginOverlay);
        loginMouseListener = new LoginSavedAccountsMouseListener(loginOverlay);
        mouseManager.registerMouseListener(loginMouseListener);

        // Queued on the client thread; the overlay's applyLoginArtwork repeats this null
        // setLoginScreen call directly on each visible frame.
        clientThread.invoke(() -> client.setLoginScreen(null));
    }

    @Override
    protected void shutDown() {
        // Unregisters the listener before removing the overlay it forwards clicks to.
        clientToolbar.removeNavigation(navigationButton);
        mouseManager.unregisterMouseListener(loginMouseListener);
        overlayManager.remove(loginOverlay);
        clientThread.invoke(() -> client.setLoginScreen(null));
    }

    @Subscribe
    public void onGameStateChanged(GameStateChanged event) {
        // On login the current username is saved. The panel is refreshed on the Swing thread only
        // if that save succeeded and the panel has been created by startUp.
        if (event.getGameState() == GameState.LOGGED_IN && rememberCurrentAccount() && panel != null) {
            SwingUtilities.invokeLater(panel::refresh);
        }
    }

    void applyLoginArtwork() {
        client.setLoginScreen(null);
    }

    List<String> getAccounts() {
        return accountStore.load();
    }

    boolean saveAccount(String username) {
        return accountStore.save(username);
    }

    boolean removeAccount(String username) {
        return accountStore.remove(username);
    }

    void useAccount(String username) {
        // If the store's save returns false, the client is left unchanged. Otherwise both the
        // remembered-username preference and the current username are set on the client thread.
        if (!accountStore.save(username)) {
            return;
        }
        clientThread.invoke(() -> {
            client.getPreferences().setRememberedUsername(username);
            client.setUsername(username);
        });
    }

    private boolean rememberCurrentAccount() {
        String username = client.getUsername();
        // A null username is skipped before it reaches the store.
        return username != null && accountStore.save(username);
    }

    private BufferedImage createIcon() {
        // Draws the 32 px toolbar icon: a rounded square with "ID" centred. Horizontal placement
        // is (32 - text width) / 2; the baseline sits at (32 - line height) / 2 + ascent.
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        try {
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            graphics.setColor(new Color(48, 75, 118));
            graphics.fillRoundRect(1, 1, 30, 30, 7, 7);
            graphics.setColor(new Color(145, 192, 255));
            graphics.drawRoundRect(1, 1, 30, 30, 7, 7);
            graphics.setColor(Color.WHITE);
            graphics.setFont(new Font("SansSerif", Font.BOLD, 12));
            FontMetrics metrics = graphics.getFontMetrics();
            graphics.drawString("ID", (32 - metrics.stringWidth("ID")) / 2,
                    (32 - metrics.getHeight()) / 2 + metrics.getAscent());
        } finally {
            // Disposed in finally so the graphics context is released even if drawing throws.
            graphics.dispose();
        }
        return image;
    }
}
