// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

public class ScriptEventBuilder
{
	private final Client client;
	private final Object[] arguments;

	ScriptEventBuilder(Client client, Object[] arguments)
	{
		this.client = client;
		this.arguments = arguments;
	}

	public ScriptEvent build()
	{
		return new ScriptEvent(client, arguments);
	}
}
