package net.runelite.client.externalplugins;

import com.google.common.reflect.ClassPath;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginInstantiationException;
import net.runelite.client.plugins.PluginManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Vortex plugin loader — scans ~/.vortex/plugins/ for JAR files,
 * loads each with a VortexPluginClassLoader, discovers all
 * Plugin classes via Guava ClassPath, and registers them with PluginManager.
 * Also supports loading from a dev directory for hot-reload during development.
 */
@Singleton
public class VortexPluginLoader
{
	private static final Logger log = LoggerFactory.getLogger(VortexPluginLoader.class);
	private static final File DEFAULT_PLUGINS_DIR =
		new File(System.getProperty("user.home"), ".vortex/plugins");

	private final PluginManager pluginManager;

	/** Tracks dev-mode plugins: plugin instance → JAR file path (for hot-reload). */
	private final Map<Plugin, File> devPluginJars = new HashMap<>();
	/** Tracks dev-mode classloaders: plugin instance → their classloader (for cleanup). */
	private final Map<Plugin, VortexPluginClassLoader> devPluginClassLoaders = new HashMap<>();

	@Inject
	VortexPluginLoader(PluginManager pluginManager)
	{
		this.pluginManager = pluginManager;
	}

	/** Directory scanned for regular plugin JARs. */
	protected File getPluginsDir()
	{
		return DEFAULT_PLUGINS_DIR;
	}

	/** Dev plugins directory, taken from the system property "vortex.dev.pluginsPath"; null if unset. */
	protected File getDevPluginsDir()
	{
		String devPath = System.getProperty("vortex.dev.pluginsPath");
		return devPath != null ? new File(devPath) : null;
	}

	/** Check if a plugin was loaded from the dev directory. */
	public boolean isDevPlugin(Plugin plugin)
	{
		return devPluginJars.containsKey(plugin);
	}

	/** Get the JAR file path for a dev-mode plugin. Returns null if not a dev plugin. */
	public File getDevJarFile(Plugin plugin)
	{
		return devPluginJars.get(plugin);
	}

	/**
	 * Disabled plugin slugs, parsed once from the "vortex.disabledPlugins" system property.
	 * Format: comma-separated list of plugin base names (JAR filenames without version and .jar).
	 */
	private final Set<String> disabledSlugs = parseDisabledSlugs();

	private static Set<String> parseDisabledSlugs()
	{
		String disabled = System.getProperty("vortex.disabledPlugins");
		if (disabled == null || disabled.isEmpty())
		{
			return Collections.emptySet();
		}
		return Arrays.stream(disabled.split(","))
			.map(String::trim)
			.filter(s -> !s.isEmpty())
			.collect(Collectors.toSet());
	}

	/**
	 * Scans the plugins directories for JARs and registers all discovered
	 * Plugin classes. Does not start the plugins.
	 * Loads from both the default dir (~/.vortex/plugins) and the dev dir (if set).
	 * When a dev plugin with same base name exists in ~/.vortex/plugins/,
	 * the non-dev version is skipped to avoid double-loading.
	 */
	public void loadVortexPlugins()
	{
		File devDir = getDevPluginsDir();

		// Collect dev JAR base names to skip duplicates in the regular plugins dir
		Set<String> devBaseNames = new HashSet<>();
		if (devDir != null && devDir.isDirectory())
		{
			File[] devFiles = devDir.listFiles();
			if (devFiles != null)
			{
				for (File f : devFiles)
				{
					if (f.getName().endsWith(".jar"))
					{
						devBaseNames.add(pluginBaseName(f.getName()));
					}
				}
			}
		}

		// Load from the default plugins directory (skipping names that have dev override)
		loadFromDir(getPluginsDir(), false, devBaseNames);

		// Load from the dev directory (takes precedence over regular plugins)
		if (devDir != null)
		{
			loadFromDir(devDir, true, Collections.emptySet());
		}
	}

	/**
	 * Extract the base plugin name from a JAR filename by stripping the version suffix.
	 * The version suffix starts at the first "-" that is followed by a digit.
	 * e.g. "Clue Solver-87.2.387" → "Clue Solver"
	 *      "plugin-overlay-2.0.4"  → "plugin-overlay"
	 */
	private static String pluginBaseName(String jarName)
	{
		String name = jarName;
		if (name.endsWith(".jar"))
		{
			name = name.substring(0, name.length() - 4);
		}
		// Find first "-" followed by a digit
		int idx = name.indexOf('-');
		while (idx > 0)
		{
			if (idx + 1 < name.length() && Character.isDigit(name.charAt(idx + 1)))
			{
				return name.substring(0, idx);
			}
			idx = name.indexOf('-', idx + 1);
		}
		return name;
	}

