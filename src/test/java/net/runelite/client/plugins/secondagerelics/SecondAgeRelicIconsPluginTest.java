/*
 * Checks the relic overlay's effects by painting a coloured disc as each item's icon and rendering
 * the first overlay into a 300x300 image. One test reads pixels around the disc for a glow; the
 * other polls renders until a sparkle pixel appears. start sets the inventory bounds and contents
 * before starting the plugin, and each render starts from a transparent image.
 */
package net.runelite.client.plugins.secondagerelics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.runelite.client.TestHost;
import net.runelite.client.game.ItemManager;
import net.runelite.client.ui.overlay.OverlayManager;
import org.junit.Test;

public class SecondAgeRelicIconsPluginTest
{
	private final TestHost host = new TestHost();

	@Test
	public void theFairyMushroomGlowsPaleBlueAroundItsIconOnly() throws Exception
	{
		start(new Color(0x8FBF5A), 65513, 995);
		BufferedImage image = render();

		// The disc spans x 6..29 of its slot at (100, 100); the glow hugs it from outside.
		int glow = image.getRGB(100 + 5, 100 + 16);
		assertTrue((glow >>> 24) > 0);
		// Blue at full strength is the pale blue tint.
		assertEquals(0xFF, glow & 0xFF);
		// The disc's centre stays transparent: the glow is drawn only outside the icon.
		assertEquals(0, image.getRGB(100 + 18, 100 + 16));
		// A slot corner well away from the disc gets no glow either.
		assertEquals(0, image.getRGB(100 + 2, 100 + 30));
		// The same icon on another item has no glow.
		assertEquals(0, image.getRGB(142 + 5, 100 + 16));
	}

	@Test
	public void theGrimoireSparklesOnItsPaleBlueGem() throws Exception
	{
		start(new Color(0xC8E6FF), 65514);
		// The sparkle shines 9 of every 15 frames of 60 ms, on the gem's centre nudged up a pixel.
		long end = System.currentTimeMillis() + 1500;
		boolean shone = false;
		while (!shone && System.currentTimeMillis() < end)
		{
			shone = (render().getRGB(100 + 18, 100 + 15) >>> 24) > 0;
		}
		assertTrue(shone);
	}

	private void start(Color icon, int... items) throws Exception
	{
		// One 36x32 image is made per test and given to every listed item, so every slot shows the
		// same disc.
		BufferedImage disc = new BufferedImage(36, 32, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = disc.createGraphics();
		g.setColor(icon);
		// The oval covers x 6..29 and y 4..27 of the slot.
		g.fillOval(6, 4, 24, 24);
		Item[] inventory = new Item[items.length];
		for (int i = 0; i < items.length; i++)
		{
			host.get(ItemManager.class).setImage(items[i], disc);
			inventory[i] = new Item(items[i], 1);
		}
		host.client.widget(149, 0).setBounds(new Rectangle(100, 100, 176, 252));
		host.client.setItemContainer(new ItemContainer(93, inventory));
		host.start(SecondAgeRelicIconsPlugin.class);
	}

	private BufferedImage render()
	{
		BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_ARGB);
		host.get(OverlayManager.class).getOverlays().get(0).render(image.createGraphics());
		return image;
	}
}
