/*
 * Paints a blackjack control panel over the inventory area on each frame and records where its
 * enabled controls are, so a click point can be turned into an action string. render clears the
 * shared buttons list, stops early when the plugin is not visible or the inventory widget is
 * missing, hidden or smaller than 120 px, then draws a header, a wager box and five action
 * buttons. drawButton uses sprite art chosen by buttonSprite for the plugin variant, and falls
 * back to vector drawing with drawActionIcon when no sprite is returned. actionAt reads the
 * regions saved by the most recent render.
 */
package net.runelite.client.plugins.blackjack;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.util.ImageUtil;

public class BlackjackInventoryOverlay extends Overlay
{
	private static final Color GOLD = new Color(224, 171, 61);
	private static final Font HEADER = new Font("SansSerif", Font.BOLD, 14);
	private static final Font TEXT = new Font("SansSerif", Font.BOLD, 13);

	/**
	 * Sprites load once when the class loads, as two sets of five; buttonSprite picks one set per
	 * call from plugin.isRoatpkzVariant().
	 */
	private static final BufferedImage HIT_BUTTON = ImageUtil.loadImageResource(
		BlackjackInventoryOverlay.class,
		"BlackjackInterface/side/hit.png");
	private static final BufferedImage STAND_BUTTON = ImageUtil.loadImageResource(
		BlackjackInventoryOverlay.class,
		"BlackjackInterface/side/stand.png");
	private static final BufferedImage SPLIT_BUTTON = ImageUtil.loadImageResource(
		BlackjackInventoryOverlay.class,
		"BlackjackInterface/side/split.png");
	private static final BufferedImage DOUBLE_BUTTON = ImageUtil.loadImageResource(
		BlackjackInventoryOverlay.class,
		"BlackjackInterface/side/double.png");
	private static final BufferedImage BET_BUTTON = ImageUtil.loadImageResource(
		BlackjackInventoryOverlay.class,
		"BlackjackInterface/side/bet.png");
	private static final BufferedImage ROATPKZ_HIT_BUTTON = ImageUtil.loadImageResource(
		BlackjackInventoryOverlay.class,
		"roatpkz/BlackjackInterface/side/hit 2.png");
	private static final BufferedImage ROATPKZ_STAND_BUTTON = ImageUtil.loadImageResource(
		BlackjackInventoryOverlay.class,
		"roatpkz/BlackjackInterface/side/stand 2.png");
	private static final BufferedImage ROATPKZ_SPLIT_BUTTON = ImageUtil.loadImageResource(
		BlackjackInventoryOverlay.class,
		"roatpkz/BlackjackInterface/side/split 2.png");
	private static final BufferedImage ROATPKZ_DOUBLE_BUTTON = ImageUtil.loadImageResource(
		BlackjackInventoryOverlay.class,
		"roatpkz/BlackjackInterface/side/double 2.png");
	private static final BufferedImage ROATPKZ_BET_BUTTON = ImageUtil.loadImageResource(
		BlackjackInventoryOverlay.class,
		"roatpkz/BlackjackInterface/side/bet 2.png");

	private final Client client;
	private final BlackjackPlugin plugin;
	/**
	 * Hit regions from the last render only; actionAt can match only controls that were drawn and
	 * enabled in that frame.
	 */
	private final List<Button> buttons = new ArrayList<>();

