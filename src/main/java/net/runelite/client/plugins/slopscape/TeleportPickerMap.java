package net.runelite.client.plugins.slopscape;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;

import net.runelite.client.util.ImageUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The world map the teleport picker shows, loaded once from the host's map image (one pixel a
 * tile, north up, its south-west corner at {@link #ORIGIN_X}, {@link #ORIGIN_Y}) and shared.
 * It draws the part around a tile, the tile marked.
 */
final class TeleportPickerMap
{
	private static final Logger log = LoggerFactory.getLogger(TeleportPickerMap.class);

	static final String IMAGE = "/world_map.png";
	static final int ORIGIN_X = 1024, ORIGIN_Y = 2496;
	private static final Color SEA = new Color(0x1e3446);
	private static final Color MARK = new Color(0xff3030);

	private static final TeleportPickerMap SHARED = new TeleportPickerMap();

	private volatile BufferedImage image;
	private volatile boolean loading;
	private Font small, regular;

	static TeleportPickerMap shared()
	{
		return SHARED;
	}

	void setFonts(Font small, Font regular)
	{
		this.small = small;
		this.regular = regular;
	}

	/** Starts loading the map image, once. */
	synchronized void loadAsync()
	{
		if (image != null || loading)
		{
			return;
		}
		loading = true;
		Thread t = new Thread(() ->
		{
			BufferedImage img = ImageUtil.loadImageResource(TeleportPickerMap.class, IMAGE);
			if (img == null)
			{
				log.debug("No world map image {}", IMAGE);
			}
			image = img;
			loading = false;
		}, "teleport-map");
		t.setDaemon(true);
		t.start();
	}

	boolean isReady()
	{
		return image != null;
	}

	/**
	 * The map around world tile {@code cx, cz} at {@code tilePx} pixels a tile, filling
	 * {@code area}, the tile marked; false while the map is not loaded.
	 */
	boolean draw(Graphics2D g, Rectangle area, double cx, double cz, int level, double tilePx)
	{
		BufferedImage img = image;
		if (img == null)
		{
			return false;
		}
		Shape clip = g.getClip();
		g.clip(area);
		g.setColor(SEA);
		g.fill(area);
		// the image pixel of the tile's centre goes to the area's centre
		double px = cx - ORIGIN_X + 0.5, py = img.getHeight() - (cz - ORIGIN_Y + 0.5);
		double halfW = area.width / 2.0 / tilePx, halfH = area.height / 2.0 / tilePx;
		g.drawImage(img, area.x, area.y, area.x + area.width, area.y + area.height,
			(int) Math.round(px - halfW), (int) Math.round(py - halfH), (int) Math.round(px + halfW),
			(int) Math.round(py + halfH), null);
		if (px < 0 || py < 0 || px > img.getWidth() || py > img.getHeight())
		{
			SlopStyle.centred(g, regular, "Not on the map", area, SlopStyle.GREY);
		}
		int mx = (int) area.getCenterX(), my = (int) area.getCenterY();
		g.setColor(SlopStyle.FRAME_OUT);
		g.fillOval(mx - 5, my - 5, 11, 11);
		g.setColor(MARK);
		g.fillOval(mx - 4, my - 4, 9, 9);
		String where = (int) cx + ", " + (int) cz + (level > 0 ? ", level " + level : "");
		SlopStyle.shadowText(g, small, where, area.x + area.width - 4 - g.getFontMetrics(small).stringWidth(where),
			area.y + area.height - 4, SlopStyle.WHITE);
		g.setClip(clip);
		return true;
	}
}
