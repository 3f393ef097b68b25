/*
 * Serializable bundle of startup values: update info, a time-check flag, a message count, the
 * latest version and a web view flag.
 */
package com.zenrenex.period.data;

import java.io.Serializable;

public class BootSetting implements Serializable {
	private UpdateInfo updateInfo = null;
	private boolean isTimeOK = false;
	private int messageCount = 0;
	private String latestVersion = null;
	private boolean needWebView = false;
	private boolean isNetworkOk = false;

	/**
	 * Also sets isNetworkOk to true; the no-argument constructor leaves every field at its
	 * default, so isNetworkOk is false.
	 */
	public BootSetting(UpdateInfo updateInfo, boolean isTimeOK, int messageCount,
			String latestVersion, boolean needWebView) {
		this.updateInfo = updateInfo;
		this.isTimeOK = isTimeOK;
		this.messageCount = messageCount;
		this.latestVersion = latestVersion;
		this.needWebView = needWebView;
		this.isNetworkOk = true;
	}

	public BootSetting(){

	}
	public final UpdateInfo getUpdateInfo() {
		return updateInfo;
	}

	public final boolean isTimeOK() {
		return isTimeOK;
	}

	public final int getMessageCount() {
		return messageCount;
	}

	public final String getLatestVersion() {
		return latestVersion;
	}

	public final boolean isNeedWebView() {
		return needWebView;
	}
}