	@Inject
	private BlackjackInventoryOverlay(Client client, BlackjackPlugin plugin)
	{
		this.client = client;
		this.plugin = plugin;
		// With a dynamic, fixed position, everything is drawn at absolute coordinates taken from
		// the inventory widget's bounds, and the ABOVE_WIDGETS layer puts the panel on top of the
		// inventory.
		setPosition(OverlayPosition.DYNAMIC);
		setLayer(OverlayLayer.ABOVE_WIDGETS);
		setPriority(1.0f);
		setMovable(false);
		setSnappable(false);
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		// Clearing comes before the visibility checks, so an early return leaves no old regions
		// behind and actionAt then returns null everywhere.
		buttons.clear();

		if (!plugin.isVisible())
		{
			return null;
		}

		Widget inventory = client.getWidget(WidgetInfo.INVENTORY);
		if (inventory == null || inventory.isHidden())
		{
			return null;
		}

		Rectangle inv = inventory.getBounds();
		if (inv.width < 120 || inv.height < 120)
		{
			return null;
		}

		// Layout scales with inventory size; for a 190 x 261 area, pad is max(4, 190/42=4) = 4 and
		// topHeight is max(94, 261*36/100=93) = 94, so the header band ends at inv.y + 94.
		int pad = Math.max(4, inv.width / 42);
		int topHeight = Math.max(94, inv.height * 36 / 100);
		int topBottom = inv.y + topHeight;

		// The backdrop reaches 2 px past the inventory bounds on every side, so it hides the item
		// slots below.
		graphics.setColor(new Color(27, 24, 20, 252));
		graphics.fillRoundRect(inv.x - 2, inv.y - 2, inv.width + 4, inv.height + 4, 6, 6);
		graphics.setColor(new Color(137, 124, 101));
		graphics.drawRoundRect(inv.x - 2, inv.y - 2, inv.width + 3, inv.height + 3, 6, 6);

		graphics.setColor(new Color(73, 66, 56));
		graphics.fillRect(inv.x + pad, inv.y + pad, inv.width - pad * 2, topBottom - inv.y - pad);
		graphics.setColor(new Color(18, 16, 14));
		graphics.drawRect(inv.x + pad, inv.y + pad, inv.width - pad * 2 - 1, topBottom - inv.y - pad - 1);

		graphics.setFont(HEADER);
		graphics.setColor(new Color(255, 238, 201));
		// The header text uses fixed offsets from inv.y and does not scale with topHeight.
		drawCentered(graphics, "Balance: DP " + plugin.getPoints(), inv.x, inv.y + 18, inv.width);

		graphics.setFont(TEXT);
		graphics.setColor(GOLD);
		drawCentered(graphics, "Change currency", inv.x, inv.y + 33, inv.width);

		graphics.setColor(new Color(255, 238, 201));
		drawCentered(graphics, "Bet Amount:", inv.x, inv.y + 55, inv.width);

		int amountX = inv.x + pad + 2;
		int amountY = inv.y + 61;
		int amountW = inv.width - pad * 2 - 4;
		graphics.setColor(new Color(49, 44, 38));
		graphics.fillRect(amountX, amountY, amountW, 23);
		graphics.setColor(new Color(157, 146, 122));
		graphics.drawRect(amountX, amountY, amountW - 1, 22);

		graphics.setColor(new Color(255, 220, 0));
		graphics.fillOval(amountX + 7, amountY + 7, 10, 10);
		graphics.setColor(new Color(255, 235, 0));
		graphics.drawOval(amountX + 7, amountY + 7, 10, 10);
		graphics.setFont(HEADER);
		// The active wager wins when above zero, else the selected wager; if both are zero or
		// less, "Set wager" is shown, and 12500 prints as "12,500" under the default locale's
		// grouping.
		int shownWager = plugin.getWager() > 0 ? plugin.getWager() : plugin.getSelectedWager();
		graphics.drawString(shownWager > 0 ? String.format("%,d", shownWager) : "Set wager", amountX + 22, amountY + 17);

		graphics.setFont(TEXT);
		graphics.setColor(new Color(245, 245, 230));
		graphics.drawString("1/2", amountX + amountW - 46, amountY + 16);
		graphics.drawString("2x", amountX + amountW - 20, amountY + 16);

		// The wager controls are always drawn but are clickable only between hands; the "half" and
		// "betdouble" boxes sit under the "1/2" and "2x" labels and do not overlap the amount
		// field, which stops 53 px short of the right edge.
		if (!plugin.isActive())
		{
			buttons.add(new Button(new Rectangle(amountX, amountY, amountW - 53, 23), "amount"));
			buttons.add(new Button(new Rectangle(amountX + amountW - 50, amountY, 23, 23), "half"));
			buttons.add(new Button(new Rectangle(amountX + amountW - 25, amountY, 25, 23), "betdouble"));
		}

		graphics.setColor(new Color(18, 16, 14));
		graphics.drawLine(inv.x + pad, topBottom, inv.x + inv.width - pad, topBottom);

		int gap = 5;
		// With a width of 190 this gives (190 - 15) / 2 = 87, so Split spans inv.x+5..+92 and
		// Double spans +97..+184, with 5 px gaps.
		int buttonWidth = (inv.width - gap * 3) / 2;
		int bottomReserved = 21;
		// Row height is clamped to 29..32; with 261 height and a 94 top, (261 - 94 - 21) / 5 = 29.
		int buttonHeight = Math.max(29, Math.min(32, (inv.height - (topBottom - inv.y) - bottomReserved) / 5));
		int leftX = inv.x + gap;
		int rightX = leftX + buttonWidth + gap;
		int y = topBottom + 7;
		// Hit and Stand take full-width rows, and Split and Double share the third row.
		drawButton(graphics, leftX, y, inv.width - gap * 2, buttonHeight, "Hit", "hit", plugin.canAction("hit"));
		drawButton(graphics, leftX, y + buttonHeight + gap, inv.width - gap * 2, buttonHeight, "Stand", "stand", plugin.canAction("stand"));
		drawButton(graphics, leftX, y + (buttonHeight + gap) * 2, buttonWidth, buttonHeight, "Split", "split", plugin.canAction("split"));
		drawButton(graphics, rightX, y + (buttonHeight + gap) * 2, buttonWidth, buttonHeight, "Double", "double", plugin.canAction("double"));
		int betY = y + (buttonHeight + gap) * 3;
		// BET fills the space left, down to 5 px above the inventory bottom, but is never shorter
		// than a row; in the example, betY = inv.y + 94 + 7 + 34*3 = inv.y + 203, so the height is
		// max(29, 261 - 203 - 5) = 53.
		int betHeight = Math.max(buttonHeight, inv.y + inv.height - betY - 5);
		// BET can be clicked only when no hand is active and the balance is positive.
		drawButton(graphics, leftX, betY, inv.width - gap * 2, betHeight, "BET", "bet", !plugin.isActive() && plugin.getPoints() > 0);

		return null;
	}

