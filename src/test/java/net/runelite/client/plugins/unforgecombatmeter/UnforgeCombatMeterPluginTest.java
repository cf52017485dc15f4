/*
 * Tests UnforgeCombatMeterPlugin. Console lines "UNFORGE_DMG|name|damage|kind|target" and NPC
 * hitsplats go into per-character trackers in DamageCounterModel. These feed an overlay and a side
 * panel with a filtered hit log, newest first. Tracker timing is tested separately: a combat ends
 * after twelve idle seconds.
 */
package net.runelite.client.plugins.unforgecombatmeter;

import static net.runelite.client.Panels.buttons;
import static net.runelite.client.Panels.find;
import static net.runelite.client.Panels.labels;
import static net.runelite.client.Panels.panel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.stream.Collectors;
import javax.swing.JComboBox;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Hitsplat;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.client.TestHost;
import net.runelite.client.ui.PluginPanel;
import net.runelite.client.ui.overlay.OverlayManager;
import org.junit.Test;

public class UnforgeCombatMeterPluginTest
{
	/**
	 * Each test instance gets its own host.
	 */
	private final TestHost host = new TestHost();

	@Test
	public void serverHitsShowInTheOverlayAndItsResetClearsThem() throws Exception
	{
		host.player(3200, 3200, 0, 90);
		host.start(UnforgeCombatMeterPlugin.class);
		UnforgeCombatMeterOverlay overlay = (UnforgeCombatMeterOverlay) host.get(OverlayManager.class).getOverlays().get(0);
		// With no hits recorded, the overlay renders nothing.
		assertNull(render(overlay));

		console("UNFORGE_DMG|Tester|25|Fireball ability|Goblin");
		// "oops" is not a number, so this line adds no hit. Neither console line stays in the
		// chat.
		console("UNFORGE_DMG|Tester|oops|normal acc");
		assertTrue(host.client.getMessages().isEmpty());
		List<String> lines = render(overlay);
		assertEquals("Damage Counter", lines.get(0));
		assertEquals("[Player] Tester\tIn Combat", lines.get(1));
		assertEquals("  Total Damage:\t25", lines.get(2));
		assertEquals("  Last Combat:\t25", lines.get(4));

		// The overlay's first menu entry clears the data, so the next hit starts the total again
		// at 7.
		overlay.getMenuEntries().get(0).getCallback().accept(null);
		assertNull(render(overlay));
		console("UNFORGE_DMG|Tester|7|normal acc|Goblin");
		assertEquals("  Total Damage:\t7", render(overlay).get(2));
	}

	@Test
	public void hitsplatsOnNpcsGoToTheLocalPlayerTheAttackerOrCompanion() throws Exception
	{
		host.player(3200, 3200, 0, 90);
		host.start(UnforgeCombatMeterPlugin.class);
		NPC goblin = npc("Goblin");
		Player other = new Player();
		other.setName("Zezima");
		other.setInteracting(goblin);
		host.client.addPlayer(other);

		host.client.setVarp(301, 1);
		// With varp 301 at 1, the local player's 30 counts as ability damage.
		hit(goblin, 30, true);
		host.client.setVarp(301, 0);
		hit(goblin, 20, true);
		// A hitsplat that is not the player's own goes to the player whose target is the goblin,
		// the other player. On the Guard, which no one targets, it goes to "Companion".
		hit(goblin, 17, false);
		hit(npc("Guard"), 9, false);
		// A zero hit and a hitsplat on a player add nothing.
		hit(goblin, 0, true);
		hit(other, 50, true);
		host.client.setTickCount(5);
		console("UNFORGE_DMG|Tester|4|normal acc|Goblin");
		// After the console line in tick 5, this 99 hitsplat is not counted: Tester totals 30 + 20
		// + 4 = 54.
		hit(goblin, 99, true);
		// The companion line adds a tracker that is not a player, checked below.
		console("UNFORGE_COMPANION|PET|1|UmV4|TANK|1|ACTIVE|80|100|0|1");

		DamageCounterModel model = host.get(DamageCounterModel.class);
		CharacterTracker tester = model.getTracker("Tester");
		assertEquals(54, tester.getTotalDamage());
		assertEquals(30, tester.getAbilityDamage());
		assertEquals(17, model.getTracker("Zezima").getTotalDamage());
		assertEquals(9, model.getTracker("Companion").getTotalDamage());
		assertFalse(model.getTracker("Rex").isPlayer());
		assertEquals(1, host.client.getMessages().size());
	}

