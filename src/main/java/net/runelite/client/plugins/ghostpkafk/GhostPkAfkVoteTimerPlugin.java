/*
 * Watches game chat messages for a marker carrying an epoch-second expiry and keeps one countdown
 * info box in step with it. onChatMessage parses the marker, removes any earlier timer through
 * clearTimer, and registers a new Timer with a generated icon. shutDown also calls clearTimer, so
 * no box is left behind when the plugin stops. The voteTimer field is the only shared state and is
 * null whenever no box is shown.
 */
package net.runelite.client.plugins.ghostpkafk;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.ChatMessageType;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.infobox.InfoBoxManager;
import net.runelite.client.util.Text;

@PluginDescriptor(
	name = "GhostPK AFK Vote Timer",
	description = "Shows the remaining daily-vote time for AFK skilling access",
	enabledByDefault = true,
	hidden = true,
	loadInSafeMode = true
)
@Singleton
public class GhostPkAfkVoteTimerPlugin extends Plugin
{
	/**
	 * Captures the digits after the colon as epoch seconds; because find() is used, the marker can
	 * sit anywhere in the message.
	 */
	private static final Pattern VOTE_TIMER_MESSAGE = Pattern.compile("AFK_VOTE_UNTIL:(\\d+)");

	@Inject
	private InfoBoxManager infoBoxManager;

	private net.runelite.client.ui.overlay.infobox.Timer voteTimer;

	@Override
	protected void shutDown()
	{
		clearTimer();
	}

	@Subscribe
	public void onChatMessage(ChatMessage event)
	{
		if (event.getType() != ChatMessageType.GAMEMESSAGE)
		{
			return;
		}

		// Tags are stripped first so that colour or image markup cannot split the marker.
		Matcher matcher = VOTE_TIMER_MESSAGE.matcher(Text.removeTags(event.getMessage()));
		if (!matcher.find())
		{
			return;
		}

		long expiresAt = Long.parseLong(matcher.group(1));
		// Example: an expiry of 1,000,600 read at epoch second 1,000,000 gives 600 seconds, a
		// ten-minute timer.
		long secondsRemaining = expiresAt - Instant.now().getEpochSecond();
		// An expiry at or before now hides any existing box instead of showing a zero timer.
		if (secondsRemaining <= 0)
		{
			clearTimer();
			return;
		}

		// Removing the old box first keeps exactly one timer registered when the message arrives
		// again.
		clearTimer();
		voteTimer = new net.runelite.client.ui.overlay.infobox.Timer(secondsRemaining, ChronoUnit.SECONDS, createAfkZoneIcon(), this)
		{
			@Override
			public String getText()
			{
				// Shows hours and minutes, rounded down, so 125.9 minutes left prints as 02:05;
				// Math.max holds it at 00:00 once the end time has passed.
				long remainingMinutes = Math.max(0L, Duration.between(Instant.now(), getEndTime()).toMinutes());
				return String.format("%02d:%02d", remainingMinutes / 60L, remainingMinutes % 60L);
			}
		};
		voteTimer.setTooltip("AFK Zone access remaining");
		infoBoxManager.addInfoBox(voteTimer);
	}

	private BufferedImage createAfkZoneIcon()
	{
		BufferedImage icon = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = icon.createGraphics();
		try
		{
			graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			graphics.setColor(new Color(20, 82, 57));
			graphics.fillRoundRect(1, 1, 30, 30, 7, 7);
			graphics.setColor(new Color(118, 221, 160));
			graphics.drawRoundRect(1, 1, 30, 30, 7, 7);
			graphics.setColor(Color.WHITE);
			graphics.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 10));
			FontMetrics fm = graphics.getFontMetrics();
			// Centres the text: the x offset comes from its width, and the y offset from the line
			// height plus the ascent to reach the baseline.
			graphics.drawString("AFK", (32 - fm.stringWidth("AFK")) / 2, (32 - fm.getHeight()) / 2 + fm.getAscent());
		}
		finally
		{
			graphics.dispose();
		}
		return icon;
	}

	private void clearTimer()
	{
		// The null check makes repeated calls a no-op when no box is shown.
		if (voteTimer != null)
		{
			infoBoxManager.removeInfoBox(voteTimer);
			voteTimer = null;
		}
	}
}
