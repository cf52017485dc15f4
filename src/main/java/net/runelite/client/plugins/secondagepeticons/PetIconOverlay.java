package net.runelite.client.plugins.secondagepeticons;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Model;
import net.runelite.api.Player;
import net.runelite.api.TextureProvider;
import net.runelite.api.widgets.WidgetItem;
import net.runelite.client.ui.overlay.WidgetItemOverlay;

/**
 * Draws the local player's own model as the two pet icons, in inventory and bank.
 * The mesh is turned to a fixed angle and rasterized by hand with its own Z buffer.
 */
class PetIconOverlay extends WidgetItemOverlay
{
	/**
	 * Only these two item ids get the model icon; every other item is left as drawn.
	 */
	static final int MINIME = 65523;
	static final int SHADOW = 65522;

	/**
	 * The icon is drawn this many pixels past each side of the slot bounds.
	 */
	static final int GROW_X = 3;
	static final int GROW_Y = 2;

	/** Render four times the icon size, then shrink, so the edges slant not staircase. */
	static final int SUPER = 4;

	/** Size of the oversampled render. */
	static final int W = 168, H = 144;

	private final Client client;

	private BufferedImage normal;
	private BufferedImage shadow;
	private int renderedCycle = -1;
	private double[] frame;

	@Inject
	PetIconOverlay(Client client)
	{
		this.client = client;
		showOnInventory();
		showOnBank();
	}

	@Override
	public void renderItemOverlay(Graphics2D graphics, int itemId, WidgetItem widgetItem)
	{
		if (itemId != MINIME && itemId != SHADOW)
		{
			return;
		}

		refresh();

		// Null until a model has been rendered at least once.
		BufferedImage img = itemId == SHADOW ? shadow : normal;
		if (img == null)
		{
			return;
		}

		Rectangle b = widgetItem.getCanvasBounds();
		graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
			RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		graphics.setRenderingHint(RenderingHints.KEY_RENDERING,
			RenderingHints.VALUE_RENDER_QUALITY);
		graphics.drawImage(img, b.x - GROW_X, b.y - GROW_Y,
			b.width + 2 * GROW_X, b.height + 2 * GROW_Y, null);
	}

	/**
	 * Re-render both icons once per game cycle from the local player's model, with the
	 * frame easing toward the model's current bounds.
	 */

	private void refresh()
	{
		int cycle = client.getGameCycle();
		// One render per cycle serves both icons and every slot. While normal is still null, each
		// call retries within the same cycle.
		if (cycle == renderedCycle && normal != null)
		{
			return;
		}

		// The catch-up scales with the cycles since the last render, capped at 50.
		int elapsed = renderedCycle < 0 ? 1 : Math.max(1, Math.min(50, cycle - renderedCycle));
		// Recorded before the model check, so a missing model does not retry every call once an
		// icon exists.
		renderedCycle = cycle;

		Player me = client.getLocalPlayer();
		Model m = me == null ? null : me.getModel();
		if (m == null)
		{
			return;
		}

		float[][] v = ModelIcon.view(m.getVerticesX(), m.getVerticesY(), m.getVerticesZ(),
			m.getVerticesCount());
		double[] now = ModelIcon.extent(v[0], v[1], m.getVerticesCount(),
			m.getFaceIndices1(), m.getFaceIndices2(), m.getFaceIndices3(), m.getFaceCount(),
			m.getFaceColors3(), m.getFaceTransparencies());

		// With no drawn faces, the previous frame is kept.
		frame = follow(frame, now, elapsed);

		TextureProvider textures = client.getTextureProvider();
		// Both icons share one frame, so they line up.
		normal = ModelIcon.shrink(draw(m, v, false, frame, textures), SUPER);
		shadow = ModelIcon.shrink(draw(m, v, true, frame, textures), SUPER);
	}

	/**
	 * Each edge of the frame jumps out at once when the model grows past it, and
	 * otherwise eases back toward the current bounds.
	 */

	static double[] follow(double[] frame, double[] now, int cycles)
	{
		if (now == null)
		{
			return frame;
		}
		if (frame == null)
		{
			return now.clone();
		}

		// After one cycle, 90% of the gap remains. For example, left at 0 with bounds at 10 moves
		// to 1.
		double keep = Math.pow(1 - EASE, cycles);
		double[] next = new double[4];
		for (int i = 0; i < 4; i++)
		{
			// Even indices are left and top, which grow outward by getting smaller; odd ones grow
			// by getting larger.
			boolean out = i % 2 == 0 ? now[i] < frame[i] : now[i] > frame[i];
			next[i] = out ? now[i] : now[i] + (frame[i] - now[i]) * keep;
		}
		return next;
	}

	/** Fraction of the gap to the current bounds closed each game cycle. */
	static final double EASE = 0.1;

	private static BufferedImage draw(Model m, float[][] v, boolean shadow,
		double[] frame, TextureProvider textures)
	{
		return ModelIcon.render(v[0], v[1], v[2], m.getVerticesCount(),
			m.getFaceIndices1(), m.getFaceIndices2(), m.getFaceIndices3(), m.getFaceCount(),
			m.getFaceColors1(), m.getFaceColors2(), m.getFaceColors3(),
			m.getFaceTransparencies(), m.getFaceTextures(),
			textures == null ? null : textures::getDefaultColor,
			W, H, shadow, frame);
	}
}
