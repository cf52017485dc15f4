// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/** The worn equipment slots, by their index in the equipment container. */
@Getter
@RequiredArgsConstructor
public enum EquipmentInventorySlot
{
	HEAD(0),
	CAPE(1),
	AMULET(2),
	WEAPON(3),
	BODY(4),
	SHIELD(5),
	ARMS(6),
	LEGS(7),
	GLOVES(9),
	BOOTS(10),
	JAW(11),
	RING(12),
	AMMO(13);

	private final int slotIdx;
}
