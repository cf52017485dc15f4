// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.config;

/** A plugin's settings: an interface of {@link ConfigItem} methods that ConfigManager implements. */
public interface Config
{
}
