// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class MessageNode
{
	private ChatMessageType type;
	private String name;
	private String value;
	private String sender;
}
