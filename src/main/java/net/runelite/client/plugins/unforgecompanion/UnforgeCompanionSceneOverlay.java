/*
 * Each frame, outlines the tile of every active companion pet's current target NPC. render reads
 * the plugin's latest HUD snapshot, resolves each target index in the client's top-level world
 * view, and colors the tile polygon by the pet's class string. Nothing is drawn while the config
 * toggle is off or before any snapshot exists.
 */
package net.runelite.client.plugins.unforgecompanion;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.WorldView;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayUtil;

/**
 * World overlay that outlines each companion's current target tile, colored
 * to match the pet's class role.
 */
class UnforgeCompanionSceneOverlay extends Overlay
{
	private static final Color TANK_COLOR = new Color(90, 170, 255);
	private static final Color SUPPORT_COLOR = new Color(90, 220, 140);
	private static final Color DPS_COLOR = new Color(255, 152, 31);

	private final Client client;
	private final UnforgeCompanionPlugin plugin;
	private final UnforgeCompanionConfig config;

	@Inject
	private UnforgeCompanionSceneOverlay(Client client, UnforgeCompanionPlugin plugin,
		UnforgeCompanionConfig config)
	{
		super(plugin);
		this.client = client;
		this.plugin = plugin;
		this.config = config;
		// Dynamic position with the above-scene layer lets polygons be drawn straight in canvas
		// coordinates over the game world.
		setPosition(OverlayPosition.DYNAMIC);
		setLayer(OverlayLayer.ABOVE_SCENE);
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		if (!config.showTargetRings())
		{
			return null;
		}
		UnforgeCompanionPlugin.HudSnapshot snap = plugin.getLatestSnapshot();
		if (snap == null)
		{
			return null;
		}
		WorldView wv = client.getTopLevelWorldView();
		if (wv == null)
		{
			return null;
		}
		for (UnforgeCompanionProtocol.Pet pet : snap.pets)
		{
			// A negative index means the pet has no target.
			if (!pet.active || pet.targetNpcIndex < 0)
			{
				continue;
			}
			// The index may no longer resolve to an NPC, so null results are skipped.
			NPC npc = wv.npcs().byIndex(pet.targetNpcIndex);
			if (npc == null)
			{
				continue;
			}
			// Can return null, so tiles without a canvas projection are not drawn.
			Polygon poly = npc.getCanvasTilePoly();
			if (poly != null)
			{
				OverlayUtil.renderPolygon(graphics, poly, roleColor(pet.companionClass));
			}
		}
		return null;
	}

	/**
	 * The match is case-sensitive, and any other value, including null or "tank", gets the DPS
	 * color.
	 */
	private static Color roleColor(String cls)
	{
		if ("TANK".equals(cls))
		{
			return TANK_COLOR;
		}
		if ("SUPPORT".equals(cls))
		{
			return SUPPORT_COLOR;
		}
		return DPS_COLOR;
	}
}
