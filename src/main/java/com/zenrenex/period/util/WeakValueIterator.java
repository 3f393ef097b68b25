/*
 * Iterates a WeakValueHashMap's values by running its entry-set iterator and returning each
 * WeakEntry's held value, which is null for collected values.
 */
package com.zenrenex.period.util;

import java.util.Iterator;

final class WeakValueIterator implements Iterator {
  final WeakValueCollection collection;

  private Iterator entryIterator;

  WeakValueIterator(WeakValueCollection collection) {
    this.collection = collection;
    entryIterator = collection.map.entrySet().iterator();
  }

  public final boolean hasNext() {
    return entryIterator.hasNext();
  }

  public final Object next() {
    return ((WeakEntry) entryIterator.next()).getValue();
  }

  public final void remove() {
    // Removes the current entry from the map through the entry iterator.
    entryIterator.remove();
  }
}
