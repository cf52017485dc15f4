// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import javax.inject.Singleton;

/** The host's own bindings that Guice cannot make by itself. */
public class RuneLiteModule extends AbstractModule
{
	@Provides
	@Singleton
	ScheduledExecutorService provideScheduledExecutorService()
	{
		return Executors.newSingleThreadScheduledExecutor(task ->
		{
			Thread thread = new Thread(task, "host executor");
			thread.setDaemon(true);
			return thread;
		});
	}
}
