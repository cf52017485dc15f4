// Stand-in for the host client: the bindings of the host's own services that the plugins inject (see README).
package net.runelite.client;

import com.google.inject.AbstractModule;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class RuneLiteModule extends AbstractModule
{
	@Override
	protected void configure()
	{
		// The host's one scheduler for background work.
		bind(ScheduledExecutorService.class).toInstance(Executors.newSingleThreadScheduledExecutor(r ->
		{
			Thread thread = new Thread(r, "scheduler");
			thread.setDaemon(true);
			return thread;
		}));
	}
}
