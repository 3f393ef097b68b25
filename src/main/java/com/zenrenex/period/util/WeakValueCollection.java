/*
 * Values view of a WeakValueHashMap: contains and size go to the map, and iteration unwraps values
 * through WeakValueIterator.
 */
package com.zenrenex.period.util;

import java.util.AbstractCollection;
import java.util.Iterator;

final class WeakValueCollection extends AbstractCollection {
  final WeakValueHashMap map;

  WeakValueCollection(WeakValueHashMap map) {
    this.map = map;
  }

  public final boolean contains(Object o) {
    return map.containsValue(o);
  }

  public final Iterator iterator() {
    return new WeakValueIterator(this);
  }

  public final int size() {
    return map.size();
  }
}
