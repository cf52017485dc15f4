// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.chat;

import javax.inject.Inject;
import javax.inject.Singleton;
import net.runelite.api.Client;

/** Adds queued messages to the game's chat. */
@Singleton
public class ChatMessageManager
{
	@Inject
	private Client client;

	public void queue(QueuedMessage message)
	{
		client.addChatMessage(message.getType(), "", message.getValue(), null);
	}
}
