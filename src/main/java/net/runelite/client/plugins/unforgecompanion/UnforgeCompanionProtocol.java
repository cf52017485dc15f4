package net.runelite.client.plugins.unforgecompanion;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The server's companion console lines, the UNFORGE_COMPANION family whose PET line the combat
 * meter also reads. Fields are split on '|'; names are url-safe base64 of UTF-8, flags 1 or 0:
 * <pre>
 * UNFORGE_COMPANION|PET|slot|name|class|active|state|hp|maxHp|incapacitatedMs|targetNpcIndex
 * UNFORGE_COMPANION|SYNERGY|formation|spiritMode|echoReady|martyrdomReady|resonanceStacks
 * </pre>
 * Class is TANK, SUPPORT or DPS, state ACTIVE or INCAPACITATED; a target index of -1 is no target.
 */
final class UnforgeCompanionProtocol
{
	static final String PREFIX = "UNFORGE_COMPANION|";
	static final String PET = PREFIX + "PET|";
	static final String SYNERGY = PREFIX + "SYNERGY|";

	private UnforgeCompanionProtocol()
	{
	}

	static final class Pet
	{
		/** The pet's place in the squad; a later line for the same slot replaces it. */
		int slot;
		String name;
		String companionClass;
		boolean active;
		String state;
		int hp;
		int maxHp;
		int incapacitatedMs;
		int targetNpcIndex = -1;
	}

	static final class Synergy
	{
		String formation = "Squad";
		boolean spiritMode;
		boolean echoReady;
		boolean martyrdomReady;
		int resonanceStacks;
	}

	/** The pet of a PET line, or null when a field is missing or not a number. */
	static Pet parsePet(String line)
	{
		String[] parts = line.split("\\|", -1);
		if (parts.length < 11)
		{
			return null;
		}
		try
		{
			Pet pet = new Pet();
			pet.slot = Integer.parseInt(parts[2]);
			pet.name = decode(parts[3]);
			pet.companionClass = parts[4];
			pet.active = "1".equals(parts[5]);
			pet.state = parts[6];
			pet.hp = Integer.parseInt(parts[7]);
			pet.maxHp = Integer.parseInt(parts[8]);
			pet.incapacitatedMs = Integer.parseInt(parts[9]);
			pet.targetNpcIndex = Integer.parseInt(parts[10]);
			return pet;
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	/** The synergy of a SYNERGY line, or null when a field is missing or not a number. */
	static Synergy parseSynergy(String line)
	{
		String[] parts = line.split("\\|", -1);
		if (parts.length < 7)
		{
			return null;
		}
		try
		{
			Synergy synergy = new Synergy();
			synergy.formation = decode(parts[2]);
			synergy.spiritMode = "1".equals(parts[3]);
			synergy.echoReady = "1".equals(parts[4]);
			synergy.martyrdomReady = "1".equals(parts[5]);
			synergy.resonanceStacks = Integer.parseInt(parts[6]);
			return synergy;
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	/** Url-safe base64 of UTF-8; text that is not base64 is taken as it is, as the combat meter does. */
	private static String decode(String raw)
	{
		try
		{
			return new String(Base64.getUrlDecoder().decode(raw), StandardCharsets.UTF_8);
		}
		catch (IllegalArgumentException e)
		{
			return raw;
		}
	}
}
