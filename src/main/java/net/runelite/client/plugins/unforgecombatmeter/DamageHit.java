/*
 * Immutable record of one hit, holding its sequence number, damage, source, target and
 * epoch-millisecond time, with display helpers for the log.
 */
package net.runelite.client.plugins.unforgecombatmeter;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

public class DamageHit
{
	private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("HH:mm:ss").withZone(ZoneId.systemDefault());

	private final int hitNumber;
	private final int damage;
	private final String source;
	private final String target;
	private final long timestamp;

	public DamageHit(int hitNumber, int damage, String source, String target, long timestamp)
	{
		this.hitNumber = hitNumber;
		this.damage = damage;
		// A null or blank source or target gets the default "normal acc" or "Target", so these
		// getters never return null.
		this.source = source != null && !source.trim().isEmpty() ? source.trim() : "normal acc";
		this.target = target != null && !target.trim().isEmpty() ? target.trim() : "Target";
		this.timestamp = timestamp;
	}

	public String getFormattedTime()
	{
		// Formats in the system default time zone, showing only hours, minutes and seconds.
		return TIME_FORMAT.format(Instant.ofEpochMilli(timestamp));
	}

	public boolean isAbility()
	{
		// Uses the same substring rule the tracker uses to split ability damage from normal
		// damage.
		return source.toLowerCase().contains("ability");
	}

	@Override
	public String toString()
	{
		return String.format("[%s] #%d: %,d - %s (%s)", getFormattedTime(), hitNumber, damage, source, target);
	}

	public int getHitNumber()
	{
		return hitNumber;
	}

	public int getDamage()
	{
		return damage;
	}

	public String getSource()
	{
		return source;
	}

	public String getTarget()
	{
		return target;
	}

	public long getTimestamp()
	{
		return timestamp;
	}
}
