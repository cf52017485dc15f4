/*
 * Accumulates one character's damage and splits it into combat encounters that end after 12
 * seconds without a hit. addHit updates the totals, per-source sums and hit log, and it closes the
 * previous encounter when the gap is too long. checkIdle closes an encounter from a periodic
 * caller when no further hit arrives. getDps reads the running encounter if one is open, otherwise
 * the last closed one. Mutating and collection methods are synchronized; the plain getters are
 * not.
 */
package net.runelite.client.plugins.unforgecombatmeter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CharacterTracker
{
	private static final long COMBAT_IDLE_TIMEOUT_MILLIS = 12_000L;

	private final String name;
	private final boolean isPlayer;
	private long totalDamage;
	private long currentCombatDamage;
	private long lastCombatDamage;
	private int maxHit;
	private int hitCount;
	private long combatStartMillis;
	private long lastHitMillis;
	private long lastCombatDurationMillis;
	private final List<DamageHit> hits = new ArrayList<>();
	private final Map<String, Long> sourceBreakdown = new LinkedHashMap<>();

	public CharacterTracker(String name, boolean isPlayer)
	{
		this.name = name;
		this.isPlayer = isPlayer;
	}

	public synchronized void addHit(int amount, String source, String target, long now)
	{
		if (amount <= 0) return;

		// A gap of more than 12 s ends the old encounter first: with the last hit at 10,000 ms and
		// a new one at 23,000 ms, a fresh encounter starts.
		if (lastHitMillis > 0 && now - lastHitMillis > COMBAT_IDLE_TIMEOUT_MILLIS)
		{
			finishCombat(now);
		}

		if (combatStartMillis == 0)
		{
			combatStartMillis = now;
			currentCombatDamage = 0;
		}

		hitCount++;
		totalDamage += amount;
		currentCombatDamage += amount;
		// Kept equal to the running encounter's damage, so it shows the current fight until a new
		// one begins.
		lastCombatDamage = currentCombatDamage;
		maxHit = Math.max(maxHit, amount);
		lastHitMillis = now;

		// Null or blank sources are pooled under "normal acc", which getNormalAccDamage then
		// counts.
		String normalizedSource = source != null && !source.trim().isEmpty() ? source.trim() : "normal acc";
		sourceBreakdown.merge(normalizedSource, (long)amount, Long::sum);

		// hitCount has already been incremented, so the first hit is numbered 1.
		DamageHit hit = new DamageHit(hitCount, amount, normalizedSource, target, now);
		hits.add(hit);
	}

	public synchronized void checkIdle(long now)
	{
		if (combatStartMillis > 0 && lastHitMillis > 0 && now - lastHitMillis > COMBAT_IDLE_TIMEOUT_MILLIS)
		{
			finishCombat(now);
		}
	}

	private void finishCombat(long now)
	{
		if (combatStartMillis > 0)
		{
			// Duration is floored at one second, so an encounter made of a single hit counts as
			// 1000 ms.
			lastCombatDurationMillis = Math.max(1000, lastHitMillis - combatStartMillis);
			lastCombatDamage = currentCombatDamage;
			currentCombatDamage = 0;
			combatStartMillis = 0;
		}
	}

	public synchronized float getDps()
	{
		long now = System.currentTimeMillis();
		if (combatStartMillis > 0)
		{
			// During a fight the rate is damage over wall-clock time since the start: 600 damage
			// at 4000 ms in gives 150.
			long duration = Math.max(1000, now - combatStartMillis);
			return (currentCombatDamage * 1000f) / duration;
		}
		if (lastCombatDurationMillis > 0 && lastCombatDamage > 0)
		{
			return (lastCombatDamage * 1000f) / lastCombatDurationMillis;
		}
		return 0;
	}

	public synchronized boolean isInCombat()
	{
		return combatStartMillis > 0 && (System.currentTimeMillis() - lastHitMillis) <= COMBAT_IDLE_TIMEOUT_MILLIS;
	}

	public synchronized List<DamageHit> getHits()
	{
		return new ArrayList<>(hits);
	}

	public synchronized Map<String, Long> getSourceBreakdown()
	{
		return new LinkedHashMap<>(sourceBreakdown);
	}

	public synchronized long getAbilityDamage()
	{
		long sum = 0;
		for (Map.Entry<String, Long> entry : sourceBreakdown.entrySet())
		{
			// The ability and normal sums split the same map by this substring test, so together
			// they equal the total damage since the last reset.
			if (entry.getKey().toLowerCase().contains("ability"))
			{
				sum += entry.getValue();
			}
		}
		return sum;
	}

	public synchronized long getNormalAccDamage()
	{
		long sum = 0;
		for (Map.Entry<String, Long> entry : sourceBreakdown.entrySet())
		{
			if (!entry.getKey().toLowerCase().contains("ability"))
			{
				sum += entry.getValue();
			}
		}
		return sum;
	}

	public synchronized void reset()
	{
		totalDamage = 0;
		currentCombatDamage = 0;
		lastCombatDamage = 0;
		maxHit = 0;
		hitCount = 0;
		combatStartMillis = 0;
		lastHitMillis = 0;
		lastCombatDurationMillis = 0;
		hits.clear();
		sourceBreakdown.clear();
	}

	public String getName()
	{
		return name;
	}

	public boolean isPlayer()
	{
		return isPlayer;
	}

	public long getTotalDamage()
	{
		return totalDamage;
	}

	public long getCurrentCombatDamage()
	{
		return currentCombatDamage;
	}

	public long getLastCombatDamage()
	{
		return lastCombatDamage;
	}

	public int getMaxHit()
	{
		return maxHit;
	}

	public int getHitCount()
	{
		return hitCount;
	}
}
