// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

/** A script call built by {@link Client#createScriptEventBuilder}; {@link #run()} runs it as {@link Client#runScript} does. */
public class ScriptEvent
{
	private final Client client;
	private final Object[] arguments;
	private boolean canSendPackets;

	ScriptEvent(Client client, Object[] arguments)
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
}
