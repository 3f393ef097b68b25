/*
 * Writes one file as a multipart form-data part: a header naming the field and file, the raw file
 * bytes, then CRLF. Each write is reported to a progress listener.
 */
package com.zenrenex.period.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * form-data (file)
 */
public final class FileParam implements MultipartPart {
	private String key;
	private File file;

	public FileParam(String key, File file) {
		this.key = key;
		this.file = file;
	}

	private byte[] header() throws UnsupportedEncodingException {
		return String.format("Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n", key, file.getName()).getBytes("utf-8");
	}

	@Override
	public final int byteLength() throws UnsupportedEncodingException {
		// Must equal what writeTo writes, since HttpRequest sums these lengths for fixed-length
		// streaming; for example, 120 header bytes and a 5000-byte file give 5122.
		return header().length + (int) file.length() + 2;
	}

	@Override
	public final void writeTo(OutputStream out, BytesWrittenListener listener) throws IOException {
		byte[] bytes = header();
		out.write(bytes);
		listener.onProgress(bytes.length);
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				listener.onProgress(n);
			}
		} finally {
			in.close();
		}
		// The closing CRLF, counted as the 2 in byteLength.
		out.write("\r\n".getBytes("utf-8"));
		listener.onProgress(2);
	}
}
