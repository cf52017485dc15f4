/*
 * Holds one CharacterTracker per character name in insertion order, and creates the local player's
 * tracker up front under a placeholder name. Damage reports go through recordDamage, and tick
 * closes idle encounters for all trackers. The overlay reads sorted snapshots and totals. Every
 * method that touches the map is synchronized on the model, either directly or through the method
 * it delegates to.
 */
package net.runelite.client.plugins.unforgecombatmeter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

@Singleton
public class DamageCounterModel
{
	private static final DamageCounterModel INSTANCE = new DamageCounterModel();

	public static DamageCounterModel getInstance()
	{
		return INSTANCE;
	}

	private final Map<String, CharacterTracker> trackers = new LinkedHashMap<>();
	private String localPlayerName = "Player";
	private long sessionStartTime = System.currentTimeMillis();

	public DamageCounterModel()
	{
		ensureTracker(localPlayerName, true);
	}

	public synchronized void setLocalPlayerName(String name)
	{
		if (name == null || name.trim().isEmpty()) return;
		// On a rename, the old tracker's hits are replayed with their original timestamps into a
		// new tracker, so totals, sources and encounter splits carry over under the new name.
		if (!localPlayerName.equals(name) && trackers.containsKey(localPlayerName))
		{
			CharacterTracker old = trackers.remove(localPlayerName);
			localPlayerName = name;
			CharacterTracker updated = new CharacterTracker(name, true);
			if (old != null)
			{
				for (DamageHit hit : old.getHits())
				{
					updated.addHit(hit.getDamage(), hit.getSource(), hit.getTarget(), hit.getTimestamp());
				}
			}
			trackers.put(name, updated);
		}
		else
		{
			localPlayerName = name;
			ensureTracker(name, true);
		}
	}

	public synchronized String getLocalPlayerName()
	{
		return localPlayerName;
	}

	public synchronized CharacterTracker registerCompanion(String name)
	{
		if (name == null || name.trim().isEmpty()) return null;
		return ensureTracker(name.trim(), false);
	}

	public synchronized CharacterTracker ensureTracker(String name, boolean isPlayer)
	{
		return trackers.computeIfAbsent(name, n -> new CharacterTracker(n, isPlayer));
	}

	public synchronized void recordDamage(String name, boolean isPlayer, int amount, String source, String target)
	{
		if (amount <= 0) return;
		// A blank name falls back to the local player or to "Companion", depending on isPlayer.
		String cleanName = name != null && !name.trim().isEmpty() ? name.trim() : (isPlayer ? localPlayerName : "Companion");
		CharacterTracker tracker = ensureTracker(cleanName, isPlayer);
		tracker.addHit(amount, source, target, System.currentTimeMillis());
	}

	public synchronized void tick()
	{
		long now = System.currentTimeMillis();
		for (CharacterTracker tracker : trackers.values())
		{
			tracker.checkIdle(now);
		}
	}

	public synchronized List<CharacterTracker> getAllTrackers()
	{
		List<CharacterTracker> list = new ArrayList<>(trackers.values());
		// Players come before companions, then the higher total comes first: a companion at 900
		// still sorts after a player at 100.
		list.sort((a, b) -> {
			if (a.isPlayer() && !b.isPlayer()) return -1;
			if (!a.isPlayer() && b.isPlayer()) return 1;
			return Long.compare(b.getTotalDamage(), a.getTotalDamage());
		});
		return list;
	}

	public synchronized CharacterTracker getTracker(String name)
	{
		return trackers.get(name);
	}

	public synchronized long getTotalPartyDamage()
	{
		long sum = 0;
		for (CharacterTracker tracker : trackers.values())
		{
			sum += tracker.getTotalDamage();
		}
		return sum;
	}

	public synchronized void resetAll()
	{
		for (CharacterTracker tracker : trackers.values())
		{
			tracker.reset();
		}
		sessionStartTime = System.currentTimeMillis();
	}

	public synchronized long getSessionDurationSeconds()
	{
		// Floored at 1, so 400 ms after a reset this reports 1 second.
		return Math.max(1, (System.currentTimeMillis() - sessionStartTime) / 1000);
	}

	public void reset()
	{
		resetAll();
	}

	public long elapsedSeconds()
	{
		return getSessionDurationSeconds();
	}
}
