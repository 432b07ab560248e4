/*
 * Generic callback receiving the sender object and event arguments of type M.
 */
package com.belronia.mine.EventHandling;

public interface EventListener<M> {
	public void onNotify(Object sender, M eventArgs);
}
