// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.util;

import java.awt.image.BufferedImage;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/** An item image; the stand-in's images are ready at once. */
public class AsyncBufferedImage extends BufferedImage
{
	public AsyncBufferedImage(int width, int height)
	{
		super(width, height, BufferedImage.TYPE_INT_ARGB);
	}

	public void addTo(JLabel label)
	{
		label.setIcon(new ImageIcon(this));
	}

	public void onLoaded(Runnable task)
	{
		task.run();
	}
}
