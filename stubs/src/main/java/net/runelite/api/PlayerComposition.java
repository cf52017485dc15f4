// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

import java.util.EnumMap;
import java.util.Map;
import net.runelite.api.kit.KitType;

/** What a player wears: an item id for each slot, -1 for none. */
public class PlayerComposition
{
	private final Map<KitType, Integer> equipment = new EnumMap<>(KitType.class);

	public int getEquipmentId(KitType type)
	{
		return equipment.getOrDefault(type, -1);
	}

	public void setEquipmentId(KitType type, int itemId)
	{
		equipment.put(type, itemId);
	}
}
