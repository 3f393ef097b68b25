/*
 * Walks the backing HashMap's entry set and wraps each entry in a WeakEntry holding its value as
 * read at that moment.
 */
package com.zenrenex.period.util;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

final class WeakEntryIterator implements Iterator {
  final WeakEntrySet entrySet;

  Iterator delegate;

  WeakEntry nextEntry;

  WeakEntryIterator(WeakEntrySet set) {
    entrySet = set;
    delegate = entrySet.map.hashEntrySet.iterator();
    nextEntry = null;
  }

  /**
   * Each call advances the backing iterator and caches the wrapped entry for next; a value already
   * collected is held as null.
   */
  public final boolean hasNext() {
    if (delegate.hasNext()) {
      Map.Entry entry = (Map.Entry) delegate.next();
      ValueReference valueref = (ValueReference) entry.getValue();
      Object value = (valueref == null) ? null : valueref.get();
      nextEntry = new WeakEntry(entrySet.map, entry, value);
      return true;
    } else {
      return false;
    }
  }

  /**
   * When no entry is cached, hasNext fetches one, so next works without a prior hasNext.
   */
  public final Object next() {
    if (nextEntry == null && !hasNext())
      throw new NoSuchElementException();

    WeakEntry entry = nextEntry;
    nextEntry = null;
    return entry;
  }

  public final void remove() {
    delegate.remove();
  }
}
