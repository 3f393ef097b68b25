/*
 * Map entry handed out while iterating a WeakValueHashMap. It wraps the backing HashMap entry and
 * keeps a strong copy of the value read when it was created, so the value cannot vanish while the
 * entry is held. Keys come from the backing entry; equals and hashCode combine the key with that
 * held value.
 */
package com.zenrenex.period.util;

import java.util.Map;

final class WeakEntry implements Map.Entry {
  final WeakValueHashMap map;

  private Object value;

  private Map.Entry entry;

WeakEntry(WeakValueHashMap map, Map.Entry entry, Object value) {
    this.map = map;
    this.entry = entry;
    this.value = value;
  }

  private static boolean objectsEqual(Object obj1, Object obj2) {
    return obj1 == null ? obj2 == null : obj1.equals(obj2);
  }

  public final boolean equals(Object obj) {
    if (obj instanceof Map.Entry) {
      Map.Entry objEntry = (Map.Entry) obj;
      Object objKey = objEntry.getKey(), key = entry.getKey();
      if (objectsEqual(key, objKey)) {
        Object objValue = objEntry.getValue();
        return objectsEqual(value, objValue);
      }
    }
    return false;
  }

  public final Object getKey() {
    return entry.getKey();
  }

  public final Object getValue() {
    return value;
  }

  public final int hashCode() {
    Object key = entry.getKey();
    int h = (key == null ? 0 : key.hashCode());
    h ^= (value != null ? value.hashCode() : 0);
    return h;
  }

  public final Object setValue(Object object) {
    Object oldValue = value;
    value = object;
    // Stores a fresh ValueReference registered with the map's queue, so the new value is still
    // expunged once collected; null is stored as null.
    entry.setValue(object == null ? null : new ValueReference(getKey(), object, map.queue));
    return oldValue;
  }
}
