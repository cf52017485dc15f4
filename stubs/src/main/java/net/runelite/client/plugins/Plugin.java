// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Injector;
import com.google.inject.Module;

/** A plugin; it is its own Guice module, so its {@code @Provides} methods serve its injector. */
public abstract class Plugin implements Module
{
	protected Injector injector;

	@Override
	public void configure(Binder binder)
	{
	}

	protected void startUp() throws Exception
	{
	}

	protected void shutDown() throws Exception
	{
	}

	public String getName()
	{
		return getClass().getAnnotation(PluginDescriptor.class).name();
	}
}