	/**
	 * Load all JAR plugins from a directory.
	 *
	 * @param dir       the directory to scan
	 * @param isDev     true if this is the dev plugins dir (tracks JARs for hot-reload)
	 * @param skipBases set of plugin base names to skip (e.g. dev plugins that override regular ones)
	 */
	private void loadFromDir(File dir, boolean isDev, Set<String> skipBases)
	{
		dir.mkdirs();

		File[] files = dir.listFiles();
		if (files == null)
		{
			return;
		}

		int totalLoaded = 0;
		for (File f : files)
		{
			if (!f.getName().endsWith(".jar"))
			{
				continue;
			}

			// Skip non-dev plugins that have a dev version to avoid double-loading
			if (!skipBases.isEmpty() && skipBases.contains(pluginBaseName(f.getName())))
			{
				log.info("Skipping {} — dev version will be loaded instead", f.getName());
				continue;
			}

			// Skip disabled plugins (by slug = JAR base name)
			String baseName = pluginBaseName(f.getName());
			if (!disabledSlugs.isEmpty() && disabledSlugs.contains(baseName))
			{
				log.info("Skipping disabled plugin: {} (slug: {})", f.getName(), baseName);
				continue;
			}

			log.info("Loading Vortex plugin {} (dev={})", f, isDev);

			try
			{
				VortexPluginClassLoader cl = new VortexPluginClassLoader(f,
					VortexPluginLoader.class.getClassLoader());

				List<Plugin> loaded = loadPlugins(cl);
				totalLoaded += loaded.size();
				if (loaded.isEmpty())
				{
					cl.close();
				}

				if (isDev)
				{
					for (Plugin plugin : loaded)
					{
						devPluginJars.put(plugin, f);
						devPluginClassLoaders.put(plugin, cl);
					}
				}
			}
			catch (Throwable e)
			{
				log.error("Error loading Vortex plugin {}", f.getName(), e);
			}
		}

		log.info("Vortex plugin loader: {} plugin(s) loaded from {} (dev={})", totalLoaded, dir, isDev);
	}

	/** Loads the plugins among a JAR's classes; the JAR's classloader is closed when that fails. */
	private List<Plugin> loadPlugins(VortexPluginClassLoader cl) throws IOException, PluginInstantiationException
	{
		try
		{
			List<Class<?>> classes = ClassPath.from(cl)
				.getAllClasses()
				.stream()
				.map(ClassPath.ClassInfo::load)
				.collect(Collectors.toList());

			return pluginManager.loadPlugins(classes, null);
		}
		catch (Throwable e)
		{
			cl.close();
			throw e;
		}
	}

	/**
	 * Loads a single plugin JAR at runtime and immediately enables and starts its plugins.
	 * Called when the user imports a plugin via the hub panel.
	 *
	 * @return list of Plugin instances loaded from the JAR
	 */
	public List<Plugin> loadAndStartPlugin(File jar) throws IOException, PluginInstantiationException
	{
		VortexPluginClassLoader cl = new VortexPluginClassLoader(jar,
			VortexPluginLoader.class.getClassLoader());

		List<Plugin> loaded = loadPlugins(cl);

		for (Plugin p : loaded)
		{
			pluginManager.setPluginEnabled(p, true);
			pluginManager.startPlugin(p);
		}

		log.info("Loaded and started {} plugin(s) from {}", loaded.size(), jar.getName());
		return loaded;
	}

	/**
	 * Hot-reload a dev-mode plugin: stop the plugin, create a fresh classloader
	 * from the same JAR, discover and start the new plugin class.
	 *
	 * @param oldPlugin the plugin instance to replace
	 * @return the new plugin instance
	 * @throws Exception if reload fails
	 */
	public Plugin reloadDevPlugin(Plugin oldPlugin) throws Exception
	{
		if (!isDevPlugin(oldPlugin))
		{
			throw new IllegalArgumentException("Not a dev plugin: " + oldPlugin);
		}

		File jarFile = devPluginJars.get(oldPlugin);
		VortexPluginClassLoader oldCl = devPluginClassLoaders.get(oldPlugin);
		log.info("Reloading dev plugin from {}", jarFile);

		try
		{
			// Stop and disable the old plugin and the others from the same JAR, whose classloader is closed below
			for (Plugin p : devPluginClassLoaders.keySet().stream()
				.filter(other -> devPluginClassLoaders.get(other) == oldCl).collect(Collectors.toList()))
			{
				pluginManager.setPluginEnabled(p, false);
				pluginManager.stopPlugin(p);
				pluginManager.remove(p);
				devPluginJars.remove(p);
				devPluginClassLoaders.remove(p);
			}

			// Close old classloader to release the JAR file handle
			oldCl.close();

			// Create a fresh classloader from the same JAR
			VortexPluginClassLoader newCl = new VortexPluginClassLoader(jarFile,
				VortexPluginLoader.class.getClassLoader());

			List<Plugin> loaded = loadPlugins(newCl);
			Plugin firstPlugin = null;

			for (Plugin p : loaded)
			{
				// Enable and start each new plugin
				pluginManager.setPluginEnabled(p, true);
				pluginManager.startPlugin(p);

				// Track for future reloads
				devPluginJars.put(p, jarFile);
				devPluginClassLoaders.put(p, newCl);

				if (firstPlugin == null)
				{
					firstPlugin = p;
				}
			}

			log.info("Dev plugin reloaded successfully from {}", jarFile);
			return firstPlugin;
		}
		catch (Exception e)
		{
			log.error("Failed to reload dev plugin from {}", jarFile, e);
			throw e;
		}
	}
}
