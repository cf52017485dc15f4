// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.input;

import java.awt.event.KeyEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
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
		for (java.awt.event.KeyListener l : listeners)
		{
			if (event.isConsumed())
			{
				return;
			}
			l.keyPressed(event);
		}
	}

	public void processKeyTyped(KeyEvent event)
	{
		for (java.awt.event.KeyListener l : listeners)
		{
			if (event.isConsumed())
			{
				return;
			}
			l.keyTyped(event);
		}
	}

	public void processKeyReleased(KeyEvent event)
	{
		for (java.awt.event.KeyListener l : listeners)
		{
			if (event.isConsumed())
			{
				return;
			}
			l.keyReleased(event);
		}
	}
}
