/*
 * Implemented by views that can reload their resources from the current skin.
 */
package com.zenrenex.period.skin;

public interface Skinnable {

	public abstract void applySkin();

}
