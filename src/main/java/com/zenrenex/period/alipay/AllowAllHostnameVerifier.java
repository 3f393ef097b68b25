/*
 * HostnameVerifier whose verify returns true for every hostname and session; it keeps the
 * ProxyHttpClient it was built with in client.
 */
package com.zenrenex.period.alipay;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

final class AllowAllHostnameVerifier implements HostnameVerifier {
	final ProxyHttpClient client;

	AllowAllHostnameVerifier(final ProxyHttpClient inner) {
		this.client = inner;
	}

	@Override
	public final boolean verify(final String hostname, final SSLSession session) {
		return true;
	}

}
