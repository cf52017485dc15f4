// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

import java.util.Arrays;
import lombok.Getter;

public class ItemContainer
{
	@Getter
	private final int id;
	@Getter
	private final Item[] items;

	public ItemContainer(int id, Item... items)
	{
		this.id = id;
		this.items = items;
	}

	public boolean contains(int itemId)
	{
		return count(itemId) > 0;
	}

	public int count(int itemId)
	{
		return Arrays.stream(items).filter(i -> i.getId() == itemId).mapToInt(Item::getQuantity).sum();
	}
}