	/**
	 * Regions are checked in the order they were added and the first match wins; the layout keeps
	 * them apart, so order matters only if that changes, and null means no control was under the
	 * point.
	 */
	String actionAt(int x, int y)
	{
		for (Button button : buttons)
		{
			if (button.bounds.contains(x, y))
			{
				return button.action;
			}
		}
		return null;
	}

	private static void drawCentered(Graphics2D graphics, String text, int x, int y, int width)
	{
		// Centers with the width of the current font, so the caller must set the font before
		// calling.
		graphics.drawString(text, x + (width - graphics.getFontMetrics().stringWidth(text)) / 2, y);
	}

	private void drawButton(Graphics2D graphics, int x, int y, int width, int height, String label, String action, boolean enabled)
	{
		// With art, the sprite is stretched to the rectangle; a disabled button gets a dark
		// translucent cover and no hit region, and the return skips the vector fallback.
		BufferedImage art = buttonSprite(action);
		if (art != null)
		{
			graphics.drawImage(art, x, y, width, height, null);

			if (!enabled)
			{
				graphics.setColor(new Color(0, 0, 0, 130));
				graphics.fillRect(x, y, width, height);
			}
			else
			{
				buttons.add(new Button(new Rectangle(x, y, width, height), action));
			}
			return;
		}

		// In the fallback, only an enabled BET gets the green border, gradient and highlight;
		// every other state uses the grey-brown scheme.
		boolean isBet = action.equals("bet");
		graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		graphics.setColor(new Color(0, 0, 0, 155));
		graphics.fillRoundRect(x + 2, y + 3, width, height, 6, 6);
		graphics.setColor(new Color(13, 12, 10));
		graphics.fillRoundRect(x, y, width, height, 5, 5);
		graphics.setColor(enabled && isBet ? new Color(59, 240, 82) : new Color(115, 106, 93));
		graphics.drawRoundRect(x, y, width - 1, height - 1, 5, 5);

		Color top = enabled && isBet ? new Color(11, 139, 33) : new Color(61, 57, 49);
		Color bottom = enabled && isBet ? new Color(0, 74, 17) : new Color(28, 27, 24);
		graphics.setPaint(new GradientPaint(x, y + 2, top, x, y + height - 3, bottom));
		graphics.fillRoundRect(x + 3, y + 3, width - 6, height - 6, 4, 4);
		graphics.setColor(enabled && isBet ? new Color(143, 255, 128, 145) : new Color(196, 184, 155, 110));
		graphics.drawLine(x + 7, y + 5, x + width - 8, y + 5);
		graphics.setColor(new Color(0, 0, 0, 155));
		graphics.drawLine(x + 7, y + height - 5, x + width - 8, y + height - 5);

		drawActionIcon(graphics, action, x + 12, y + height / 2, enabled);
		graphics.setColor(Color.WHITE);
		int textW = graphics.getFontMetrics().stringWidth(label);
		// The label is moved 9 px right to clear the icon drawn at x + 12, and textY centers the
		// font ascent in the height, raised by 2 px.
		int textX = x + width / 2 - textW / 2 + 9;
		int textY = y + (height + graphics.getFontMetrics().getAscent()) / 2 - 2;
		// A dark copy 1 px down and right comes first, so the white text drawn after it has a drop
		// shadow.
		graphics.setColor(new Color(0, 0, 0, 175));
		graphics.drawString(label, textX + 1, textY + 1);
		graphics.setColor(Color.WHITE);
		graphics.drawString(label, textX, textY);

		if (enabled)
		{
			buttons.add(new Button(new Rectangle(x, y, width, height), action));
		}
	}

