/*
 * Gives tests a host built from RuneLiteModule. Each TestHost has its own Guice injector, so
 * singletons are not shared between hosts. start loads and starts a single plugin class through
 * the PluginManager, get fetches any bound type, and player installs a local player on the client.
 */
package net.runelite.client;

import com.google.inject.Guice;
import com.google.inject.Injector;
import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginManager;

/** Starts plugins as the example host does, on the host stand-in. */
public class TestHost
{
	public final Injector injector = Guice.createInjector(new RuneLiteModule());
	public final Client client = injector.getInstance(Client.class);
	public final EventBus eventBus = injector.getInstance(EventBus.class);

	public <T extends Plugin> T start(Class<T> type) throws Exception
	{
		PluginManager pluginManager = injector.getInstance(PluginManager.class);
		// Loads the one class with a null second argument and starts the only plugin returned.
		Plugin plugin = pluginManager.loadPlugins(List.of(type), null).get(0);
		pluginManager.startPlugin(plugin);
		return type.cast(plugin);
	}

	/**
	 * For types bound as singletons, this returns the same instance the started plugins received.
	 */
	public <T> T get(Class<T> type)
	{
		return injector.getInstance(type);
	}

	/**
	 * Sets a player named "Tester" at the given tile and combat level as the client's local
	 * player, then returns that player.
	 */
	public Player player(int x, int y, int plane, int combatLevel)
	{
		Player player = new Player();
		player.setName("Tester");
		player.setCombatLevel(combatLevel);
		player.setWorldLocation(new WorldPoint(x, y, plane));
		client.setLocalPlayer(player);
		return player;
	}
}
