/*
 * Entry-set view of a WeakValueHashMap, built on the backing entry set that the map stores in
 * hashEntrySet before this set is created. Iteration expunges stale entries first and then wraps
 * the backing entries. size and isEmpty are found by iterating, and remove goes through the map's
 * own get, containsKey and remove.
 */
package com.zenrenex.period.util;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

final class WeakEntrySet extends AbstractSet {
  final WeakValueHashMap map;

  private WeakEntrySet(WeakValueHashMap map) {
    this.map = map;
  }

  /**
   * Sums key hash XOR reference hash over entries that hold a reference; a cleared reference adds
   * just the key hash, since it hashes to 0.
   */
  public final int hashCode() {
    int h = 0;
    for (Iterator i = map.hashEntrySet.iterator(); i.hasNext();) {
      Map.Entry entry = (Map.Entry) i.next();
      ValueReference ref = (ValueReference) entry.getValue();
      if (ref != null) {
        Object key = entry.getKey();
        h += (key == null ? 0 : key.hashCode()) ^ ref.hashCode();
      }
    }
    return h;
  }

  public final boolean isEmpty() {
    return !iterator().hasNext();
  }

  public final Iterator iterator() {
    map.expungeStaleEntries();
    return new WeakEntryIterator(this);
  }

  public final boolean remove(Object object) {
    if (object instanceof Map.Entry) {
      Map.Entry entry = (Map.Entry) object;
      Object key = entry.getKey();
      Object value = entry.getValue();
      Object matchingValue = map.get(key);
      // Null from get can mean a missing key or a null or collected value; containsKey tells these
      // apart, so a null-valued entry is removed only when its key is present.
      if (matchingValue == null) {
        if (value == null && map.containsKey(key)) {
          map.remove(key);
          return true;
        } else {
          return false;
        }
      }
      boolean matches = matchingValue.equals(value);
      if (matches) {
        map.remove(key);
      }
      return matches;
    }
    return false;
  }

  public final int size() {
    int size = 0;
    for (Iterator i = iterator(); i.hasNext();) {
      size++;
      i.next();
    }
    return size;
  }

  /**
   * The byte argument is ignored.
   */
  WeakEntrySet(WeakValueHashMap map , byte b) {
    this(map);
  }
}
