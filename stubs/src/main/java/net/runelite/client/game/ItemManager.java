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

	public AsyncBufferedImage getImage(int id, int quantity, boolean stackable)
	{
		AsyncBufferedImage image = new AsyncBufferedImage(36, 32);
		if (images.containsKey(id))
		{
			image.getGraphics().drawImage(images.get(id), 0, 0, null);
		}
		return image;
	}

	private final Map<Integer, BufferedImage> images = new ConcurrentHashMap<>();

	/** An item's icon, drawn in place of the blank one. */
	public void setImage(int id, BufferedImage image)
	{
		images.put(id, image);
	}
}
