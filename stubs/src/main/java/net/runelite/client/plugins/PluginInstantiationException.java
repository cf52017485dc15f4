// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.plugins;

public class PluginInstantiationException extends Exception
{
	public PluginInstantiationException(Throwable cause)
	{
		super(cause);
	}
}
