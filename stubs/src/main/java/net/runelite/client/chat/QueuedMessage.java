// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.chat;

import lombok.Builder;
import lombok.Value;
import net.runelite.api.ChatMessageType;

@Value
@Builder
public class QueuedMessage
{
	ChatMessageType type;
	String value;
}
