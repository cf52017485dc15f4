// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.ChatMessageType;
import net.runelite.api.MessageNode;

@Value
public class ChatMessage
{
	MessageNode messageNode;

	public ChatMessageType getType()
	{
		return messageNode.getType();
	}

	public String getName()
	{
		return messageNode.getName();
	}

	public String getMessage()
	{
		return messageNode.getValue();
	}

	public void setName(String name)
	{
		messageNode.setName(name);
	}

	public void setMessage(String message)
	{
		messageNode.setValue(message);
	}
}
