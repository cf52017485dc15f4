/*
 * Drives the companion plugin with console chat lines and checks what its two overlays draw and
 * what its hotkey sends. Each test starts the plugin on a TestHost and feeds UNFORGE_COMPANION
 * lines through console(). It then renders the HUD or the scene overlay into an off-screen image
 * and inspects the result. The three setting keys the tests touch are unset after every test by
 * dropTheSettings.
 */
package net.runelite.client.plugins.unforgecompanion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Polygon;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.List;
import javax.swing.JPanel;
import net.runelite.api.ChatMessageType;
import net.runelite.api.GameState;
import net.runelite.api.NPC;
import net.runelite.client.TestHost;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.input.KeyManager;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import org.junit.After;
import org.junit.Test;

public class UnforgeCompanionPluginTest
{
	/**
	 * JUnit builds a new instance for each test, so every test gets a fresh host; config is that
	 * host's ConfigManager and is shared by the tests and the teardown.
	 */
	private final TestHost host = new TestHost();
	private final ConfigManager config = host.get(ConfigManager.class);

	@After
	public void dropTheSettings()
	{
		// Settings outlive the test in the host's home folder.
		for (String key : new String[]{"showSquadHud", "showTargetRings", "focusAttackHotkey"})
		{
			config.unsetConfiguration("unforgecompanion", key);
		}
	}

	@Test
	public void squadHudShowsTheActivePetsOfTheServerLines() throws Exception
	{
		host.start(UnforgeCompanionPlugin.class);
		UnforgeCompanionHudOverlay hud = overlay(UnforgeCompanionHudOverlay.class);
		// Before any PET line arrives, the HUD draws nothing and render returns null.
		assertNull(render(hud));

		console("UNFORGE_COMPANION|PET|1|UmV4|TANK|1|ACTIVE|80|100|0|-1");
		// An INCAPACITATED pet shows its remaining time instead of hit points; 4200 here appears
		// as 5s in the assertion below.
		console("UNFORGE_COMPANION|PET|2|TWlyYQ==|SUPPORT|1|INCAPACITATED|0|60|4200|-1");
		// A pet whose field after the role is 0 is left out of the HUD, which is why pet 3 has no
		// row.
		console("UNFORGE_COMPANION|PET|3|RmFuZw==|DPS|0|ACTIVE|70|70|0|-1");
		// Without a SYNERGY line the title is plain "Squad" and both abilities read CD with
		// resonance 0/5.
		assertEquals(List.of("Squad", "Echo:CD  Martyr:CD\t", "Resonance\t0/5", "Rex (TNK)\t80/100", "Mira (SUP)\t5s"), render(hud));

		// With these SYNERGY fields the title becomes the formation name and resonance reads 5/5,
		// never above its maximum of 5.
		console("UNFORGE_COMPANION|SYNERGY|V2VkZ2UgRm9ybWF0aW9u|0|1|0|7");
		// A PET line for a known id replaces that pet's row rather than adding a second one.
		console("UNFORGE_COMPANION|PET|1|UmV4|TANK|1|ACTIVE|49|100|0|-1");
		// A non-numeric hit-point field drops the line, so pet 4 gets no row.
		console("UNFORGE_COMPANION|PET|4|Qm8=|DPS|1|ACTIVE|x|100|0|-1");
		assertEquals(List.of("Wedge Formation", "Echo:RDY Martyr:CD\t", "Resonance\t5/5", "Rex (TNK)\t49/100", "Mira (SUP)\t5s"), render(hud));

		console("UNFORGE_COMPANION|SYNERGY|V2VkZ2UgRm9ybWF0aW9u|1|1|1|2");
		// These SYNERGY fields switch the title to the spirit-mode form.
		assertEquals("Squad (Spirit Mode)", render(hud).get(0));
		// Turning the setting off makes render return null even though pets are known.
		config.setConfiguration("unforgecompanion", "showSquadHud", "false");
		assertNull(render(hud));
	}

