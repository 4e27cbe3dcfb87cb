package com.cynotro.rf.code.Widget.AniqroidTools.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Listeners of type L kept per event object of type E; a listener is registered at most once per
 * event.
 *
 * @param <L> listener type
 * @param <E> event type
 */
public class TypedListenerList<L, E> implements Serializable {
	private static final long serialVersionUID = -2906417318612958162L;

	private final Class<L> listenerClass;
	/**
	 * Events are map keys, so they need consistent equals and hashCode.
	 */
	private final HashMap<E, List<L>> listeners = new HashMap<E, List<L>>();

	public TypedListenerList(Class<L> listenerClass) {
		this.listenerClass = listenerClass;
	}

	public void add(L listener, E... events) {
		for (E event : events) {
			List<L> list = listeners.get(event);
			if (list == null) {
				list = new ArrayList<L>();
				listeners.put(event, list);
			}
			// contains uses equals, so equal listeners count once. Passing no events registers
			// nothing.
			if (!list.contains(listener)) {
				list.add(listener);
			}
		}
	}

	public void remove(L listener, E... events) {
		for (E event : events) {
			List<L> list = listeners.get(event);
			if (list != null) {
				list.remove(listener);
				// Empty lists are dropped, so the map only holds events that still have listeners.
				if (list.isEmpty()) {
					listeners.remove(event);
				}
			}
		}
	}

	public void clear() {
		listeners.clear();
	}
}
