// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum Skill
{
	ATTACK("Attack"), DEFENCE("Defence"), STRENGTH("Strength"), HITPOINTS("Hitpoints"), RANGED("Ranged"),
	PRAYER("Prayer"), MAGIC("Magic"), COOKING("Cooking"), WOODCUTTING("Woodcutting"), FLETCHING("Fletching"),
	FISHING("Fishing"), FIREMAKING("Firemaking"), CRAFTING("Crafting"), SMITHING("Smithing"), MINING("Mining"),
	HERBLORE("Herblore"), AGILITY("Agility"), THIEVING("Thieving"), SLAYER("Slayer"), FARMING("Farming"),
	RUNECRAFT("Runecraft"), HUNTER("Hunter"), CONSTRUCTION("Construction"), SAILING("Sailing");

	private final String name;
}
