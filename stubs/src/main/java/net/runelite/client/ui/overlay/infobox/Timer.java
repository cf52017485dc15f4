// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.ui.overlay.infobox;

import java.awt.image.BufferedImage;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import lombok.Getter;
import net.runelite.client.plugins.Plugin;

/** Counts down to its end time and is culled there. */
@Getter
public class Timer extends InfoBox
{
	private final Instant startTime;
	private final Instant endTime;

	public Timer(long period, ChronoUnit unit, BufferedImage image, Plugin plugin)
	{
		super(image, plugin);
		startTime = Instant.now();
		endTime = startTime.plus(Duration.of(period, unit));
	}

	@Override
	public String getText()
	{
		long seconds = Math.max(0, Duration.between(Instant.now(), endTime).getSeconds());
		return String.format("%d:%02d", seconds / 60, seconds % 60);
	}

	@Override
	public boolean cull()
	{
		return !Instant.now().isBefore(endTime);
	}
}
