/*
 * Listeners sit in a copy-on-write list, so raise walks a snapshot: a listener added or removed
 * during a raise counts from the next raise on.
 */
package com.belronia.mine.EventHandling;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An event that callers listen to; raise calls each listener in the order they were added.
 */
public class Event<M>
{
	private final List<EventListener<M>> Listeners = new CopyOnWriteArrayList<EventListener<M>>();

	public void addListener(EventListener<M> listener)
	{
		Listeners.add(listener);
	}

	public void removeListener(EventListener<M> listener)
	{
		Listeners.remove(listener);
	}

	public void raise(Object sender, M args)
	{
		// A listener that throws ends the loop, and the exception reaches raise's caller.
		for (EventListener<M> listener : Listeners)
			listener.onNotify(sender, args);
	}
}
