/*
 * Draws the placement preview on the game scene: the outline and fill of the tile under the mouse,
 * plus a label describing what a left-click would do. Every frame it reads the plugin's current
 * state through its getters and draws nothing unless placement is active and a hovered tile is
 * known. Cyan marks add mode and red marks remove mode.
 */
package net.runelite.client.plugins.objectplacer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayUtil;

public class ObjectPlacerOverlay extends Overlay
{
    /**
     * Alpha 220 keeps borders nearly opaque, while the fills use alpha 45 so the tile stays
     * visible underneath.
     */
    private static final Color BORDER = new Color(0, 255, 255, 220);
    private static final Color FILL = new Color(0, 255, 255, 45);
    private static final Color REMOVE_BORDER = new Color(255, 80, 80, 220);
    private static final Color REMOVE_FILL = new Color(255, 80, 80, 45);
    private static final BasicStroke STROKE = new BasicStroke(2);

    private final Client client;
    private final ObjectPlacerPlugin plugin;

    @Inject
    private ObjectPlacerOverlay(Client client, ObjectPlacerPlugin plugin)
    {
        this.client = client;
        this.plugin = plugin;

        // A dynamic position lets render draw at projected scene coordinates, and ABOVE_SCENE puts
        // the drawing on top of the game world.
        setPosition(OverlayPosition.DYNAMIC);
        setLayer(OverlayLayer.ABOVE_SCENE);
        setPriority(0.75f);
    }

    @Override
    public Dimension render(Graphics2D graphics)
    {
        if (!plugin.isActive())
        {
            return null;
        }

        LocalPoint local = plugin.getHoveredLocalPoint();
        WorldPoint world = plugin.getHoveredWorldPoint();
        // The plugin clears both points together whenever no tile is under the mouse.
        if (local == null || world == null)
        {
            return null;
        }

        // The polygon is null when the tile cannot be projected onto the canvas; the label is
        // still attempted.
        Polygon poly = Perspective.getCanvasTilePoly(client, local);
        Color border = plugin.isRemoveMode() ? REMOVE_BORDER : BORDER;
        Color fill = plugin.isRemoveMode() ? REMOVE_FILL : FILL;
        if (poly != null)
        {
            OverlayUtil.renderPolygon(graphics, poly, border, fill, STROKE);
        }

        // Produces, for example, "Add obj 1234 type 10 dir 2 save @ 3200,3200,0".
        String action = plugin.isRemoveMode() ? "Remove obj" : "Add obj " + plugin.getObjectId();
        String text = action + " type " + plugin.getObjectType()
                + " dir " + plugin.getDirection() + " " + plugin.getMode()
                + " @ " + world.getX() + "," + world.getY() + "," + world.getPlane();
        // A z offset of 0 anchors the text at the tile's ground height.
        Point textLocation = Perspective.getCanvasTextLocation(client, graphics, local, text, 0);
        if (textLocation != null)
        {
            OverlayUtil.renderTextLocation(graphics, textLocation, text, border);
        }

        // Returns null because a dynamic overlay has no fixed bounds to report.
        return null;
    }
}
