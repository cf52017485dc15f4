package net.runelite.client.secondage;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

import net.runelite.api.Skill;
import net.runelite.client.hiscore.HiscoreSkill;
import net.runelite.client.hiscore.HiscoreSkillType;

/**
 * Skills hidden from the client, as one shared source of truth.
 */
public final class HiddenSkills
{
	private static final Set<Skill> HIDDEN = EnumSet.of(Skill.SAILING);

	/** Every skill that is not hidden, in enum order. */
	private static final Skill[] VISIBLE = Arrays.stream(Skill.values())
		.filter(s -> !HIDDEN.contains(s))
		.toArray(Skill[]::new);

	private HiddenSkills()
	{
	}

	public static boolean isHidden(Skill skill)
	{
		// null is never hidden.
		return skill != null && HIDDEN.contains(skill);
	}

	/** True when this hiscore skill is a skill-type entry matching a hidden skill by name. */
	public static boolean isHidden(HiscoreSkill skill)
	{
		if (skill == null || skill.getType() != HiscoreSkillType.SKILL)
		{
			return false;
		}
		for (Skill s : HIDDEN)
		{
			// Hiscore skills are a separate type, so they are matched to hidden skills by display
			// name.
			if (s.getName().equals(skill.getName()))
			{
				return true;
			}
		}
		return false;
	}

	/** A copy of the visible skills, in enum order. */
	public static Skill[] visible()
	{
		// A copy, so callers cannot change the shared array.
		return VISIBLE.clone();
	}

}
