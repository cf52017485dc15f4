/*
 * Checks HiddenSkills, where sailing counts as hidden in both the client's Skill enum and the
 * hiscore HiscoreSkill enum. Every other skill, the overall hiscore entry and null are not hidden.
 * visible() hands back a fresh array each call.
 */
package net.runelite.client.secondage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import net.runelite.api.Skill;
import net.runelite.client.hiscore.HiscoreSkill;
import org.junit.Test;

public class HiddenSkillsTest
{
	@Test
	public void sailingIsHiddenEverywhere()
	{
		assertTrue(HiddenSkills.isHidden(Skill.SAILING));
		assertFalse(HiddenSkills.isHidden(Skill.ATTACK));
		assertFalse(HiddenSkills.isHidden((Skill) null));
		assertTrue(HiddenSkills.isHidden(HiscoreSkill.SAILING));
		assertFalse(HiddenSkills.isHidden(HiscoreSkill.ATTACK));
		assertFalse(HiddenSkills.isHidden(HiscoreSkill.OVERALL));
		assertFalse(HiddenSkills.isHidden((HiscoreSkill) null));
	}

	@Test
	public void visibleSkillsAreACopyWithoutTheHiddenOnes()
	{
		Skill[] visible = HiddenSkills.visible();
		assertFalse(Arrays.asList(visible).contains(Skill.SAILING));
		// Exactly one skill is dropped, and the enum order is kept, so attack still comes first.
		assertTrue(visible.length == Skill.values().length - 1 && visible[0] == Skill.ATTACK);
		// Writing sailing into the returned array must not show up in the next call's result.
		visible[0] = Skill.SAILING;
		assertNotSame(visible, HiddenSkills.visible());
		assertFalse(Arrays.asList(HiddenSkills.visible()).contains(Skill.SAILING));
	}
}
