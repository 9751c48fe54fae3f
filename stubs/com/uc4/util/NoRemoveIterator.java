/*
 * Stand-in for the UC4 Java API, which no registry serves: an iterator whose remove is refused.
 */
package com.uc4.util;

import java.util.Iterator;

public class NoRemoveIterator<E> implements Iterator<E> {

	private final Iterator<E> iterator;

	public NoRemoveIterator(Iterator<E> iterator) {
		this.iterator = iterator;
	}

	public boolean hasNext() {
		return iterator.hasNext();
	}

	public E next() {
		return iterator.next();
	}
}
