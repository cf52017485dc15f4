/*
 * Each game tick, reads two text widgets from interface WILDERNESS_OVERLAY. When the title starts
 * with the marker "Tournament HUD:", it parses them into a header and four status lines for
 * TournamentHudOverlay, then hides both widgets. The overlay is added in startUp and removed in
 * shutDown, and isVisible plus the getters are the only link between the two classes.
 */
package net.runelite.client.plugins.tournamenthud;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.events.GameTick;
import net.runelite.api.widgets.Widget;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;

@PluginDescriptor(
	name = "GhostPK Tournament HUD",
	description = "Shows tournament lobby, round, opponent and next-round status.",
	tags = {"ghostpk", "tournament", "pvp", "hud"}
)
public class TournamentHudPlugin extends Plugin
{
	private static final int WILDERNESS_OVERLAY = 90;
	private static final int HEADER_TEXT = 49;
	private static final int DETAILS_TEXT = 50;

	@Inject
	private Client client;

	@Inject
	private OverlayManager overlayManager;

	@Inject
	private TournamentHudOverlay overlay;

	// The defaults show until the first successful parse. Later ticks without the marker only
	// clear visible, so the last parsed strings stay in place.
	private boolean visible;
	private String header = "Tournament";
	private String players = "Players: --";
	private String opponent = "Opponent: --";
	private String round = "Round: --";
	private String nextRound = "Next round: --";

	@Override
	protected void startUp()
	{
		overlayManager.add(overlay);
	}

	@Override
	protected void shutDown()
	{
		visible = false;
		overlayManager.remove(overlay);
	}

	@Subscribe
	public void onGameTick(GameTick event)
	{
		Widget title = client.getWidget(WILDERNESS_OVERLAY, HEADER_TEXT);
		Widget details = client.getWidget(WILDERNESS_OVERLAY, DETAILS_TEXT);
		// Both widgets must exist and the title must carry the marker prefix; otherwise the
		// overlay hides for this tick.
		visible = title != null
			&& details != null
			&& title.getText() != null
			&& title.getText().startsWith("Tournament HUD:");

		if (!visible)
		{
			return;
		}

		// The prefix is cut off and tags are stripped, so "Tournament HUD:
		// <col=ff0000>Lobby</col>" becomes "Lobby".
		header = clean(title.getText().substring("Tournament HUD:".length()).trim());
		// The details text is split on <br>, and only the first four pieces are used; null text
		// gives an empty array, so every row takes its default.
		String[] lines = details.getText() == null ? new String[0] : details.getText().split("<br>");
		players = line(lines, 0, "Players: --");
		opponent = line(lines, 1, "Opponent: --");
		round = line(lines, 2, "Round: --");
		nextRound = line(lines, 3, "Next round: --");

		// The overlay draws this information, so the stock widgets are hidden
		title.setHidden(true);
		details.setHidden(true);
	}

	boolean isVisible()
	{
		return visible;
	}

	String getHeader()
	{
		return header;
	}

	String getPlayers()
	{
		return players;
	}

	String getOpponent()
	{
		return opponent;
	}

	String getRound()
	{
		return round;
	}

	String getNextRound()
	{
		return nextRound;
	}

	private static String line(String[] lines, int index, String fallback)
	{
		// A missing row, such as index 3 when the details hold three lines, yields the fallback
		// instead of throwing.
		return index < lines.length ? clean(lines[index]) : fallback;
	}

	private static String clean(String value)
	{
		// Removes every <...> tag, so "<col=ffff00>Round: 2</col>" becomes "Round: 2"; null
		// becomes an empty string.
		return value == null ? "" : value.replaceAll("<[^>]*>", "");
	}
}
