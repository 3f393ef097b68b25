/*
 * Weak reference to a map value that also remembers its key, so WeakValueHashMap can find the
 * entry once the reference is enqueued. Equality and hash follow the referent, so references to
 * equal values are equal, and a cleared reference hashes to 0.
 */
package com.zenrenex.period.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

final class ValueReference extends WeakReference {
  Object key;

  /**
   * Form with no key and no queue, used by containsValue to compare values.
   */
  ValueReference(Object o) {
    super(o);
  }

  ValueReference(Object key, Object value, ReferenceQueue queue) {
    super(value, queue);
    this.key = key;
  }

  public final boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (!(object instanceof ValueReference)) {
      return false;
    }
    Object value1 = get(), value2 = ((ValueReference) object).get();
    if (value1 == value2) {
      return true;
    }
    if (value1 == null || value2 == null) {
      return false;
    }
    return value1.equals(value2);
  }

  public final int hashCode() {
    Object value = get();
    return value == null ? 0 : value.hashCode();
  }
}
