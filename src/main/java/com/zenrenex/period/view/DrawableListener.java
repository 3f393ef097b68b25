/*
 * Callbacks reporting whether a RemoteImageDrawable's image failed or finished loading.
 */
package com.zenrenex.period.view;

public interface DrawableListener {
	public void onFailed(RemoteImageDrawable d);

	public void onLoaded(RemoteImageDrawable d);
}
