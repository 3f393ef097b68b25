/*
 * Values are wrapped in ValueReference objects registered with queue. expungeStaleEntries polls
 * cleared references and removes a key only while the map still holds that exact reference, so a
 * newer put for the key survives. put and containsKey expunge first, and size counts through the
 * entry set, whose iterator expunges too. hashEntrySet is filled lazily by entrySet, which must
 * run before the set or its iterators read it.
 */
package com.zenrenex.period.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

/**
 * HashMap whose values are held through weak references; entries whose values
 * have been garbage collected are dropped.
 */
public class WeakValueHashMap extends HashMap {
	ReferenceQueue queue = new ReferenceQueue<Object>();
	Set hashEntrySet = null;

	private static Object dereference(WeakReference ref) {
		return ref == null ? null : ref.get();
	}

	/** Removes the entries whose values have been collected. */
	final void expungeStaleEntries() {
		ValueReference ref;
		while ((ref = (ValueReference) (queue.poll())) != null)
			if (super.get(ref.key) == ref)
				super.remove(ref.key);
	}

	@Override
	public boolean containsKey(Object key) {
		expungeStaleEntries();
		return super.containsKey(key);
	}

	@Override
	public boolean containsValue(Object value) {
		// A key-less ValueReference compares by referent, so the backing map matches stored
		// references to equal values; null matches entries stored as null.
		return super
				.containsValue(value == null ? null : new ValueReference(value));
	}

	private Set entrySet = null;

	@Override
	public Set entrySet() {
		if (entrySet == null) {
			// Kept for WeakEntrySet and its iterator, which walk the raw ValueReference entries.
			hashEntrySet = super.entrySet();
			entrySet = new WeakEntrySet(this, (byte) 0);
		}
		return entrySet;
	}

	@Override
	public Object get(Object key) {
		// A missing key, a null value and a collected value all give null.
		return dereference((WeakReference) super.get(key));
	}

	@Override
	public boolean isEmpty() {
		return size() == 0;
	}

	@Override
	public Object put(Object key, Object value) {
		expungeStaleEntries();
		// Returns the previous value, or null when there was none or it was already collected.
		return dereference((ValueReference) super
				.put(key, value == null ? null : new ValueReference(key, value,
						queue)));
	}

	@Override
	public Object remove(Object key) {
		return dereference((WeakReference) super.remove(key));
	}

	@Override
	public int size() {
		return entrySet().size();
	}

	private transient Collection values = null;

	@Override
	public Collection values() {
		if (values == null)
			values = new WeakValueCollection(this);
		return values;
	}
}
