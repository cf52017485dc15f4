// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.input;

import java.awt.event.KeyEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import javax.inject.Singleton;

/** Passes the canvas's key events to the listeners in order, stopping at a consumed event. */
@Singleton
public class KeyManager
{
	private final List<java.awt.event.KeyListener> listeners = new CopyOnWriteArrayList<>();

	public void registerKeyListener(java.awt.event.KeyListener listener)
	{
		listeners.add(listener);
	}

	public void unregisterKeyListener(java.awt.event.KeyListener listener)
	{
		listeners.remove(listener);
	}

	public void processKeyPressed(KeyEvent event)
	{
		process(event, java.awt.event.KeyListener::keyPressed);
	}

	public void processKeyTyped(KeyEvent event)
	{
		process(event, java.awt.event.KeyListener::keyTyped);
	}

	public void processKeyReleased(KeyEvent event)
	{
		process(event, java.awt.event.KeyListener::keyReleased);
	}

	private void process(KeyEvent event, BiConsumer<java.awt.event.KeyListener, KeyEvent> method)
	{
		for (java.awt.event.KeyListener l : listeners)
		{
			if (event.isConsumed())
			{
				return;
			}
			method.accept(l, event);
		}
	}
}
