package net.runelite.client.plugins.primalorbs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.MenuAction;
import net.runelite.api.widgets.Widget;
import net.runelite.client.game.SpriteManager;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayMenuEntry;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.components.TextComponent;
import net.runelite.client.ui.overlay.tooltip.Tooltip;
import net.runelite.client.ui.overlay.tooltip.TooltipManager;

/**
 * the money-pouch icon: the pouch orb sprite with the balance, read from the
 * orbs group's pouch text widget, printed below it in yellow.
 * left-click behaviour lives in the plugin; the menu offers the pouch actions.
 */
class PrimalPouchOverlay extends Overlay
{
	private static final int SPRITE_ORB = 15035;       // normal
	private static final int SPRITE_ORB_HOVER = 15036; // hovered
	private static final int SPRITE_POUCH_COINS = 15034; // coins drawn over the orb
	// shared with PrimalOrbsPlugin (same orbs group)
	static final int ORBS_GROUP = 160;
	static final int POUCH_TEXT_CHILD = 54;
	static final int STORE_CONTAINER_CHILD = 42;

	/** world map button children in the orbs group; the first visible one is used. */
	private static final int[] WORLDMAP_CHILDREN = {48, 49};

	private static final int SLOT_RIGHT_INSET = 40;  // from the minimap's right edge
	private static final int SLOT_TOP_OFFSET = 68;   // below the minimap's top
	private static final int SLOT_LIFT = 30;         // lift above the store slot
	// fallback corner when neither the slot nor the minimap is available
	private static final int RIGHT_INSET = 115; // from canvas width
	private static final int TOP = 160;

	// click box size, also the icon width used for centring
	private static final int HIT = 34;
	// balance text offsets on the sprite
	private static final int TEXT_DX = 35;
	private static final int TEXT_DY = 26;

	private final Client client;
	private final SpriteManager spriteManager;
	private final PrimalOrbsConfig config;
	private final TooltipManager tooltipManager;
	private final Rectangle clickBounds = new Rectangle();

	@Inject
	PrimalPouchOverlay(Client client, SpriteManager spriteManager, PrimalOrbsConfig config, TooltipManager tooltipManager)
	{
		this.client = client;
		this.spriteManager = spriteManager;
		this.config = config;
		this.tooltipManager = tooltipManager;

		setPosition(OverlayPosition.DETACHED);
		setLayer(OverlayLayer.ABOVE_WIDGETS);

		getMenuEntries().add(new OverlayMenuEntry(MenuAction.RUNELITE_OVERLAY, "Withdraw", "Money pouch"));
		getMenuEntries().add(new OverlayMenuEntry(MenuAction.RUNELITE_OVERLAY, "Deposit", "Money pouch"));
		getMenuEntries().add(new OverlayMenuEntry(MenuAction.RUNELITE_OVERLAY, "Open store", "Money pouch"));
	}

	Rectangle getClickBounds()
	{
		return clickBounds;
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		clickBounds.setBounds(0, 0, 0, 0);
		if (!config.showMoneyPouch() || client.getGameState() != GameState.LOGGED_IN)
		{
			return null;
		}

		Widget slot = client.getWidget(ORBS_GROUP, STORE_CONTAINER_CHILD);
		Rectangle minimap = MinimapAnchor.minimapBounds(client);

		// first visible world map button with real bounds
		Rectangle worldMapBounds = null;
		for (int child : WORLDMAP_CHILDREN)
		{
			Widget worldMap = client.getWidget(ORBS_GROUP, child);
			if (worldMap != null && !worldMap.isHidden()
				&& worldMap.getBounds() != null && worldMap.getBounds().width > 0 && worldMap.getBounds().height > 0)
			{
				worldMapBounds = worldMap.getBounds();
				break;
			}
		}

		int x;
		int y;
		if (client.isResized() && worldMapBounds != null)
		{
			// resized: centre horizontally on the world map button and vertically
			// in the gap between the widget above and the button's top.
			int gapTop = minimap != null ? minimap.y : 0;
			// prefer the bottom of orbs child 33 when it is visible
			Widget spec = client.getWidget(ORBS_GROUP, 33);
			if (spec != null && !spec.isHidden() && spec.getBounds() != null && spec.getBounds().height > 0)
			{
				gapTop = spec.getBounds().y + spec.getBounds().height;
			}
			else if (minimap != null)
			{
				gapTop = minimap.y + minimap.height;
			}
			x = worldMapBounds.x + (worldMapBounds.width - HIT) / 2;
			y = gapTop + Math.max(0, (worldMapBounds.y - gapTop - 60) / 2);
		}
		else if (slot != null && slot.getBounds() != null && slot.getBounds().width > 0)
		{
			// align to the store slot and lift it above the slot's top
			x = slot.getBounds().x;
			y = slot.getBounds().y - SLOT_LIFT;
			// if the pouch would overlap the world map button, move it just above
			int orbH = 60;
			Rectangle pouchRect = new Rectangle(x, y, HIT, orbH);
			if (worldMapBounds != null && pouchRect.intersects(worldMapBounds))
			{
				y = worldMapBounds.y - orbH - 2;
			}
		}
		else if (minimap != null)
		{
			// anchored off the minimap
			x = minimap.x + minimap.width - SLOT_RIGHT_INSET;
			y = minimap.y + SLOT_TOP_OFFSET;
		}
		else
		{
			x = client.getCanvasWidth() - RIGHT_INSET; // the fixed corner
			y = TOP;
		}
		setPreferredLocation(new Point(x, y));

		clickBounds.setBounds(x, y, HIT, HIT);
		net.runelite.api.Point mouse = client.getMouseCanvasPosition();
		boolean hover = mouse != null && clickBounds.contains(mouse.getX(), mouse.getY());
		BufferedImage orb = spriteManager.getSprite(hover ? SPRITE_ORB_HOVER : SPRITE_ORB, 0);
		BufferedImage coins = spriteManager.getSprite(SPRITE_POUCH_COINS, 0);
		if (orb == null)
		{
			return null;
		}
		if (hover)
		{
			tooltipManager.add(new Tooltip("Money pouch: " + balance()));
		}
		graphics.drawImage(orb, 0, 0, null);
		if (coins != null)
		{
			graphics.drawImage(coins, 0, 0, null);
		}
		TextComponent text = new TextComponent();
		text.setText(balance());
		text.setColor(Color.YELLOW);
		text.setPosition(new Point(0, orb.getHeight() + 11));
		text.render(graphics);
		return new Dimension(orb.getWidth(), orb.getHeight() + 13);
	}

	private String balance()
	{
		Widget w = client.getWidget(ORBS_GROUP, POUCH_TEXT_CHILD);
		return (w != null && w.getText() != null && !w.getText().isEmpty()) ? w.getText() : "0";
	}
}
