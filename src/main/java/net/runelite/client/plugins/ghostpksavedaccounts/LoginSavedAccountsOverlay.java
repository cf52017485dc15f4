/*
 * Paints a styled login backdrop and a drawn username and password form. Beneath them it draws a
 * paged carousel of up to three saved-username cards, each with a remove badge. On each visible
 * frame, render reloads the accounts from the plugin, clamps the page and rebuilds every hit
 * rectangle. handleClick, reached through the mouse listener, tests a press against the rectangles
 * and list from the latest render, then asks the plugin to use or remove an account. The two
 * methods share accounts, pageStart and the rectangles, so clicks only match what was last drawn.
 */
package net.runelite.client.plugins.ghostpksavedaccounts;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.util.ImageUtil;

final class LoginSavedAccountsOverlay extends Overlay {
    private static final int MAX_VISIBLE_ACCOUNTS = 3;
    private static final BufferedImage LOGIN_LOGO = ImageUtil.loadImageResource(LoginSavedAccountsOverlay.class, "ghostpk-login-logo.png");
    private static final Color PANEL = new Color(18, 7, 28, 238);
    private static final Color BORDER = new Color(166, 77, 255);
    private static final Color CARD = new Color(38, 16, 51, 246);
    private static final Color CARD_BORDER = new Color(112, 230, 68);

    private final Client client;
    private final SavedAccountsPlugin plugin;
    /**
     * Snapshot taken in render and read by handleClick, so a click acts on the list as it stood at
     * the last frame.
     */
    private List<String> accounts = Collections.emptyList();
    private int pageStart;
    /**
     * The arrow hit areas are in panel-relative coordinates, while accountButtons and
     * removeButtons hold canvas coordinates; handleClick converts only for the arrows.
     */
    private Rectangle leftButton = new Rectangle();
    private Rectangle rightButton = new Rectangle();
    private final Rectangle[] accountButtons = new Rectangle[MAX_VISIBLE_ACCOUNTS];
    private final Rectangle[] removeButtons = new Rectangle[MAX_VISIBLE_ACCOUNTS];

