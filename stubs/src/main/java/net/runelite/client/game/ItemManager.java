// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.game;

import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.inject.Singleton;
import net.runelite.api.ItemComposition;
import net.runelite.client.util.AsyncBufferedImage;

/** Item definitions from a small table that the example host and the tests fill; item art is blank unless set. */
@Singleton
public class ItemManager
{
	private final Map<Integer, ItemComposition> items = new ConcurrentHashMap<>();

	public void addItem(ItemComposition item)
	{
		items.put(item.getId(), item);
	}

	public Collection<ItemComposition> getItems()
	{
		return items.values();
	}

	/** The item's definition; an unknown id answers the engine's blank item, named "null". */
	public ItemComposition getItemComposition(int id)
	{
		return items.getOrDefault(id, new ItemComposition(id, "null"));
	}

	public AsyncBufferedImage getImage(int id)
	{
		return getImage(id, 1, false);
	}

	/** The item's image, one per item as the engine caches them; blank until {@link #paintArt} gives it some. */
	public AsyncBufferedImage getImage(int id, int quantity, boolean stackable)
	{
		return images.computeIfAbsent(id, k -> new AsyncBufferedImage(36, 32));
	}

	private final Map<Integer, AsyncBufferedImage> images = new ConcurrentHashMap<>();

	/** An item's icon, drawn in place of the blank one. */
	public void setImage(int id, BufferedImage image)
	{
		java.awt.Graphics g = getImage(id).getGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
	}

	/** The host's side: visible placeholder art for the item, a coloured square with its id. */
	public void paintArt(int id)
	{
		java.awt.Graphics2D g = getImage(id).createGraphics();
		g.setColor(java.awt.Color.getHSBColor((id * 0.618f) % 1, 0.6f, 0.9f));
		g.fillRoundRect(3, 2, 30, 28, 8, 8);
		g.setColor(java.awt.Color.BLACK);
		g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 9));
		g.drawString(String.valueOf(id), 5, 20);
		g.dispose();
	}
}
