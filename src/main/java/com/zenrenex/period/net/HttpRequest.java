package com.zenrenex.period.net;

import com.zenrenex.period.data.AppConstants;
import com.zenrenex.period.util.Codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * One request to the back end (or to any image URL), sent over HttpURLConnection. The URL's
 * host goes through HostMappings. Name/value parameters are sent as a form POST, parts as
 * multipart/form-data, and a request with neither is a GET. Every request carries the device id
 * (header Device-Id). Two requests are equal when their URLs are.
 */
public final class HttpRequest {
	private static final String BOUNDARY = "PeriodFormBoundary7MA4YWxk";

	private String url;
	private ArrayList<String> params = new ArrayList<String>();
	private ArrayList<MultipartPart> parts = new ArrayList<MultipartPart>();
	// body length of the last response, -1 when not known
	int length = -1;

	public HttpRequest setUrl(String url) {
		this.url = url;
		return this;
	}

	public HttpRequest url(String url) {
		return setUrl(url);
	}

	/** Name/value pairs: name1, value1, name2, value2, ... */
	public HttpRequest setParams(String... nameValues) {
		params.addAll(Arrays.asList(nameValues));
		return this;
	}

	public HttpRequest params(String... nameValues) {
		return setParams(nameValues);
	}

	public HttpRequest addParams(String... nameValues) {
		return setParams(nameValues);
	}

	public HttpRequest param(String name, String value) {
		return setParams(name, value);
	}

	public HttpRequest addParts(MultipartPart... newParts) {
		parts.addAll(Arrays.asList(newParts));
		return this;
	}

	public HttpRequest form(MultipartPart... newParts) {
		return addParts(newParts);
	}

	public HttpRequest multipart(MultipartPart... newParts) {
		return addParts(newParts);
	}

	/** Sends the request; returns the response body. */
	public String execute() throws IOException {
		return execute(null);
	}

	public String send() throws IOException {
		return execute(null);
	}

	public String request() throws IOException {
		return execute(null);
	}

	/** The response body, or null when the request failed. */
	public String getString() {
		try {
			return execute(null);
		} catch (IOException e) {
			return null;
		}
	}

	/** Sends the request, reporting the upload of its parts as a fraction 0..1. */
	public String execute(UploadProgressListener listener) throws IOException {
		return read(openStream(listener), null);
	}

	/** Sends the request, reporting the download of the response in percent. */
	public String send(DownloadProgressListener listener) throws IOException {
		return read(openStream(null), listener);
	}

	public InputStream openStream() throws IOException {
		return openStream(null);
	}

	/** The response body as a stream, or null when the request failed. */
	public InputStream getStream() {
		try {
			return openStream(null);
		} catch (IOException e) {
			return null;
		}
	}

	/** A file name for caching this request's response. */
	public String getCacheName() {
		return Codec.encode(url);
	}

	private InputStream openStream(UploadProgressListener listener) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(HostMappings.map(url)).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		conn.setRequestProperty("Device-Id", AppConstants.deviceId);
		if (!parts.isEmpty()) {
			int total = 0;
			for (MultipartPart part : parts) {
				total += ("--" + BOUNDARY + "\r\n").length() + part.byteLength();
			}
			total += ("--" + BOUNDARY + "--\r\n").length();
			conn.setDoOutput(true);
			conn.setFixedLengthStreamingMode(total);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			OutputStream out = conn.getOutputStream();
			UploadProgress progress = new UploadProgress(total, listener);
			for (MultipartPart part : parts) {
				byte[] line = ("--" + BOUNDARY + "\r\n").getBytes("utf-8");
				out.write(line);
				progress.onProgress(line.length);
				part.writeTo(out, progress);
			}
			byte[] end = ("--" + BOUNDARY + "--\r\n").getBytes("utf-8");
			out.write(end);
			progress.onProgress(end.length);
			out.close();
		} else if (!params.isEmpty()) {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i + 1 < params.size(); i += 2) {
				String value = params.get(i + 1);
				body.append(i == 0 ? "" : "&").append(URLEncoder.encode(params.get(i), "utf-8"))
						.append('=').append(URLEncoder.encode(value == null ? "" : value, "utf-8"));
			}
			byte[] bytes = body.toString().getBytes("utf-8");
			conn.setDoOutput(true);
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
		}
		InputStream in = conn.getInputStream();
		length = conn.getContentLength();
		return in;
	}

	private String read(InputStream in, DownloadProgressListener listener) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				if (listener != null && length > 0) {
					listener.setDownloadProgress(out.size() * 100 / length);
				}
			}
			return out.toString("utf-8");
		} finally {
			in.close();
		}
	}

	/** Sums the bytes the parts write and reports them as a fraction of the whole body. */
	private static final class UploadProgress implements BytesWrittenListener {
		private final int total;
		private final UploadProgressListener listener;
		private int written;

		UploadProgress(int total, UploadProgressListener listener) {
			this.total = total;
			this.listener = listener;
		}

		@Override
		public void onProgress(int bytesWritten) {
			written += bytesWritten;
			if (listener != null) {
				listener.onProgress((float) written / total);
			}
		}
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof HttpRequest && String.valueOf(url).equals(String.valueOf(((HttpRequest) obj).url));
	}

	@Override
	public int hashCode() {
		return String.valueOf(url).hashCode();
	}
}