    LoginSavedAccountsOverlay(Client client, SavedAccountsPlugin plugin) {
        super(plugin);
        this.client = client;
        this.plugin = plugin;
        setLayer(OverlayLayer.ALWAYS_ON_TOP);
        setPosition(OverlayPosition.DYNAMIC);
        setMovable(false);
        setSnappable(false);
        setRenderOnLoginScreen(true);
        for (int i = 0; i < MAX_VISIBLE_ACCOUNTS; i++) {
            accountButtons[i] = new Rectangle();
            removeButtons[i] = new Rectangle();
        }
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        if (!isVisible()) {
            getBounds().setSize(0, 0);
            return new Dimension();
        }

        plugin.applyLoginArtwork();
        accounts = plugin.getAccounts();
        // Pulls pageStart back when accounts were removed, so the last page stays as full as
        // possible. With 5 accounts and pageStart 3 it becomes max(0, 5 - 3) = 2, showing indices
        // 2 to 4.
        pageStart = Math.min(pageStart, Math.max(0, accounts.size() - MAX_VISIBLE_ACCOUNTS));

        // Panel width is the canvas width minus a 30 px margin, clamped to 260..420. On a 765 px
        // canvas that is 420, placed at x = (765 - 420) / 2 = 172. Its top sits 16 px above the
        // canvas bottom but never above y = 300.
        int width = Math.min(420, Math.max(260, client.getCanvasWidth() - 30));
        int height = 103;
        int x = Math.max(15, (client.getCanvasWidth() - width) / 2);
        int y = Math.max(300, client.getCanvasHeight() - height - 16);
        // Shifts the origin by how far the panel moved from its stored bounds, then stores the new
        // location. Shapes below are drawn relative to the panel, which is why drawBrand and
        // drawLoginForm subtract x and y from canvas positions.
        graphics.translate(x - getBounds().x, y - getBounds().y);
        getBounds().setLocation(x, y);

        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        drawBrand(graphics, x, y);
        drawLoginForm(graphics, x, y);

        if (accounts.isEmpty()) {
            // With no accounts there is nothing to click, so every hit area is zeroed and none
            // from an earlier frame stays live.
            clearButtons();
            return new Dimension();
        }

        graphics.setColor(PANEL);
        graphics.fillRoundRect(0, 0, width, height, 12, 12);
        graphics.setColor(BORDER);
        graphics.setStroke(new BasicStroke(2f));
        graphics.drawRoundRect(1, 1, width - 2, height - 2, 12, 12);

        graphics.setFont(new Font("SansSerif", Font.BOLD, 13));
        graphics.setColor(new Color(221, 196, 255));
        drawCentered(graphics, "GHOSTPK SAVED ACCOUNTS", width / 2, 20);

        int cardY = 30;
        int cardHeight = 57;
        int arrowWidth = 25;
        int cardGap = 6;
        // The space left after two arrows and four 6 px gaps is split three ways; for width 420
        // that is (420 - 50 - 24) / 3 = 115 px per card.
        int cardWidth = (width - arrowWidth * 2 - cardGap * 4) / MAX_VISIBLE_ACCOUNTS;
        leftButton = new Rectangle(cardGap, cardY, arrowWidth, cardHeight);
        rightButton = new Rectangle(width - cardGap - arrowWidth, cardY, arrowWidth, cardHeight);
        drawArrowButton(graphics, leftButton, "‹", pageStart > 0);
        drawArrowButton(graphics, rightButton, "›", pageStart + MAX_VISIBLE_ACCOUNTS < accounts.size());

        for (int index = 0; index < MAX_VISIBLE_ACCOUNTS; index++) {
            // Cards begin after the left arrow and two gaps, then step by card width plus one gap;
            // with 115 px cards, the slots start at 37, 158 and 279.
            int cardX = arrowWidth + cardGap * 2 + index * (cardWidth + cardGap);
            Rectangle card = new Rectangle(cardX, cardY, cardWidth, cardHeight);
            // Stored in canvas coordinates and set even for empty slots, which is why handleClick
            // checks accountIndex before matching a card.
            accountButtons[index].setBounds(x + card.x, y + card.y, card.width, card.height);
            int accountIndex = pageStart + index;
            if (accountIndex >= accounts.size()) {
                removeButtons[index].setBounds(0, 0, 0, 0);
                continue;
            }
            graphics.setColor(CARD);
            graphics.fillRoundRect(card.x, card.y, card.width, card.height, 7, 7);
            graphics.setColor(CARD_BORDER);
            graphics.drawRoundRect(card.x, card.y, card.width, card.height, 7, 7);

            graphics.setColor(new Color(131, 239, 77));
            graphics.fillOval(card.x + 7, card.y + 8, 22, 22);
            graphics.setFont(new Font("SansSerif", Font.BOLD, 11));
            graphics.setColor(new Color(4, 35, 54));
            drawCentered(graphics, initials(accounts.get(accountIndex)), card.x + 18, card.y + 23);
            graphics.setFont(new Font("SansSerif", Font.PLAIN, 11));
            graphics.setColor(Color.WHITE);
            drawCentered(graphics, ellipsize(graphics, accounts.get(accountIndex), card.width - 8), card.x + card.width / 2, card.y + 48);

            // An 11 px square badge sits 3 px in from the card's top and right edges, so it lies
            // wholly inside the card rectangle.
            Rectangle remove = new Rectangle(card.x + card.width - 14, card.y + 3, 11, 11);
            removeButtons[index].setBounds(x + remove.x, y + remove.y, remove.width, remove.height);
            graphics.setColor(new Color(225, 91, 91));
            graphics.fillRoundRect(remove.x, remove.y, remove.width, remove.height, 4, 4);
            graphics.setColor(Color.WHITE);
            graphics.setFont(new Font("SansSerif", Font.BOLD, 10));
            drawCentered(graphics, "×", remove.x + remove.width / 2, remove.y + 9);
        }

        return new Dimension(width, height);
    }

