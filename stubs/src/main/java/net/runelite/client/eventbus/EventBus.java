// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.inject.Singleton;
import lombok.extern.slf4j.Slf4j;

/** Calls each registered object's {@link Subscribe} methods with the events of their parameter type. */
@Slf4j
@Singleton
public class EventBus
{
	private static final class Subscriber
	{
		final Object target;
		final Method method;
		final float priority;

		Subscriber(Object target, Method method)
		{
			this.target = target;
			this.method = method;
			this.priority = method.getAnnotation(Subscribe.class).priority();
		}
	}

	private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

	public void register(Object object)
	{
		for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass())
		{
			for (Method m : c.getDeclaredMethods())
			{
				if (m.isAnnotationPresent(Subscribe.class) && m.getParameterCount() == 1)
				{
					m.setAccessible(true);
					subscribers.add(new Subscriber(object, m));
				}
			}
		}
		subscribers.sort(Comparator.comparingDouble(s -> -s.priority));
	}

	public void unregister(Object object)
	{
		subscribers.removeIf(s -> s.target == object);
	}

	public void post(Object event)
	{
		for (Subscriber s : subscribers)
		{
			// Matching by isInstance lets a supertype parameter receive subclass events in this
			// stub, unlike RuneLite, whose bus dispatches by the event's exact class.
			if (s.method.getParameterTypes()[0].isInstance(event))
			{
				try
				{
					s.method.invoke(s.target, event);
				}
				catch (IllegalAccessException | InvocationTargetException e)
				{
					log.warn("{} failed on {}", s.method, event, e instanceof InvocationTargetException ? e.getCause() : e);
				}
			}
		}
	}
}
