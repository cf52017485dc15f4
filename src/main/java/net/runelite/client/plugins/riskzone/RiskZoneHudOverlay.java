/*
 * Draws a 48 by 30 detached box above widgets while the plugin reports the player in a risk zone:
 * a skull sprite at the top and the attackable level range centred below it. The plugin positions
 * the box by passing the bounds of the indicator it hid to setHudAnchor, and calls clearHudAnchor
 * when the zone is left. The overlay is neither movable nor snappable, so only those calls place
 * it.
 */
package net.runelite.client.plugins.riskzone;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.inject.Inject;

import net.runelite.client.game.SpriteManager;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;

class RiskZoneHudOverlay extends Overlay
{
    /**
     * WIDTH and HEIGHT are the reported size, and they are also used to centre the box over the
     * anchor and the text within the box.
     */
    private static final int WIDTH = 48;
    private static final int HEIGHT = 30;
    private static final int SKULL_SIZE = 18;
    private static final Font RANGE_FONT = new Font(Font.SANS_SERIF, Font.BOLD, 10);
    private static final Color RANGE_TEXT = new Color(255, 220, 0);

    private final RiskZoneHudPlugin plugin;
    private final SpriteManager spriteManager;

    @Inject
    private RiskZoneHudOverlay(RiskZoneHudPlugin plugin, SpriteManager spriteManager)
    {
        super(plugin);
        this.plugin = plugin;
        this.spriteManager = spriteManager;
        setPosition(OverlayPosition.DETACHED);
        setLayer(OverlayLayer.ABOVE_WIDGETS);
        setPriority(0.75f);
        setMovable(false);
        setSnappable(false);
    }

    @Override
    public Dimension render(Graphics2D graphics)
    {
        if (!plugin.isInRiskZone())
        {
            // Returning null draws nothing and reports no size for this frame.
            return null;
        }

        // If the sprite is not available yet, the skull is skipped for that frame and the range
        // text is still drawn.
        BufferedImage skull = spriteManager.getSprite(439, 0);
        if (skull != null)
        {
            // The 18-pixel skull at x 15 leaves 15 pixels on each side of the 48-pixel box (15 +
            // 18 + 15 = 48).
            graphics.drawImage(skull, 15, 0, SKULL_SIZE, SKULL_SIZE, null);
        }

        graphics.setFont(RANGE_FONT);
        graphics.setColor(RANGE_TEXT);

        String range = plugin.getAttackableLevelRange();
        int textWidth = graphics.getFontMetrics().stringWidth(range);
        // Example: a text width of 28 gives x = (48 - 28) / 2 = 10, and the baseline sits at 28,
        // two pixels above the bottom edge.
        graphics.drawString(range, (WIDTH - textWidth) / 2, HEIGHT - 2);

        return new Dimension(WIDTH, HEIGHT);
    }

    void setHudAnchor(Rectangle multiCombatBounds)
    {
        // Example: bounds at x 500 with width 24 give x = 500 + (24 - 48) / 2 = 488, so the wider
        // box stays centred over a narrower indicator; y sits two pixels above its top.
        int x = multiCombatBounds.x + (multiCombatBounds.width - WIDTH) / 2;
        int y = multiCombatBounds.y - 2;
        setPreferredLocation(new Point(x, y));
    }

    void clearHudAnchor()
    {
        setPreferredLocation(null);
    }
}
