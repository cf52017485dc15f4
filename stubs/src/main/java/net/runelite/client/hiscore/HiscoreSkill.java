// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.hiscore;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum HiscoreSkill
{
	OVERALL("Overall", HiscoreSkillType.OVERALL),
	ATTACK("Attack", HiscoreSkillType.SKILL),
	SAILING("Sailing", HiscoreSkillType.SKILL);

	private final String name;
	private final HiscoreSkillType type;
}
