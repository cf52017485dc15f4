// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

/**
 * A script event: the one a widget listener is called with (the mouse wheel's delta in its mouse
 * Y), or one built to run a script, recorded by {@link Client#runScript}.
 */
@Getter
@Setter
public class ScriptEvent
{
	private final Client client;
	private final Object[] arguments;
	private int mouseY;
	private boolean canSendPackets;

	public ScriptEvent(Client client, Object[] arguments)
	{
		this.client = client;
		this.arguments = arguments;
	}

	public ScriptEvent setCanSendPackets(boolean canSendPackets)
	{
		this.canSendPackets = canSendPackets;
		return this;
	}

	public void run()
	{
		client.runScript(arguments);
	}

	@RequiredArgsConstructor
	public static class Builder
	{
		private final Client client;
		private final Object[] arguments;

		public ScriptEvent build()
		{
			return new ScriptEvent(client, arguments);
		}
	}
}
