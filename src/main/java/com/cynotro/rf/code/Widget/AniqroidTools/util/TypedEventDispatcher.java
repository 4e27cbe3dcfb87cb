package com.cynotro.rf.code.Widget.AniqroidTools.util;

import java.io.Serializable;

/**
 * Implements a typed listener collection
 * implementation done for a better and easier listener object management
 * 
 * wraps a listeners list object
 * methods to add-remove/clear listeners are provided
 * 
 * acts as infrastructure to more complex listener subsystems
 * intended to extend or include object management for firing events
 * 
 *
 * @param <L>
 * @param <E>
 */
public class TypedEventDispatcher<L, E> implements Serializable {
	/**
	 * Changing this breaks reading instances serialized earlier.
	 */
	private static final long serialVersionUID = 6641315501000226425L;

	/**
	 * Final: clear() empties the list, but the list object is never replaced.
	 */
	protected final TypedListenerList<L, E> listeners;
	
	public TypedEventDispatcher(Class<L> clazz) {
		listeners = new TypedListenerList<L, E>(clazz);
	}
	
	/**
	 * adds a new listener on an event object
	 * @param listener
	 * @param e
	 */
	public void addListener(L listener, E e) {
		listeners.add(listener, e);
	}

	/**
	 * adds a new listener on an event object array
	 * @param listener
	 * @param e
	 */
	public void addListener(L listener, E... e) {
		// A single event binds to the one-argument overload. Calling with no events passes an
		// empty array to the list.
		listeners.add(listener, e);
	}
	
	/**
	 * removes a listener from an event object
	 * @param listener
	 * @param e
	 */
	public void removeListener(L listener, E e) {
		listeners.remove(listener, e);
	}

	/**
	 * removes a listener from an event object array
	 * @param listener
	 * @param e
	 */
	public void removeListener(L listener, E... e) {
		listeners.remove(listener, e);
	}

	public void clear() {
		listeners.clear();
	}
}
