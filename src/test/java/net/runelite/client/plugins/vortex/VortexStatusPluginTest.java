/*
 * Checks that starting the status plugin adds a Vortex toolbar button with the top panel and a
 * proxy overlay, and that stopping it removes both. user.home is pointed at a temporary folder for
 * the test and restored after it. The last check needs the two proxy variables to be unset in the
 * environment running the test.
 */
package net.runelite.client.plugins.vortex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.awt.image.BufferedImage;
import java.util.List;
import net.runelite.client.TestHost;
import net.runelite.client.plugins.PluginManager;
import net.runelite.client.ui.ClientToolbar;
import net.runelite.client.ui.NavigationButton;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VortexStatusPluginTest
{
	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	private String userHome;

	@Before
	public void pointHomeAtTheTemporaryFolder()
	{
		userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.getRoot().getPath());
	}

	@After
	public void restoreHome()
	{
		System.setProperty("user.home", userHome);
	}

	@Test
	public void startUpAddsTheVortexButtonAndTheProxyOverlayAndShutDownRemovesThem() throws Exception
	{
		TestHost host = new TestHost();
		ClientToolbar toolbar = host.get(ClientToolbar.class);
		OverlayManager overlays = host.get(OverlayManager.class);

		VortexStatusPlugin plugin = host.start(VortexStatusPlugin.class);

		// The plugin's button is the first and only one on the toolbar.
		NavigationButton button = toolbar.getButtons().get(0);
		assertEquals("Vortex", button.getTooltip());
		assertTrue(button.getPanel() instanceof VortexTopPanel);
		// The proxy overlay is the only overlay registered.
		Overlay overlay = overlays.getOverlays().get(0);
		assertTrue(overlay instanceof VortexProxyOverlay);

		host.get(PluginManager.class).stopPlugin(plugin);
		// Stopping the plugin leaves neither list holding anything.
		assertEquals(List.of(), toolbar.getButtons());
		assertEquals(List.of(), overlays.getOverlays());
		// Without the proxy variables the overlay stays hidden.
		assumeTrue(System.getenv("VORTEX_PROXY_NAME") == null && System.getenv("VORTEX_PROXY_ADDR") == null);
		// A null render means the overlay drew nothing.
		assertNull(overlay.render(new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB).createGraphics()));
	}
}
