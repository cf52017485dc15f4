/*
 * Checks the overlay that draws stack amounts over preset slots of widget 1153, where slot n is
 * child 81 + 2n. Each slot is 36×32 on a 40 px grid, ten to a row, so slot 27 sits at x = 1080 %
 * 400 = 280 and y = 1080 / 400 × 40 = 80. The test expects nothing for 1, yellow for 5000, white
 * for 150,000 and green for 25,000,000. It expects no text for an empty slot, a hidden slot or a
 * hidden container.
 */
package net.runelite.client.plugins.ghostpkpresets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import net.runelite.api.widgets.Widget;
import net.runelite.client.TestHost;
import net.runelite.client.ui.overlay.OverlayManager;
import org.junit.Test;

public class GhostPkPresetsPluginTest
{
	private final TestHost host = new TestHost();

	@Test
	public void stackAmountsAreDrawnInTheirColourInEachSlot() throws Exception
	{
		host.start(GhostPkPresetsPlugin.class);
		host.client.widget(1153, 0).setBounds(new Rectangle(0, 0, 400, 100));
		slot(0, 4151, 1);
		slot(1, 995, 5000);
		slot(2, 995, 150_000);
		slot(27, 995, 25_000_000);
		slot(3, -1, 500);
		slot(4, 995, 500).setHidden(true);

		BufferedImage canvas = render();
		assertEquals(0, count(canvas, 0, Color.YELLOW) + count(canvas, 0, Color.WHITE));
		assertTrue(count(canvas, 1, Color.YELLOW) > 0);
		assertTrue(count(canvas, 2, Color.WHITE) > 0 && count(canvas, 2, Color.YELLOW) == 0);
		assertTrue(count(canvas, 27, Color.GREEN) > 0);
		assertEquals(0, count(canvas, 3, Color.YELLOW) + count(canvas, 4, Color.YELLOW));

		host.client.widget(1153, 0).setHidden(true);
		assertEquals(0, count(render(), 1, Color.YELLOW));
	}

	// Slot n: child 81 + 2n, 40 px apart.
	private Widget slot(int n, int itemId, int quantity)
	{
		Widget w = host.client.widget(1153, 81 + 2 * n);
		w.setBounds(new Rectangle(n * 40 % 400, n * 40 / 400 * 40, 36, 32));
		w.setItemId(itemId);
		w.setItemQuantity(quantity);
		return w;
	}

	private BufferedImage render()
	{
		// A fresh canvas for each render, so the second render can't show text left from the
		// first.
		BufferedImage canvas = new BufferedImage(400, 200, BufferedImage.TYPE_INT_ARGB);
		host.get(OverlayManager.class).getOverlays().get(0).render(canvas.createGraphics());
		return canvas;
	}

	private int count(BufferedImage canvas, int n, Color color)
	{
		// Counts only inside the slot's own bounds, so text spilling over from a neighbour isn't
		// counted for this slot.
		Rectangle r = host.client.widget(1153, 81 + 2 * n).getBounds();
		int found = 0;
		for (int x = r.x; x < r.x + r.width; x++)
		{
			for (int y = r.y; y < r.y + r.height; y++)
			{
				// Color.getRGB carries full alpha, so only fully opaque pixels of exactly that
				// colour count.
				found += canvas.getRGB(x, y) == color.getRGB() ? 1 : 0;
			}
		}
		return found;
	}
}
