// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.game.chatbox;

import java.util.function.Consumer;
import lombok.Getter;

@Getter
public class ChatboxTextInput
{
	private final ChatboxPanelManager manager;
	private final String prompt;
	private Consumer<String> onDone = text -> { };

	ChatboxTextInput(ChatboxPanelManager manager, String prompt)
	{
		this.manager = manager;
		this.prompt = prompt;
	}

	public ChatboxTextInput onDone(Consumer<String> onDone)
	{
		this.onDone = onDone;
		return this;
	}

	/** Opens the prompt. */
	public ChatboxTextInput build()
	{
		manager.open(this);
		return this;
	}
}
