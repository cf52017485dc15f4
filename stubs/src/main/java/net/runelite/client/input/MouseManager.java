// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.input;

import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import javax.inject.Singleton;

/** Passes the canvas's mouse events to the listeners in order, stopping at a consumed event. */
@Singleton
public class MouseManager
{
	private final List<MouseListener> listeners = new CopyOnWriteArrayList<>();

	public void registerMouseListener(MouseListener listener)
	{
		listeners.add(listener);
	}

	public void registerMouseListener(int position, MouseListener listener)
	{
		listeners.add(Math.min(position, listeners.size()), listener);
	}

	public void unregisterMouseListener(MouseListener listener)
	{
		listeners.remove(listener);
	}

	/** Gives the event to each listener's method of its kind, e.g. {@code MouseListener::mousePressed}. */
	public MouseEvent process(MouseEvent event, BiFunction<MouseListener, MouseEvent, MouseEvent> method)
	{
		for (MouseListener l : listeners)
		{
			if (event.isConsumed())
			{
				break;
			}
			event = method.apply(l, event);
		}
		return event;
	}

	private final List<MouseWheelListener> wheelListeners = new CopyOnWriteArrayList<>();

	public void registerMouseWheelListener(int position, MouseWheelListener listener)
	{
		wheelListeners.add(Math.min(position, wheelListeners.size()), listener);
	}

	public void unregisterMouseWheelListener(MouseWheelListener listener)
	{
		wheelListeners.remove(listener);
	}

	/** Gives a wheel event to the wheel listeners in order, stopping at a consumed event. */
	public java.awt.event.MouseWheelEvent processMouseWheel(java.awt.event.MouseWheelEvent event)
	{
		for (MouseWheelListener l : wheelListeners)
		{
			if (event.isConsumed())
			{
				break;
			}
			event = l.mouseWheelMoved(event);
		}
		return event;
	}
}