	/**
	 * Each action maps to the sprite set of the current variant; any other action string returns
	 * null, which sends drawButton to the vector fallback.
	 */
	private BufferedImage buttonSprite(String action)
	{
		if (plugin.isRoatpkzVariant())
		{
			switch (action)
			{
				case "hit":
					return ROATPKZ_HIT_BUTTON;
				case "stand":
					return ROATPKZ_STAND_BUTTON;
				case "split":
					return ROATPKZ_SPLIT_BUTTON;
				case "double":
					return ROATPKZ_DOUBLE_BUTTON;
				case "bet":
					return ROATPKZ_BET_BUTTON;
				default:
					return null;
			}
		}

		switch (action)
		{
			case "hit":
				return HIT_BUTTON;
			case "stand":
				return STAND_BUTTON;
			case "split":
				return SPLIT_BUTTON;
			case "double":
				return DOUBLE_BUTTON;
			case "bet":
				return BET_BUTTON;
			default:
				return null;
		}
	}

	/**
	 * Icons are centered on (x, y); disabled icons are drawn at alpha 135 instead of 255, and any
	 * unlisted action, including "bet", gets the yellow coin.
	 */
	private static void drawActionIcon(Graphics2D graphics, String action, int x, int y, boolean enabled)
	{
		int alpha = enabled ? 255 : 135;
		switch (action)
		{
			case "hit":
				graphics.setColor(new Color(0, 224, 64, alpha));
				graphics.fillRect(x - 3, y - 8, 6, 11);
				graphics.fillPolygon(new int[]{x - 8, x + 8, x}, new int[]{y + 1, y + 1, y + 9}, 3);
				break;
			case "stand":
				graphics.setColor(new Color(218, 26, 26, alpha));
				graphics.fillRoundRect(x - 5, y - 5, 10, 11, 3, 3);
				graphics.fillRect(x - 8, y - 4, 3, 8);
				graphics.fillRect(x + 5, y - 4, 3, 8);
				break;
			case "split":
				graphics.setColor(new Color(160, 46, 218, alpha));
				graphics.drawRoundRect(x - 8, y - 7, 10, 13, 2, 2);
				graphics.drawRoundRect(x - 3, y - 5, 10, 13, 2, 2);
				break;
			case "double":
				graphics.setColor(new Color(0, 167, 201, alpha));
				graphics.drawOval(x - 8, y - 8, 16, 16);
				// This font stays set on graphics after the method returns, so it is the font
				// drawButton uses to measure and draw the "Double" label.
				graphics.setFont(new Font("SansSerif", Font.BOLD, 9));
				graphics.drawString("x2", x - 6, y + 3);
				break;
			default:
				graphics.setColor(new Color(255, 230, 75, alpha));
				graphics.fillOval(x - 7, y - 7, 14, 14);
				break;
		}
	}

	/**
	 * Pairs a screen rectangle with the action string that actionAt returns for it.
	 */
	private static final class Button
	{
		private final Rectangle bounds;
		private final String action;

		private Button(Rectangle bounds, String action)
		{
			this.bounds = bounds;
			this.action = action;
		}
	}
}
