/*
 * Draws the teleport sprite as a detached overlay just above the minimap's top-right corner. While
 * hovered, it shows a brightened copy and a tooltip. Each render clears clickBounds and then sets
 * it to the drawn area. The plugin's mouse listener reads those bounds, so when the icon is off,
 * logged out, or missing its minimap or sprite, the box stays empty and clicks pass through. The
 * menu entries carry only option text, which the plugin maps to commands.
 */
package net.runelite.client.plugins.primalorbs;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.MenuAction;
import net.runelite.client.game.SpriteManager;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayMenuEntry;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.tooltip.Tooltip;
import net.runelite.client.ui.overlay.tooltip.TooltipManager;

/**
 * the teleport shortcut icon at the minimap's top-right corner.
 */
class PrimalTeleportOverlay extends Overlay
{
	private static final int SPRITE_TELEPORT = 15033;
	private static final int SIZE = 32;               // icon width

	private final Client client;
	private final SpriteManager spriteManager;
	private final PrimalOrbsConfig config;
	private final TooltipManager tooltipManager;
	/**
	 * Shared with the plugin's mouse listener and rewritten on every frame.
	 */
	private final Rectangle clickBounds = new Rectangle();
	/** brighten() cache, keyed on the source image so a changed sprite never
	 * gets a stale result. */
	private BufferedImage hoverCache;
	private BufferedImage hoverCacheSource;

	/** hover highlight: a brightened copy of the sprite. */
	private BufferedImage brighten(BufferedImage src)
	{
		// The cache is checked by reference, so a sprite object returned anew by SpriteManager
		// causes a rebuild.
		if (hoverCache != null && hoverCacheSource == src)
		{
			return hoverCache;
		}
		// Copying into ARGB first gives exactly four bands, which matches the four factors
		// RescaleOp is given below.
		BufferedImage argb = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = argb.createGraphics();
		g.drawImage(src, 0, 0, null);
		g.dispose();
		// Each colour channel becomes value*1.45+28, clamped at 255: 100 becomes 173 and 200
		// becomes 255, while alpha is kept as is.
		RescaleOp op = new RescaleOp(
			new float[]{1.45f, 1.45f, 1.45f, 1f},
			new float[]{28f, 28f, 28f, 0f}, null);
		hoverCache = op.filter(argb, null);
		hoverCacheSource = src;
		return hoverCache;
	}

	@Inject
	PrimalTeleportOverlay(Client client, SpriteManager spriteManager, PrimalOrbsConfig config, TooltipManager tooltipManager)
	{
		this.client = client;
		this.spriteManager = spriteManager;
		this.config = config;
		this.tooltipManager = tooltipManager;

		// Because the overlay is detached, render places it on each frame through
		// setPreferredLocation.
		setPosition(OverlayPosition.DETACHED);
		setLayer(OverlayLayer.ABOVE_WIDGETS);

		getMenuEntries().add(new OverlayMenuEntry(MenuAction.RUNELITE_OVERLAY, "Teleport", "Teleports"));
		getMenuEntries().add(new OverlayMenuEntry(MenuAction.RUNELITE_OVERLAY, "Previous teleport", "Teleports"));
	}

	Rectangle getClickBounds()
	{
		return clickBounds;
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		// The bounds are reset before any early return, so a hidden icon can't catch clicks with a
		// box left from an earlier frame.
		clickBounds.setBounds(0, 0, 0, 0);
		if (!config.showTeleportOrb() || client.getGameState() != GameState.LOGGED_IN)
		{
			return null;
		}
		Rectangle minimap = MinimapAnchor.minimapBounds(client);
		if (minimap == null)
		{
			return null;
		}
		BufferedImage tele = spriteManager.getSprite(SPRITE_TELEPORT, 0);
		if (tele == null)
		{
			return null;
		}

		// top-left at 32px in from the minimap's right edge, 16px above its top
		setPreferredLocation(new Point(minimap.x + minimap.width - 32, minimap.y - 16));
		// The click box uses the overlay's bounds origin with the sprite's own size, so it matches
		// what is drawn at 0,0.
		clickBounds.setBounds(getBounds().x, getBounds().y, tele.getWidth(), tele.getHeight());
		net.runelite.api.Point mouse = client.getMouseCanvasPosition();
		boolean hovered = mouse != null && clickBounds.contains(mouse.getX(), mouse.getY());
		if (hovered)
		{
			tooltipManager.add(new Tooltip("Teleport"));
			// Only the hovered frame pays for brighten, and only once per sprite instance.
			graphics.drawImage(brighten(tele), 0, 0, null);
		}
		else
		{
			graphics.drawImage(tele, 0, 0, null);
		}
		// click dispatch lives in PrimalOrbsPlugin (mouseListener + this overlay's
		// menu), same as the pouch.
		return new Dimension(tele.getWidth(), tele.getHeight());
	}
}
