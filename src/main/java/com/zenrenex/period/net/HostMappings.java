package com.zenrenex.period.net;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the back-end host names that the code uses to the host that serves them. The system
 * property "period.backend" (host:port, e.g. 127.0.0.1:8080) points every back-end host at one
 * machine; without it the names are used as written.
 */
public final class HostMappings {
	private static final String[] BACKEND_HOSTS = { "api.example", "server.example",
			"period.example", "portal.example", "records.example", "share.example",
			"skins.example", "tracker.example" };

	public static Map<String, String> hostMap;

	public static void init(Context context) {
		Map<String, String> map = new HashMap<String, String>();
		String backend = System.getProperty("period.backend");
		if (backend != null && backend.length() > 0) {
			for (String host : BACKEND_HOSTS) {
				map.put(host, backend);
			}
		}
		hostMap = map;
	}

	/**
	 * The URL with its host replaced by the mapped one, if any. The mapped host serves plain
	 * HTTP, so a mapped https URL becomes http.
	 */
	public static String map(String url) {
		Map<String, String> map = hostMap;
		if (map != null) {
			int start = url.indexOf("://") + 3;
			int end = start;
			while (end < url.length() && "/:?#".indexOf(url.charAt(end)) < 0) {
				end++;
			}
			String mapped = map.get(url.substring(start, end));
			if (mapped != null) {
				return "http://" + mapped + url.substring(end);
			}
		}
		return url;
	}
}
