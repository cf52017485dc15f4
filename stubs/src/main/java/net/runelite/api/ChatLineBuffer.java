// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

import java.util.List;
import lombok.RequiredArgsConstructor;

/** The chat lines of one chat type; they are the client's chat lines. */
@RequiredArgsConstructor
public class ChatLineBuffer
{
	private final List<MessageNode> lines;

	public void removeMessageNode(MessageNode node)
	{
		lines.remove(node);
	}
}
