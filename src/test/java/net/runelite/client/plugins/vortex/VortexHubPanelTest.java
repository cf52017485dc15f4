/*
 * Checks that the hub panel lists the plugin jars in the .vortex/plugins folder under user.home
 * with their size, and that the remove button deletes a jar. user.home is pointed at a temporary
 * folder before each test and restored after it.
 */
package net.runelite.client.plugins.vortex;

import static net.runelite.client.plugins.vortex.SwingFinder.button;
import static net.runelite.client.plugins.vortex.SwingFinder.labels;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import net.runelite.client.TestHost;
import net.runelite.client.externalplugins.TestPluginJar;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VortexHubPanelTest
{
	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	private String userHome;

	@Before
	public void pointHomeAtTheTemporaryFolder()
	{
		userHome = System.getProperty("user.home");
		// Keeps the panel away from the real home folder during the test.
		System.setProperty("user.home", home.getRoot().getPath());
	}

	@After
	public void restoreHome()
	{
		System.setProperty("user.home", userHome);
	}

	@Test
	public void listsThePluginJarsWithTheirSizeAndTheXDeletesOne() throws Exception
	{
		File jar = TestPluginJar.build(new File(home.getRoot(), ".vortex/plugins/sample-1.0.jar"), "SamplePlugin", "Sample", "regular");
		VortexHubPanel hub = new TestHost().get(VortexHubPanel.class);

		// The panel reads the folder when it is activated.
		hub.onActivate();

		// The jar is listed by its file name without the .jar ending.
		assertTrue(labels(hub).contains("sample-1.0"));
		// The size is shown in kilobytes with one decimal; a 2048-byte jar would read 2.0 KB.
		assertTrue(labels(hub).contains(String.format("%.1f KB", jar.length() / 1024.0)));
		button(hub, "Remove plugin").doClick();
		assertFalse(jar.exists());
		// Removing the jar also drops its row from the panel.
		assertFalse(labels(hub).contains("sample-1.0"));
	}
}
