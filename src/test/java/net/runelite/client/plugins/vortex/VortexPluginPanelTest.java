/*
 * Checks the vortex plugin panel with three test plugins. It lists only a visible plugin tagged
 * vortex, and its toggle starts and stops that plugin. Its cog opens an editor that saves each
 * edit. A dev plugin's hot-swap button replaces it with a rebuilt jar. Each test gets a fresh host
 * whose plugin manager, config manager and panel it shares, and the dev plugins path property is
 * cleared after each test.
 */
package net.runelite.client.plugins.vortex;

import static net.runelite.client.plugins.vortex.SwingFinder.button;
import static net.runelite.client.plugins.vortex.SwingFinder.find;
import static net.runelite.client.plugins.vortex.SwingFinder.labels;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.inject.Provides;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import net.runelite.client.TestHost;
import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.externalplugins.TestPluginJar;
import net.runelite.client.externalplugins.VortexPluginLoader;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.plugins.PluginManager;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VortexPluginPanelTest
{
	/**
	 * Supplies the defaults, true and "hello", that the cog test expects to see in the editor.
	 */
	@ConfigGroup("alphatest")
	public interface AlphaConfig extends Config
	{
		@ConfigItem(keyName = "flag", name = "Flag", description = "", position = 1)
		default boolean flag()
		{
			return true;
		}

		@ConfigItem(keyName = "text", name = "Text", description = "", position = 2)
		default String text()
		{
			return "hello";
		}
	}

	/**
	 * Tagged Vortex with a capital V and still listed, so the tag match ignores case.
	 */
	@PluginDescriptor(name = "Alpha", tags = {"pvp", "Vortex"})
	public static class AlphaPlugin extends Plugin
	{
		// Lets the plugin's injector supply AlphaConfig for the config editor the cog test opens.
		@Provides
		AlphaConfig provideConfig(ConfigManager configManager)
		{
			return configManager.getConfig(AlphaConfig.class);
		}
	}

	/**
	 * Carries the tag but is hidden, so the panel must leave it out.
	 */
	@PluginDescriptor(name = "Hidden", tags = "vortex", hidden = true)
	public static class HiddenPlugin extends Plugin
	{
	}

	/**
	 * Has no tag, so the panel must leave it out.
	 */
	@PluginDescriptor(name = "Plain")
	public static class PlainPlugin extends Plugin
	{
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final TestHost host = new TestHost();
	private final PluginManager pluginManager = host.get(PluginManager.class);
	private final ConfigManager configManager = host.get(ConfigManager.class);
	private final VortexPluginPanel panel = host.get(VortexPluginPanel.class);

	@After
	public void clearProperties()
	{
		// Keeps the dev path from leaking into later tests.
		System.clearProperty("vortex.dev.pluginsPath");
	}

	@Test
	public void listsTheVortexPluginsWhoseToggleStartsAndStopsThem() throws Exception
	{
		// The first plugin returned is Alpha, the first class in the list.
		Plugin alpha = pluginManager.loadPlugins(List.of(AlphaPlugin.class, HiddenPlugin.class, PlainPlugin.class), null).get(0);
		pluginManager.startPlugin(alpha);

		panel.onActivate();

		assertTrue(labels(panel).contains("Alpha"));
		assertFalse(labels(panel).contains("Hidden"));
		assertFalse(labels(panel).contains("Plain"));
		// Alpha is the only listed plugin, so the first toggle is its own.
		VortexToggleButton toggle = find(panel, VortexToggleButton.class).get(0);
		// The toggle starts selected because the plugin was started before the panel was
		// activated.
		assertTrue(toggle.isSelected());
		toggle.doClick();
		assertFalse(pluginManager.isPluginActive(alpha));
		// The enabled state is stored in the runelite group under the lower-cased class name.
		assertEquals("false", configManager.getConfiguration("runelite", "alphaplugin"));
		toggle.doClick();
		assertTrue(pluginManager.isPluginActive(alpha));
		assertEquals("true", configManager.getConfiguration("runelite", "alphaplugin"));
	}

	@Test
	public void theCogOpensTheConfigEditorWithTheDefaultsAndSavesEachEdit() throws Exception
	{
		// Stored values would hide the defaults, so both keys are cleared first.
		configManager.unsetConfiguration("alphatest", "flag");
		configManager.unsetConfiguration("alphatest", "text");
		pluginManager.loadPlugins(List.of(AlphaPlugin.class), null);
		panel.onActivate();

		// The cog is found by its tooltip.
		button(panel, "Edit plugin configuration").doClick();

		JCheckBox flag = find(panel, JCheckBox.class).get(0);
		JTextField text = find(panel, JTextField.class).get(0);
		assertTrue(flag.isSelected());
		assertEquals("hello", text.getText());
		flag.doClick();
		// Each click is saved at once, without a confirm step.
		assertEquals("false", configManager.getConfiguration("alphatest", "flag"));
		text.setText("bye");
		// Text edits are saved as they are typed in.
		assertEquals("bye", configManager.getConfiguration("alphatest", "text"));
		text.setText("");
		// Clearing the field unsets the key rather than storing an empty string.
		assertNull(configManager.getConfiguration("alphatest", "text"));
	}

	@Test
	public void theReloadButtonOfADevPluginSwapsInTheNewBuild() throws Exception
	{
		File jar = TestPluginJar.build(new File(folder.getRoot(), "sample-1.0.jar"), "SamplePlugin", "Sample", "first build");
		// Points the loader at the temporary folder, where the first build of the jar sits.
		System.setProperty("vortex.dev.pluginsPath", folder.getRoot().getPath());
		host.get(VortexPluginLoader.class).loadVortexPlugins();
		// The folder holds one jar, so this is the only plugin loaded.
		Plugin old = pluginManager.getPlugins().iterator().next();
		pluginManager.startPlugin(old);
		panel.onActivate();
		// Rebuilds the same file in place, changing only the description.
		TestPluginJar.build(jar, "SamplePlugin", "Sample", "second build");

		button(panel, "Hot-swap plugin").doClick();

		List<Plugin> plugins = new ArrayList<>(pluginManager.getPlugins());
		assertEquals(1, plugins.size());
		assertEquals("second build", plugins.get(0).getClass().getAnnotation(PluginDescriptor.class).description());
		// The new build replaces the old one and is started, since the old one was running.
		assertTrue(pluginManager.isPluginActive(plugins.get(0)));
		assertFalse(pluginManager.isPluginActive(old));
	}
}
