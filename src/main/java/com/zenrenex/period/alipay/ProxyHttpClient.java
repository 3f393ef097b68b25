/*
 * Sends HTTP requests through HttpURLConnection and uses the system default proxy when the active
 * network is mobile. postRequest and downloadFile both call configureProxy first, which may set
 * the shared proxy field. Each then opens its connection through that proxy if one is set and
 * applies the same 30-second connect and read timeouts. Neither throws: postRequest returns null
 * on failure and downloadFile returns false. configureProxy only ever assigns proxy, so once a
 * mobile proxy is found this instance keeps using it on later calls.
 */
package com.zenrenex.period.alipay;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;


import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public final class ProxyHttpClient {

	private int connectTimeout = 30 * 1000;
	private int readTimeout = 30 * 1000;
	/**
	 * Null means a direct connection; only configureProxy sets it.
	 */
	Proxy proxy = null;
	Context context;

	public ProxyHttpClient(Context context) {
		this.context = context;
	}

	/**
	 * Needs context for the connectivity service. Leaves proxy as it is when there is no available
	 * network, when the network is not mobile, or when there is no default host.
	 */
	@SuppressWarnings("deprecation")
	private void configureProxy() {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

		if (networkInfo != null && networkInfo.isAvailable()) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				String host = android.net.Proxy.getDefaultHost();
				int port = android.net.Proxy.getDefaultPort();
				if (host != null) {
					InetSocketAddress proxyAddr = new InetSocketAddress(host, port);
					proxy = new Proxy(Proxy.Type.HTTP, proxyAddr);
				}
			}
		}
	}

	/**
	 * Sends request as the single form field requestData, URL-encoded in UTF-8, and returns the
	 * body read by StreamUtils.readStream. Returns null on any IOException, including a malformed
	 * urlBase.
	 */
	public final String postRequest(String request, String urlBase) {
		configureProxy();
		String response = null;
		HttpURLConnection conn = null;
		List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		requestParams.add(new BasicNameValuePair("requestData", request));
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(requestParams,
					"utf-8");

			URL url = new URL(urlBase);

			if (proxy != null) {
				conn = (HttpURLConnection) url.openConnection(proxy);
			}
			else {
				conn = (HttpURLConnection) url.openConnection();
			}

			conn.setConnectTimeout(ProxyHttpClient.this.connectTimeout);
			conn.setReadTimeout(ProxyHttpClient.this.readTimeout);
			conn.setDoOutput(true);
			conn.addRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
			conn.connect();

			OutputStream os = conn.getOutputStream();
			entity.writeTo(os);
			os.flush();

			InputStream is = conn.getInputStream();
			response = StreamUtils.readStream(is);
			String logInfo = "response " + response;
		}
		catch (IOException e) {
			e.printStackTrace();

		}
		finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return response;
	}

	/**
	 * Copies the response body of urlBase into localPath 1024 bytes at a time. Creates the file if
	 * it is absent and overwrites it if it exists; returns false on any IOException.
	 */
	public final boolean downloadFile(final String urlBase, final String localPath) {
		configureProxy();
		final int bufferLen = 1024;
		HttpURLConnection connection = null;
		try {
			final URL url = new URL(urlBase);

			if (proxy != null) {
				connection = (HttpURLConnection) url.openConnection(proxy);
			}
			else {
				connection = (HttpURLConnection) url.openConnection();
			}

			connection.setConnectTimeout(ProxyHttpClient.this.connectTimeout);
			connection.setReadTimeout(ProxyHttpClient.this.readTimeout);
			connection.setDoInput(true);
			connection.connect();

			InputStream is = connection.getInputStream();

			File file = new File(localPath);
			file.createNewFile();

			OutputStream fos = new FileOutputStream(file);
			byte[] contexts = new byte[bufferLen];
			int len = 0;
			while ((len = is.read(contexts)) > 0) {
				fos.write(contexts, 0, len);
			}
			fos.close();
			is.close();
		}
		catch (final IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