	@Test
	public void aCombatEndsAfterTwelveIdleSeconds()
	{
		CharacterTracker tracker = new CharacterTracker("Tester", true);
		tracker.addHit(100, "normal acc", "Goblin", 1_000);
		tracker.addHit(50, "normal acc", "Goblin", 3_000);
		tracker.checkIdle(15_000);
		// The two checks fall at and just past 12 s after the last hit at 3 s. The combat ends
		// with 150 damage over 2 s, which is 75 per second.
		tracker.checkIdle(15_001);
		assertEquals(75f, tracker.getDps(), 0.01f);
		assertEquals(150, tracker.getLastCombatDamage());

		// The hit at 40 s starts a new combat, so the last combat is 10 while the total grows to
		// 160.
		tracker.addHit(10, "normal acc", "Goblin", 40_000);
		assertEquals(10, tracker.getLastCombatDamage());
		assertEquals(160, tracker.getTotalDamage());
	}

	@Test
	public void panelCardsAndTheFilteredNewestFirstHitLog() throws Exception
	{
		host.player(3200, 3200, 0, 90);
		host.start(UnforgeCombatMeterPlugin.class);
		// Tester has 100 in three hits (max 60) and the other player has 100 in one, so each holds
		// 50% of the team's damage.
		console("UNFORGE_DMG|Tester|25|Fireball ability|Goblin");
		console("UNFORGE_DMG|Tester|15|normal acc|Guard");
		console("UNFORGE_DMG|Tester|60|normal acc|Goblin");
		console("UNFORGE_DMG|Zezima|100|normal acc|Goblin");
		host.eventBus.post(new GameTick());
		PluginPanel panel = panel(host, "Damage Counter");

		assertTrue(labels(panel).contains("⚔ Pelaaja: Tester"));
		assertEquals(List.of("50% osuus tiimistä  (Osumat: 3, Max: 60)", "50% osuus tiimistä  (Osumat: 1, Max: 100)"),
			find(panel, JProgressBar.class).stream().map(JProgressBar::getString).collect(Collectors.toList()));
		// The log shows the selected player's hits newest first.
		assertEquals(List.of("60 dmg", "15 dmg", "25 dmg"), hits(panel));
		// The "Ability" filter keeps only the "Fireball ability" hit.
		buttons(panel, "Ability").get(0).doClick();
		assertEquals(List.of("25 dmg"), hits(panel));
		// "Kaikki" clears the kind filter, so the search below narrows on its own.
		buttons(panel, "Kaikki").get(0).doClick();
		JTextField search = find(panel, JTextField.class).get(0);
		// The search matches the target ignoring case, so "GUA" finds the Guard hit.
		search.setText("GUA");
		assertEquals(List.of("15 dmg"), hits(panel));
		search.setText("zzz");
		// When nothing matches, the log shows its empty label instead.
		assertTrue(labels(panel).contains("Ei näytettäviä damage-osumia."));
		search.setText("");

		// Choosing the other player switches the log to their single hit.
		find(panel, JComboBox.class).get(0).setSelectedItem("Zezima");
		assertEquals(List.of("100 dmg"), hits(panel));
		// The copy goes to the system clipboard as a header followed by numbered hits.
		buttons(panel, "Kopioi leikepöydälle").get(0).doClick();
		String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		assertTrue(copied.startsWith("Damage Log: Zezima\nTotal Damage: 100\n"));
		assertTrue(copied.endsWith("#1: 100 - normal acc (Goblin)\n"));
	}

	private void console(String line)
	{
		host.client.addChatMessage(ChatMessageType.CONSOLE, "", line, null);
	}

	private NPC npc(String name)
	{
		NPC npc = new NPC();
		npc.setName(name);
		return npc;
	}

	private void hit(net.runelite.api.Actor target, int amount, boolean mine)
	{
		// The flag and its negation are passed as the last two Hitsplat arguments.
		host.eventBus.post(new HitsplatApplied(target, new Hitsplat(amount, mine, !mine)));
	}

	private static List<String> render(UnforgeCombatMeterOverlay overlay)
	{
		// A null size means nothing was drawn, and the test reports that as null.
		if (overlay.render(new BufferedImage(300, 300, BufferedImage.TYPE_INT_ARGB).createGraphics()) == null)
		{
			return null;
		}
		return overlay.getPanelComponent().getDrawn();
	}

	private static List<String> hits(PluginPanel panel)
	{
		// Hit rows are the labels ending in " dmg".
		return labels(panel).stream().filter(l -> l.endsWith(" dmg")).collect(Collectors.toList());
	}
}
