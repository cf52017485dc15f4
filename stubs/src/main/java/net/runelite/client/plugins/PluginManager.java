// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.plugins;

import com.google.common.reflect.ClassPath;
import com.google.inject.Injector;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.inject.Inject;
import javax.inject.Singleton;
import lombok.extern.slf4j.Slf4j;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;

/** Creates each plugin in a child injector, registers it on the event bus, starts and stops it. */
@Slf4j
@Singleton
public class PluginManager
{
	private static final String PLUGIN_PACKAGE = "net.runelite.client.plugins";

	@Inject
	private Injector injector;

	@Inject
	private EventBus eventBus;

	@Inject
	private ConfigManager configManager;

	private final List<Plugin> plugins = new ArrayList<>();
	private final Set<Plugin> active = new HashSet<>();

	/** Every {@link PluginDescriptor} class in the build, as the host finds its built-in plugins. */
	public List<Class<?>> scanPlugins() throws IOException
	{
		List<Class<?>> found = new ArrayList<>();
		for (ClassPath.ClassInfo info : ClassPath.from(getClass().getClassLoader()).getTopLevelClassesRecursive(PLUGIN_PACKAGE))
		{
			Class<?> c = info.load();
			if (c.isAnnotationPresent(PluginDescriptor.class) && Plugin.class.isAssignableFrom(c))
			{
				found.add(c);
			}
		}
		return found;
	}

	public List<Plugin> loadPlugins(List<Class<?>> classes, Object unused) throws PluginInstantiationException
	{
		List<Plugin> loaded = new ArrayList<>();
		for (Class<?> c : classes)
		{
			// A plugin jar's other classes (its config, overlays) come along; only plugins are made.
			if (!Plugin.class.isAssignableFrom(c) || !c.isAnnotationPresent(PluginDescriptor.class))
			{
				continue;
			}
			try
			{
				Plugin plugin = (Plugin) c.getDeclaredConstructor().newInstance();
				@SuppressWarnings("unchecked")
				Class<Plugin> type = (Class<Plugin>) c;
				plugin.injector = injector.createChildInjector(binder -> binder.bind(type).toInstance(plugin), plugin);
				plugins.add(plugin);
				loaded.add(plugin);
			}
			catch (ReflectiveOperationException | RuntimeException e)
			{
				throw new PluginInstantiationException(e);
			}
		}
		return loaded;
	}

	/**
	 * Whether the host starts this plugin: its {@code runelite.<class name in lower case>} setting,
	 * else its default; developer plugins in developer mode only.
	 */
	public boolean isPluginEnabled(Plugin plugin, boolean developerMode)
	{
		PluginDescriptor d = plugin.getClass().getAnnotation(PluginDescriptor.class);
		String enabled = configManager.getConfiguration("runelite", plugin.getClass().getSimpleName().toLowerCase());
		return (enabled == null ? d.enabledByDefault() : Boolean.parseBoolean(enabled)) && (!d.developerPlugin() || developerMode);
	}

	public void setPluginEnabled(Plugin plugin, boolean enabled)
	{
		configManager.setConfiguration("runelite", plugin.getClass().getSimpleName().toLowerCase(), String.valueOf(enabled));
	}

	public void startPlugin(Plugin plugin) throws PluginInstantiationException
	{
		try
		{
			plugin.startUp();
			eventBus.register(plugin);
			active.add(plugin);
			log.info("started {}", plugin.getName());
		}
		catch (Exception e)
		{
			throw new PluginInstantiationException(e);
		}
	}

	public void stopPlugin(Plugin plugin) throws PluginInstantiationException
	{
		try
		{
			active.remove(plugin);
			eventBus.unregister(plugin);
			plugin.shutDown();
		}
		catch (Exception e)
		{
			throw new PluginInstantiationException(e);
		}
	}

	public Collection<Plugin> getPlugins()
	{
		return plugins;
	}

	public boolean isPluginActive(Plugin plugin)
	{
		return active.contains(plugin);
	}

	/** Forgets a loaded plugin. */
	public void remove(Plugin plugin)
	{
		active.remove(plugin);
		plugins.remove(plugin);
	}
}
