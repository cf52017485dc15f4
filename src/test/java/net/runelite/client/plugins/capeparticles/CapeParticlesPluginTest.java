/*
 * Checks the cape overlay with hand-built players whose model is a six-vertex cape: a ring of four
 * band vertices, a top, a bottom and one marker face. The local player wears cape 13280 at local
 * point (5000, 5000), and both the player and the camera are set before the plugin starts. Each
 * render draws the first registered overlay onto a fresh image and updates the plugin's particle
 * list. Config changes go through set(), which records each key so that unset() removes it after
 * the test.
 */
package net.runelite.client.plugins.capeparticles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import net.runelite.api.GameState;
import net.runelite.api.ItemComposition;
import net.runelite.api.Model;
import net.runelite.api.Player;
import net.runelite.api.PlayerComposition;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.kit.KitType;
import net.runelite.client.TestHost;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.game.ItemManager;
import net.runelite.client.ui.overlay.OverlayManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CapeParticlesPluginTest
{
	/**
	 * MAX_CAPE_COLOUR is what colourFor must give for this item; FALLBACK is the colour for capes
	 * with no table entry or with useCapeColour off.
	 */
	private static final int MAX_CAPE = 13280;
	private static final int MAX_CAPE_COLOUR = 15254346;
	private static final int FALLBACK = 0xFFBE3C;

	private final TestHost host = new TestHost();
	private final List<String> keys = new ArrayList<>();
	private CapeParticlesPlugin plugin;

	@Before
	public void start() throws Exception
	{
		host.client.setLocalPlayer(player(MAX_CAPE, 5000));
		host.client.setCameraX(5000);
		host.client.setCameraY(4488);
		plugin = host.start(CapeParticlesPlugin.class);
	}

	@After
	public void unset()
	{
		keys.forEach(k -> host.get(ConfigManager.class).unsetConfiguration("capeparticles", k));
	}

	@Test
	public void markersEmitParticlesFromTheMarkerFacesInTheCapeColour()
	{
		// No style is set here, and the marker face alone is expected to emit.
		render();
		assertEquals(3, plugin.getParticles().size());
		for (CapeParticle p : plugin.getParticles())
		{
			assertEquals(5030, p.x, 5);
			assertEquals(5000, p.y, 5);
			assertEquals(MAX_CAPE_COLOUR, p.colour);
		}
	}

	@Test
	public void capesCountByIdOrByAMaxMasterOrCompletionistName()
	{
		host.get(ItemManager.class).addItem(new ItemComposition(9999, "Custom Master cape"));
		host.get(ItemManager.class).addItem(new ItemComposition(9998, "Cape of legends"));
		// Item 9999 counts by the "Master" in its name; "Cape of legends" has none of max, master
		// or completionist; -1 means no cape is worn.
		assertTrue(plugin.wearsCape(player(MAX_CAPE, 0)));
		assertTrue(plugin.wearsCape(player(9999, 0)));
		assertFalse(plugin.wearsCape(player(9998, 0)));
		assertFalse(plugin.wearsCape(player(-1, 0)));
	}

	@Test
	public void arcAndHemGlowDrawAroundThePlayer()
	{
		for (String style : new String[]{"ARC", "HEM_GLOW"})
		{
			set("style", style);
			BufferedImage image = render();
			assertTrue(style, countColour(image, MAX_CAPE_COLOUR) > 0);
			assertTrue(plugin.getParticles().isEmpty());
		}
	}

	@Test
	public void particlesEmitFromTheBand()
	{
		set("style", "PARTICLES");
		render();
		// Four band vertices, fewer than the 8 emitters wanted, 3 particles each.
		assertEquals(12, plugin.getParticles().size());
		// Band vertices sit at height -50, so every particle must start within 15 of it.
		assertTrue(plugin.getParticles().stream().allMatch(p -> p.height > -65 && p.height < -35));
	}

	@Test
	public void particlesAndHemTurnWithThePlayer()
	{
		// An eighth of a turn takes every ring vertex off both axes through the player.
		host.client.getLocalPlayer().setCurrentOrientation(256);
		set("style", "PARTICLES");
		render();
		assertFalse(plugin.getParticles().isEmpty());
		// At 256, a vertex 30 from the centre on an axis moves to about 21 (30 × cos 45°) along
		// each axis, so it is more than 10 off both.
		assertTrue(plugin.getParticles().stream().allMatch(p -> Math.abs(p.x - 5000) > 10 && Math.abs(p.y - 5000) > 10));
		// hemPoints gives [x, y] pairs in local coordinates, and every one must also be off both
		// axes.
		for (float[] h : plugin.hemPoints(host.client.getLocalPlayer()))
		{
			assertTrue(Math.abs(h[0] - 5000) > 10 && Math.abs(h[1] - 5000) > 10);
		}
	}

	@Test
	public void otherPlayersOnlyWhenShown()
	{
		Player other = player(MAX_CAPE, 6000);
		host.client.addPlayer(other);
		render();
		// The other player stands at x 6000, so particles beyond 5900 can only be his.
		assertTrue(plugin.getParticles().stream().anyMatch(p -> p.x > 5900));

		set("showOtherPlayers", "false");
		// capedPlayers reads the config directly, so no render is needed after the change.
		assertEquals(List.of(host.client.getLocalPlayer()), plugin.capedPlayers());
	}

	@Test
	public void colourTableOrFallbackColour()
	{
		assertEquals(MAX_CAPE_COLOUR, plugin.colourFor(player(MAX_CAPE, 0)));
		// 13329 has no colour table entry, so it gets the fallback.
		assertEquals(FALLBACK, plugin.colourFor(player(13329, 0)));
		set("useCapeColour", "false");
		assertEquals(FALLBACK, plugin.colourFor(player(MAX_CAPE, 0)));
	}

	@Test
	public void particlesClearOnLoadingAndHopping()
	{
		for (GameState state : new GameState[]{GameState.LOADING, GameState.HOPPING})
		{
			plugin.getParticles().add(new CapeParticle(5000, 5000, -50, 0, 0, 0, 45, FALLBACK, 5));
			// LOGGED_IN must leave particles alone; only LOADING and HOPPING clear them.
			host.eventBus.post(new GameStateChanged(GameState.LOGGED_IN));
			assertFalse(plugin.getParticles().isEmpty());
			host.eventBus.post(new GameStateChanged(state));
			assertTrue(plugin.getParticles().isEmpty());
		}
	}

	private void set(String key, String value)
	{
		keys.add(key);
		host.get(ConfigManager.class).setConfiguration("capeparticles", key, value);
	}

	private BufferedImage render()
	{
		BufferedImage image = new BufferedImage(512, 334, BufferedImage.TYPE_INT_ARGB);
		host.get(OverlayManager.class).getOverlays().get(0).render(image.createGraphics());
		return image;
	}

	private static int countColour(BufferedImage image, int rgb)
	{
		int n = 0;
		for (int x = 0; x < image.getWidth(); x++)
		{
			for (int y = 0; y < image.getHeight(); y++)
			{
				// Counts a pixel only when it is not fully transparent and its RGB matches
				// exactly, so blended edge pixels don't count.
				n += (image.getRGB(x, y) >>> 24) > 0 && (image.getRGB(x, y) & 0xFFFFFF) == rgb ? 1 : 0;
			}
		}
		return n;
	}

	private static Player player(int cape, int x)
	{
		Player player = new Player();
		PlayerComposition composition = new PlayerComposition();
		composition.setEquipmentId(KitType.CAPE, cape);
		player.setPlayerComposition(composition);
		player.setLocalLocation(new LocalPoint(x, 5000));
		// A ring of four vertices half-way up (the band), a top and a bottom; one marker face on the ring.
		Model m = new Model();
		m.setVerticesX(new float[]{30, 0, -30, 0, 0, 0});
		m.setVerticesY(new float[]{-50, -50, -50, -50, -100, 0});
		m.setVerticesZ(new float[]{0, 30, 0, -30, 0, 0});
		m.setVerticesCount(6);
		// Face 0 joins the top vertex to ring vertices 0 and 1. Face 1 joins ring vertices 0, 1
		// and 2, and is the marker face, set apart by transparency -1, render priority -2 and
		// texture 1.
		m.setFaceIndices1(new int[]{4, 0});
		m.setFaceIndices2(new int[]{0, 1});
		m.setFaceIndices3(new int[]{1, 2});
		m.setFaceCount(2);
		m.setFaceTransparencies(new byte[]{0, -1});
		m.setFaceRenderPriorities(new byte[]{0, -2});
		m.setFaceTextures(new short[]{-1, 1});
		player.setModel(m);
		return player;
	}
}