	@Test
	public void aPetsTargetNpcTileIsRingedInItsRoleColour() throws Exception
	{
		NPC npc = new NPC();
		// A diamond spanning x 84..116 and y 92..108, so its centre is the pixel (100, 100) that
		// centre() samples.
		npc.setCanvasTilePoly(new Polygon(new int[]{84, 100, 116, 100}, new int[]{100, 92, 100, 108}, 4));
		// Index 7 matches the last field of the PET lines below, the pet's target.
		host.client.getTopLevelWorldView().npcs().put(7, npc);
		host.start(UnforgeCompanionPlugin.class);
		UnforgeCompanionSceneOverlay rings = overlay(UnforgeCompanionSceneOverlay.class);
		console("UNFORGE_COMPANION|PET|1|UmV4|TANK|1|ACTIVE|80|100|0|7");

		// A TANK pet rings its target in blue.
		assertRing(new Color(90, 170, 255), centre(rings));
		console("UNFORGE_COMPANION|PET|1|UmV4|SUPPORT|1|ACTIVE|80|100|0|7");
		assertRing(new Color(90, 220, 140), centre(rings));
		// With the active flag 0 no ring is drawn.
		console("UNFORGE_COMPANION|PET|1|UmV4|SUPPORT|0|ACTIVE|80|100|0|7");
		assertNull(centre(rings));
		// The pet is made active again so that only the setting below explains the missing ring.
		console("UNFORGE_COMPANION|PET|1|UmV4|SUPPORT|1|ACTIVE|80|100|0|7");
		config.setConfiguration("unforgecompanion", "showTargetRings", "false");
		assertNull(centre(rings));
	}

	@Test
	public void aBoundHotkeySendsItsCompanionOrder() throws Exception
	{
		// Hotkeys are stored as keycode, a colon, then the modifier mask.
		config.setConfiguration("unforgecompanion", "focusAttackHotkey", KeyEvent.VK_F + ":" + InputEvent.CTRL_DOWN_MASK);
		host.client.setGameState(GameState.LOGGED_IN);
		host.start(UnforgeCompanionPlugin.class);
		// Ctrl+U is pressed too but is not bound, so it must send nothing.
		for (int key : new int[]{KeyEvent.VK_F, KeyEvent.VK_U})
		{
			host.get(KeyManager.class).processKeyPressed(
				new KeyEvent(new JPanel(), KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, key, KeyEvent.CHAR_UNDEFINED));
		}
		// Runs the work the key handler queued on the client thread before the calls are counted.
		host.get(ClientThread.class).drain();
		assertEquals(1, host.client.getScriptCalls().size());
		// The order goes out as a call to script 49 with the command text.
		assertArrayEquals(new Object[]{49, "companion focus"}, host.client.getScriptCalls().get(0));
	}

	private void console(String line)
	{
		// Posts the line as a CONSOLE message with an empty sender name, the form the plugin
		// listens for.
		host.client.addChatMessage(ChatMessageType.CONSOLE, "", line, null);
	}

	private <T extends Overlay> T overlay(Class<T> type)
	{
		// Returns the first registered overlay of the given type and throws if none is registered.
		return host.get(OverlayManager.class).getOverlays().stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
	}

	private static List<String> render(UnforgeCompanionHudOverlay hud)
	{
		// A null render result means the HUD is hidden; otherwise the rows come from the panel's
		// record of what it drew.
		if (hud.render(new BufferedImage(300, 300, BufferedImage.TYPE_INT_ARGB).createGraphics()) == null)
		{
			return null;
		}
		return hud.getPanelComponent().getDrawn();
	}

	/** The faint fill at the NPC's tile; null when nothing is drawn there. */
	private static Color centre(UnforgeCompanionSceneOverlay rings)
	{
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB);
		rings.render(image.createGraphics());
		// Reads the pixel at the polygon's centre with its alpha kept.
		Color c = new Color(image.getRGB(100, 100), true);
		// A fully transparent pixel means nothing was drawn there.
		return c.getAlpha() == 0 ? null : c;
	}

	/** The fill is the role colour, up to the rounding of its low alpha. */
	private static void assertRing(Color role, Color fill)
	{
		// Each channel may differ by up to 4, since the low alpha rounds the colour when it is
		// stored.
		assertTrue(Math.abs(role.getRed() - fill.getRed()) < 5 && Math.abs(role.getGreen() - fill.getGreen()) < 5
			&& Math.abs(role.getBlue() - fill.getBlue()) < 5);
	}
}
