/*
 * Draws a compact top-left panel from the plugin's latest HudSnapshot on each render. It shows a
 * title from the synergy formation or spirit mode, a line with the two perk ready flags and a
 * resonance count, then one row per active pet with either HP or an incapacitation countdown. The
 * rows are added to panelComponent and laid out by super.render. Nothing is drawn when the config
 * toggle is off, the snapshot is null or has no pets, or no pet is active.
 */
package net.runelite.client.plugins.unforgecompanion;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;

import javax.inject.Inject;

import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;

/**
 * Compact squad HUD: formation, perk readiness, resonance and the HP of active companions.
 */
class UnforgeCompanionHudOverlay extends OverlayPanel
{
	private static final Color OSRS_GOLD = new Color(255, 209, 102);
	private static final Color OSRS_ORANGE = new Color(255, 152, 31);
	private static final Color OSRS_GREEN = new Color(51, 181, 50);
	private static final Color OSRS_RED = new Color(255, 68, 68);

	private final UnforgeCompanionPlugin plugin;
	private final UnforgeCompanionConfig config;

	@Inject
	private UnforgeCompanionHudOverlay(UnforgeCompanionPlugin plugin, UnforgeCompanionConfig config)
	{
		// Passing the plugin to super ties this overlay to that plugin.
		super(plugin);
		this.plugin = plugin;
		this.config = config;
		setPosition(OverlayPosition.TOP_LEFT);
		setPriority(OverlayPriority.LOW);
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		if (!config.showSquadHud())
		{
			return null;
		}
		UnforgeCompanionPlugin.HudSnapshot snap = plugin.getLatestSnapshot();
		if (snap == null || snap.pets.isEmpty())
		{
			return null;
		}
		// Only active pets are shown; with none active the overlay is hidden.
		boolean hasActive = false;
		for (UnforgeCompanionProtocol.Pet p : snap.pets)
		{
			if (p.active) { hasActive = true; break; }
		}
		if (!hasActive)
		{
			return null;
		}

		// A missing synergy falls back to a freshly built Synergy, so the title, perk and
		// resonance lines still render with its default values.
		UnforgeCompanionProtocol.Synergy syn = snap.synergy != null ? snap.synergy : new UnforgeCompanionProtocol.Synergy();
		panelComponent.getChildren().add(TitleComponent.builder()
			.text(syn.spiritMode ? "Squad (Spirit Mode)" : syn.formation)
			.color(syn.spiritMode ? OSRS_ORANGE : OSRS_GOLD)
			.build());

		// Perk line: Echo / Martyrdom ready flags.
		String perks = (syn.echoReady ? "Echo:RDY " : "Echo:CD  ")
			+ (syn.martyrdomReady ? "Martyr:RDY" : "Martyr:CD");
		panelComponent.getChildren().add(LineComponent.builder()
			.left(perks)
			.leftColor(OSRS_ORANGE)
			.build());

		// Compact Resonance line: count/5.
		int resonance = Math.max(0, Math.min(5, syn.resonanceStacks));
		// The count is clamped to 0..5, so 7 shows "5/5" and -2 shows "0/5"; 4 or more is coloured
		// green.
		panelComponent.getChildren().add(LineComponent.builder()
			.left("Resonance")
			.right(resonance + "/5")
			.leftColor(OSRS_GOLD)
			.rightColor(resonance >= 4 ? OSRS_GREEN : OSRS_ORANGE)
			.build());

		for (UnforgeCompanionProtocol.Pet pet : snap.pets)
		{
			if (!pet.active)
			{
				continue;
			}
			String right;
			Color rightCol;
			// The countdown appears only when the state is INCAPACITATED and time remains; an
			// incapacitated pet with 0 ms left shows its HP instead.
			if ("INCAPACITATED".equals(pet.state) && pet.incapacitatedMs > 0)
			{
				// Rounds up to whole seconds: 1500 ms gives 2499 / 1000 = 2, so "2s", and 1 ms
				// gives "1s".
				right = ((pet.incapacitatedMs + 999) / 1000) + "s";
				rightCol = OSRS_RED;
			}
			else
			{
				right = pet.hp + "/" + pet.maxHp;
				// Green at half HP or more, using integers: hp 25 of 50 gives 50 >= 50, green; hp
				// 24 gives 48, orange.
				rightCol = pet.hp * 2 >= pet.maxHp ? OSRS_GREEN : OSRS_ORANGE;
			}
			panelComponent.getChildren().add(LineComponent.builder()
				.left(pet.name + " (" + shortClass(pet.companionClass) + ")")
				.right(right)
				.rightColor(rightCol)
				.build());
		}
		return super.render(graphics);
	}

	/**
	 * Only TANK and SUPPORT get their own tags; any other value, null included, shows "DPS".
	 */
	private static String shortClass(String cls)
	{
		if ("TANK".equals(cls))
		{
			return "TNK";
		}
		if ("SUPPORT".equals(cls))
		{
			return "SUP";
		}
		return "DPS";
	}
}
