/*
 * Describes an update taken either from a cached local file or from a URL with text content; the
 * flag tells which, and the fields of the other mode stay null.
 */
package com.zenrenex.period.data;

import java.io.File;
import java.io.Serializable;

public class UpdateInfo implements Serializable {

	private static final long serialVersionUID = 5258000861617161789L;

	public boolean useLoacalCacheUpdate;

	public File loaclCacheFile;

	public String content;

	public String url;

	public UpdateInfo(File loaclCacheFile) {
		useLoacalCacheUpdate = true;
		this.loaclCacheFile = loaclCacheFile;
	}

	public UpdateInfo(String url, String content) {
		this.url = url;
		this.content = content;
		useLoacalCacheUpdate = false;
	}

}
