/*
 * Runs VortexPluginLoader against the PluginManager of a TestHost, with jars built by
 * TestPluginJar and the plugins directory pointed at a temporary folder by an anonymous subclass.
 * The dev directory and the disabled list come from the vortex.dev.pluginsPath and
 * vortex.disabledPlugins system properties. Both are cleared after every test so that one test's
 * setting can't reach the next. JUnit makes a new instance per test, so each test gets its own
 * host and plugin list.
 */
package net.runelite.client.externalplugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import net.runelite.client.TestHost;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.plugins.PluginManager;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VortexPluginLoaderTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final TestHost host = new TestHost();
	private final PluginManager pluginManager = host.get(PluginManager.class);

	@After
	public void clearProperties()
	{
		System.clearProperty("vortex.dev.pluginsPath");
		System.clearProperty("vortex.disabledPlugins");
	}

	/**
	 * Only getPluginsDir is overridden, so the loader scans the given directory instead of its
	 * usual one.
	 */
	private VortexPluginLoader loader(File pluginsDir)
	{
		return new VortexPluginLoader(pluginManager)
		{
			@Override
			protected File getPluginsDir()
			{
				return pluginsDir;
			}
		};
	}

	private static String description(Plugin plugin)
	{
		// Both sample jars in the dev test share a class and plugin name, so the descriptor text
		// is what tells the dev build apart.
		return plugin.getClass().getAnnotation(PluginDescriptor.class).description();
	}

	@Test
	public void loadsOnlyThePluginsOfTheJarsWithoutStartingThem() throws Exception
	{
		File plugins = folder.newFolder("plugins");
		TestPluginJar.build(new File(plugins, "sample-1.0.jar"), "SamplePlugin", "Sample", "regular");

		loader(plugins).loadVortexPlugins();

		List<Plugin> loaded = new ArrayList<>(pluginManager.getPlugins());
		assertEquals(1, loaded.size());
		assertEquals("Sample", loaded.get(0).getName());
		// Loading registers the plugin but must leave it stopped.
		assertFalse(pluginManager.isPluginActive(loaded.get(0)));
	}

	@Test
	public void aDevJarWinsOverTheRegularOneAndADisabledJarIsSkipped() throws Exception
	{
		File plugins = folder.newFolder("plugins");
		File dev = folder.newFolder("dev");
		TestPluginJar.build(new File(plugins, "sample-1.0.jar"), "SamplePlugin", "Sample", "regular");
		// "unknown" in the disabled list matches no jar, while "other plugin" is expected to skip
		// this jar, whose file name has a space and a three-part version.
		TestPluginJar.build(new File(plugins, "other plugin-2.0.1.jar"), "OtherPlugin", "Other", "regular");
		// Same class name as the regular sample jar; the loader must keep only this one.
		TestPluginJar.build(new File(dev, "sample-1.1-SNAPSHOT.jar"), "SamplePlugin", "Sample", "dev build");
		System.setProperty("vortex.dev.pluginsPath", dev.getPath());
		System.setProperty("vortex.disabledPlugins", "unknown, other plugin");

		VortexPluginLoader loader = loader(plugins);
		loader.loadVortexPlugins();

		List<Plugin> loaded = new ArrayList<>(pluginManager.getPlugins());
		assertEquals(1, loaded.size());
		assertEquals("dev build", description(loaded.get(0)));
		assertTrue(loader.isDevPlugin(loaded.get(0)));
	}

	@Test
	public void anImportedJarIsLoadedEnabledAndStarted() throws Exception
	{
		File jar = TestPluginJar.build(folder.newFile("sample-1.0.jar"), "SamplePlugin", "Sample", "regular");

		List<Plugin> loaded = loader(folder.getRoot()).loadAndStartPlugin(jar);

		assertEquals(1, loaded.size());
		assertTrue(pluginManager.isPluginActive(loaded.get(0)));
		// Starting the jar records it as enabled: key "sampleplugin", the lower-cased class name,
		// in group "runelite" is "true".
		assertEquals("true", host.get(ConfigManager.class).getConfiguration("runelite", "sampleplugin"));
	}
}
