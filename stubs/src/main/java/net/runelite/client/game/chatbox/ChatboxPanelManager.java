// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.game.chatbox;

import javax.inject.Singleton;
import lombok.Getter;

/** The chatbox's input prompt: the example host shows it and gives it the next line typed. */
@Singleton
public class ChatboxPanelManager
{
	/** The prompt that is open, or null. */
	@Getter
	private ChatboxTextInput currentInput;

	public ChatboxTextInput openTextInput(String prompt)
	{
		return new ChatboxTextInput(this, prompt);
	}

	void open(ChatboxTextInput input)
	{
		currentInput = input;
	}

	/** The player entered the text: the prompt closes and gets it. */
	public void submit(String text)
	{
		ChatboxTextInput input = currentInput;
		currentInput = null;
		input.getOnDone().accept(text);
	}
}
