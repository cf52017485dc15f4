// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

import java.util.HashMap;
import java.util.Map;

/** The scene's actors of one kind, by index. */
public class IndexedObjectSet<T>
{
	private final Map<Integer, T> byIndex = new HashMap<>();

	public T byIndex(int index)
	{
		return byIndex.get(index);
	}

	public void put(int index, T object)
	{
		byIndex.put(index, object);
	}
}
