package com.zenrenex.period.data;

/**
 * Values the app sends with its requests. The device fields are filled by PeriodApplication at
 * start; deviceId stays "-1" until the back end has given this device an id.
 */
public final class AppConstants {
	public static final String VERSION = "1.0";
	public static final String versionCode = "1";
	public static final String appType = "period";
	public static final String analyticsLabel = "period";

	public static String language;
	public static String macAddress;
	public static String deviceInfo;
	public static String androidId;
	public static String timeZoneId;
	public static String deviceIdHash;
	public static String osVersion;
	public static String deviceId = "-1";
}