    boolean handleClick(int screenX, int screenY) {
        // Returning false lets the mouse listener pass the event on; screenX and screenY are
        // canvas coordinates.
        if (!isVisible() || !getBounds().contains(screenX, screenY)) {
            return false;
        }
        if (leftButton.contains(screenX - getBounds().x, screenY - getBounds().y) && pageStart > 0) {
            // Math.max keeps the page at 0 when pageStart is not a multiple of three, for example
            // 2 after render's clamp.
            pageStart = Math.max(0, pageStart - MAX_VISIBLE_ACCOUNTS);
            return true;
        }
        if (rightButton.contains(screenX - getBounds().x, screenY - getBounds().y)
                && pageStart + MAX_VISIBLE_ACCOUNTS < accounts.size()) {
            // With 5 accounts this moves from 0 to 3, and the next render clamps it to 2, so the
            // last page shows indices 2 to 4.
            pageStart += MAX_VISIBLE_ACCOUNTS;
            return true;
        }
        for (int index = 0; index < MAX_VISIBLE_ACCOUNTS; index++) {
            int accountIndex = pageStart + index;
            if (accountIndex >= accounts.size()) {
                continue;
            }
            // Tested before the card because the badge lies inside it, so a badge click removes
            // rather than uses the account. The list is re-read only at the next render.
            if (removeButtons[index].contains(screenX, screenY)) {
                plugin.removeAccount(accounts.get(accountIndex));
                return true;
            }
            if (accountButtons[index].contains(screenX, screenY)) {
                plugin.useAccount(accounts.get(accountIndex));
                return true;
            }
        }
        // Any click inside the panel that misses every button is still reported as handled, so the
        // listener consumes it.
        return true;
    }

    private boolean isVisible() {
        // Shown only on the login screen while the client's login index is 2.
        return client.getGameState() == GameState.LOGIN_SCREEN && client.getLoginIndex() == 2;
    }

    private void clearButtons() {
        leftButton.setBounds(0, 0, 0, 0);
        rightButton.setBounds(0, 0, 0, 0);
        for (int index = 0; index < MAX_VISIBLE_ACCOUNTS; index++) {
            accountButtons[index].setBounds(0, 0, 0, 0);
            removeButtons[index].setBounds(0, 0, 0, 0);
        }
    }

    private void drawArrowButton(Graphics2D graphics, Rectangle button, String label, boolean enabled) {
        graphics.setColor(enabled ? new Color(77, 31, 106) : new Color(42, 30, 49));
        graphics.fillRoundRect(button.x, button.y, button.width, button.height, 6, 6);
        graphics.setFont(new Font("SansSerif", Font.BOLD, 28));
        graphics.setColor(enabled ? Color.WHITE : Color.GRAY);
        drawCentered(graphics, label, button.x + button.width / 2, button.y + 39);
    }

    private void drawBrand(Graphics2D graphics, int carouselX, int carouselY) {
        int logoWidth = Math.min(370, Math.max(240, client.getCanvasWidth() - 42));
        // Height keeps the image's aspect ratio using integer division; an image twice as wide as
        // tall, drawn 370 wide, comes out 185 tall.
        int logoHeight = LOGIN_LOGO.getHeight() * logoWidth / LOGIN_LOGO.getWidth();
        int logoX = (client.getCanvasWidth() - logoWidth) / 2;
        int logoY = 8;
        int drawX = logoX - carouselX;
        int drawY = logoY - carouselY;

        int backdropWidth = Math.min(530, client.getCanvasWidth() - 20);
        int backdropX = client.getCanvasWidth() / 2 - backdropWidth / 2 - carouselX;
        graphics.setColor(new Color(4, 2, 8, 218));
        // The backdrop is up to 530 px wide, centred on the canvas, and extends 5 px above and
        // below the logo.
        graphics.fillRoundRect(backdropX, drawY - 5, backdropWidth, logoHeight + 10, 14, 14);
        graphics.setColor(new Color(157, 72, 241, 190));
        graphics.drawRoundRect(backdropX, drawY - 5, backdropWidth, logoHeight + 10, 14, 14);
        graphics.drawImage(LOGIN_LOGO, drawX, drawY, logoWidth, logoHeight, null);
    }

