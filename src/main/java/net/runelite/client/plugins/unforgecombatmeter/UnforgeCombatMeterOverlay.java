/*
 * Draws a top-left panel listing each tracked character's damage, rebuilt from model snapshots on
 * every frame. It stays hidden unless the overlay is enabled and some tracker has damage or is in
 * combat. When shown, players always appear, while companions appear only when they have damage or
 * are fighting, with dashed lines between entries. A Reset entry on the overlay's menu clears all
 * trackers and the session clock.
 */
package net.runelite.client.plugins.unforgecombatmeter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.text.DecimalFormat;
import java.util.List;

import javax.inject.Inject;

import net.runelite.api.MenuAction;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;

public class UnforgeCombatMeterOverlay extends OverlayPanel
{
	private static final DecimalFormat DPS_FORMAT = new DecimalFormat("#,##0.0");
	private static final Color ACCENT_PLAYER = new Color(54, 227, 155);
	private static final Color ACCENT_COMPANION = new Color(255, 152, 31);
	private static final Color COMBAT_ACTIVE_COLOR = new Color(255, 85, 85);

	private final UnforgeCombatMeterPlugin plugin;
	private final UnforgeCombatMeterConfig config;
	private final DamageCounterModel model;

	@Inject
	public UnforgeCombatMeterOverlay(UnforgeCombatMeterPlugin plugin, UnforgeCombatMeterConfig config, DamageCounterModel model)
	{
		super(plugin);
		this.plugin = plugin;
		this.config = config;
		this.model = model;
		setPosition(OverlayPosition.TOP_LEFT);
		// Reset goes through resetAll, so every tracker and the session start time are cleared
		// together.
		addMenuEntry(MenuAction.RUNELITE_OVERLAY, "Reset", "Combat counter", (e) -> model.resetAll());
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		if (!config.showOverlay())
		{
			return null;
		}

		List<CharacterTracker> trackers = model.getAllTrackers();
		if (trackers.isEmpty())
		{
			return null;
		}

		// Nothing is drawn until at least one tracker has damage or an open encounter, for example
		// right after a reset.
		boolean hasAnyDamage = false;
		for (CharacterTracker tracker : trackers)
		{
			if (tracker.getTotalDamage() > 0 || tracker.isInCombat())
			{
				hasAnyDamage = true;
				break;
			}
		}

		if (!hasAnyDamage)
		{
			return null;
		}

		// The panel is rebuilt from scratch each frame, so the previous rows have to be dropped
		// first.
		panelComponent.getChildren().clear();
		panelComponent.getChildren().add(TitleComponent.builder().text("Damage Counter").color(Color.WHITE).build());

		boolean first = true;
		for (CharacterTracker tracker : trackers)
		{
			// Companions that are idle with no damage are skipped, while a player's box is kept
			// even at zero.
			if (!tracker.isPlayer() && tracker.getTotalDamage() == 0 && !tracker.isInCombat())
			{
				continue;
			}

			// A separator goes before every box except the first one drawn.
			if (!first)
			{
				panelComponent.getChildren().add(LineComponent.builder().left("-------------------------").leftColor(ColorScheme.DARK_GRAY_COLOR.darker()).build());
			}
			first = false;

			String roleLabel = tracker.isPlayer() ? "Player" : "Companion";
			Color nameColor = tracker.isPlayer() ? ACCENT_PLAYER : ACCENT_COMPANION;
			String statusText = tracker.isInCombat() ? "In Combat" : "Idle";
			Color statusColor = tracker.isInCombat() ? COMBAT_ACTIVE_COLOR : ColorScheme.LIGHT_GRAY_COLOR;

			panelComponent.getChildren().add(LineComponent.builder()
				.left("[" + roleLabel + "] " + tracker.getName())
				.leftColor(nameColor)
				.right(statusText)
				.rightColor(statusColor)
				.build());

			panelComponent.getChildren().add(LineComponent.builder()
				.left("  Total Damage:")
				.leftColor(Color.LIGHT_GRAY)
				.right(String.format("%,d", tracker.getTotalDamage()))
				.rightColor(Color.WHITE)
				.build());

			// DPS comes from getDps, which falls back to the last finished encounter while the
			// character is idle.
			if (config.showDps())
			{
				panelComponent.getChildren().add(LineComponent.builder()
					.left("  DPS:")
					.leftColor(Color.LIGHT_GRAY)
					.right(DPS_FORMAT.format(tracker.getDps()))
					.rightColor(new Color(255, 224, 102))
					.build());
			}

			if (config.showLastCombat())
			{
				panelComponent.getChildren().add(LineComponent.builder()
					.left("  Last Combat:")
					.leftColor(Color.LIGHT_GRAY)
					.right(String.format("%,d", tracker.getLastCombatDamage()))
					.rightColor(new Color(100, 181, 246))
					.build());
			}
		}

		return super.render(graphics);
	}
}
