// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum ChatMessageType
{
	GAMEMESSAGE(0),
	PUBLICCHAT(2),
	CONSOLE(99),
	MODCHAT(1),
	PRIVATECHAT(3),
	ENGINE(4),
	MODPRIVATECHAT(7),
	FRIENDSCHAT(9),
	CLAN_CHAT(41),
	CLAN_GUEST_CHAT(44),
	AUTOTYPER(90),
	MODAUTOTYPER(91);

	private final int type;
}
