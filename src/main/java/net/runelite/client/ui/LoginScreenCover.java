package net.runelite.client.ui;

import java.awt.Component;
import java.util.function.Consumer;

import javax.inject.Singleton;
import javax.swing.SwingUtilities;

/**
 * Holds a component to be shown over the login screen and passes it to the
 * registered host on the Swing event dispatch thread.
 */
@Singleton
public class LoginScreenCover
{
	private Consumer<Component> host;
	private Component cover;

	// registers the consumer that displays the cover
	synchronized void setHost(Consumer<Component> host)
	{
		this.host = host;
		// Delivers any cover shown before a host was set.
		apply();
	}

	public synchronized void show(Component component)
	{
		cover = component;
		apply();
	}

	private void apply()
	{
		// Read under the caller's lock, so each queued task keeps this call's values; tasks run in
		// order, so the latest call wins.
		var target = this.host;
		var shown = this.cover;
		if (target != null)
		{
			SwingUtilities.invokeLater(() -> target.accept(shown));
		}
	}
}