    /**
     * Paints a fixed 440 by 245 form, centred horizontally with its top at canvas y 215. It is
     * drawing only: handleClick tests none of its fields or buttons, and the password field is
     * always drawn empty.
     */
    private void drawLoginForm(Graphics2D graphics, int carouselX, int carouselY) {
        int width = 440;
        int height = 245;
        int x = client.getCanvasWidth() / 2 - width / 2 - carouselX;
        int y = 215 - carouselY;
        graphics.setColor(new Color(10, 5, 15, 226));
        graphics.fillRoundRect(x, y, width, height, 20, 20);
        graphics.setColor(new Color(147, 67, 236));
        graphics.setStroke(new BasicStroke(2f));
        graphics.drawRoundRect(x, y, width, height, 20, 20);

        graphics.setFont(new Font("SansSerif", Font.BOLD, 18));
        graphics.setColor(new Color(203, 255, 166));
        drawCentered(graphics, "WELCOME TO GHOSTPK", x + width / 2, y + 36);
        graphics.setFont(new Font("SansSerif", Font.PLAIN, 12));
        graphics.setColor(new Color(220, 194, 255));
        drawCentered(graphics, "Enter your username and password", x + width / 2, y + 56);

        drawInput(graphics, x + 68, y + 77, width - 136, "Username", client.getUsername());
        drawInput(graphics, x + 68, y + 118, width - 136, "Password", "");
        graphics.setFont(new Font("SansSerif", Font.PLAIN, 11));
        graphics.setColor(new Color(166, 230, 111));
        drawCentered(graphics, "Passwords remain private on this device", x + width / 2, y + 228);

        graphics.setColor(new Color(45, 19, 62));
        // Two 178 by 43 buttons are inset 32 px from each side; their labels are centred at x + 32
        // + 178 / 2 = x + 121 and at the mirrored x + width - 121.
        graphics.fillRoundRect(x + 32, y + 161, 178, 43, 8, 8);
        graphics.fillRoundRect(x + width - 210, y + 161, 178, 43, 8, 8);
        graphics.setColor(new Color(116, 226, 61));
        graphics.drawRoundRect(x + 32, y + 161, 178, 43, 8, 8);
        graphics.setColor(new Color(166, 77, 255));
        graphics.drawRoundRect(x + width - 210, y + 161, 178, 43, 8, 8);
        graphics.setFont(new Font("SansSerif", Font.BOLD, 15));
        graphics.setColor(Color.WHITE);
        drawCentered(graphics, "LOG IN", x + 121, y + 188);
        drawCentered(graphics, "CANCEL", x + width - 121, y + 188);
    }

    private void drawInput(Graphics2D graphics, int x, int y, int width, String label, String value) {
        graphics.setColor(new Color(4, 3, 8, 230));
        graphics.fillRoundRect(x, y, width, 33, 6, 6);
        graphics.setColor(new Color(92, 52, 131));
        graphics.drawRoundRect(x, y, width, 33, 6, 6);
        graphics.setFont(new Font("SansSerif", Font.PLAIN, 10));
        graphics.setColor(new Color(196, 167, 228));
        graphics.drawString(label.toUpperCase(), x + 10, y + 12);
        graphics.setFont(new Font("SansSerif", Font.PLAIN, 14));
        graphics.setColor(Color.WHITE);
        // Null or empty values draw nothing. Other values are cut to the field width less 10 px
        // padding per side, measured with the 14 pt font set above.
        graphics.drawString(value == null || value.isEmpty() ? "" : ellipsize(graphics, value, width - 20), x + 10, y + 27);
    }

    private String initials(String username) {
        // Keeps only ASCII letters and digits and upper-cases the first one left, so "_bob 1"
        // gives "B"; a name with none left shows "?".
        String compact = username.replaceAll("[^A-Za-z0-9]", "");
        return compact.isEmpty() ? "?" : compact.substring(0, 1).toUpperCase();
    }

    private String ellipsize(Graphics2D graphics, String value, int maxWidth) {
        FontMetrics metrics = graphics.getFontMetrics();
        if (metrics.stringWidth(value) <= maxWidth) {
            return value;
        }
        String shortened = value;
        // Measured with the current font, so callers set the font first. Drops one trailing
        // character at a time until text plus ellipsis fits, but keeps at least one character, so
        // a very narrow maxWidth can still return wider text.
        while (shortened.length() > 1 && metrics.stringWidth(shortened + "…") > maxWidth) {
            shortened = shortened.substring(0, shortened.length() - 1);
        }
        return shortened + "…";
    }

    private void drawCentered(Graphics2D graphics, String value, int centerX, int baselineY) {
        FontMetrics metrics = graphics.getFontMetrics();
        graphics.drawString(value, centerX - metrics.stringWidth(value) / 2, baselineY);
    }
}
