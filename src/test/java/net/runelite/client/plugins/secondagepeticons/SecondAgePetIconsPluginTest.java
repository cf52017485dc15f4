/*
 * Builds a one-square player model and an inventory holding two pet items and coins, then renders
 * the plugin's first overlay once. It checks pixel colours at the slot centres: the first pet
 * shows the blue model, the second a dark silhouette, and the coins slot stays untouched.
 */
package net.runelite.client.plugins.secondagepeticons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.runelite.api.Model;
import net.runelite.client.TestHost;
import net.runelite.client.ui.overlay.OverlayManager;
import org.junit.Test;

public class SecondAgePetIconsPluginTest
{
	@Test
	public void miniMeShowsThePlayersModelAndShadowSelfItsSilhouette() throws Exception
	{
		TestHost host = new TestHost();
		// A blue square, 100 units a side, facing the camera.
		Model m = new Model();
		m.setVerticesX(new float[]{-50, 50, 50, -50});
		m.setVerticesY(new float[]{0, 0, -100, -100});
		m.setVerticesZ(new float[]{0, 0, 0, 0});
		m.setVerticesCount(4);
		m.setFaceIndices1(new int[]{0, 0});
		m.setFaceIndices2(new int[]{1, 2});
		m.setFaceIndices3(new int[]{2, 3});
		m.setFaceCount(2);
		// Face colour packed as 40 in the high bits, 5 in the next three bits and 60 in the low
		// seven bits.
		int blue = 40 << 10 | 5 << 7 | 60;
		m.setFaceColors1(new int[]{blue, blue});
		m.setFaceColors2(new int[]{blue, blue});
		m.setFaceColors3(new int[]{-1, -1});
		host.player(3080, 3467, 0, 90).setModel(m);
		// The inventory widget at 100,100 fixes where the slot centres named below fall.
		host.client.widget(149, 0).setBounds(new Rectangle(100, 100, 176, 252));
		// Container 93 holds the items in slot order, so 65523 takes the first slot, 65522 the
		// second and 995 the third.
		host.client.setItemContainer(new ItemContainer(93, new Item(65523, 1), new Item(65522, 1), new Item(995, 1)));
		host.start(SecondAgePetIconsPlugin.class);

		BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_ARGB);
		host.get(OverlayManager.class).getOverlays().get(0).render(image.createGraphics());

		// Slot centres: 65523 at (118, 116), 65522 at (160, 116), 995 at (202, 116).
		int minime = image.getRGB(118, 116), shadow = image.getRGB(160, 116);
		assertEquals(0xFF, minime >>> 24);
		// The blue channel must exceed the red one by more than 50, which the blue model satisfies
		// and a dark silhouette would not.
		assertTrue((minime & 0xFF) > (minime >> 16 & 0xFF) + 50);
		assertEquals(0xFF, shadow >>> 24);
		// Red and blue both under 26 means a nearly black, fully opaque pixel.
		assertTrue((shadow & 0xFF) < 26 && (shadow >> 16 & 0xFF) < 26);
		// A fully transparent zero pixel: nothing is drawn over the coins.
		assertEquals(0, image.getRGB(202, 116));
	}
}
