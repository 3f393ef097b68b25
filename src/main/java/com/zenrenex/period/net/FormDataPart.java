/*
 * A text field of a multipart body, written as a Content-Disposition header line, a blank line,
 * the value and a closing CRLF, all UTF-8 encoded. byteLength builds the same string as writeTo,
 * so a caller can sum part sizes before writing. writeTo reports the number of bytes it wrote to
 * the progress listener. Equality and hashing depend on key and value only.
 */
package com.zenrenex.period.net;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * form-data (text data)
 */
public final class FormDataPart implements MultipartPart {
	private String key;
	private String value;

	public FormDataPart(String key, String value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public final int byteLength() throws UnsupportedEncodingException {
		String s = new StringBuilder(256)
				.append(String.format(
						"Content-Disposition: form-data; name=\"%s\"\r\n\r\n",
						key)).append(value).append("\r\n").toString();
		// Counts encoded bytes, not chars: a value of "é" adds 2 bytes, so this formatting must
		// stay identical to the one in writeTo.
		return s.getBytes("utf-8").length;
	}

	@Override
	public final void writeTo(OutputStream out, BytesWrittenListener listener)
			throws IOException {
		String s = new StringBuilder(256)
				.append(String.format(
						"Content-Disposition: form-data; name=\"%s\"\r\n\r\n",
						key)).append(value).append("\r\n").toString();
		byte[] bytes = s.getBytes("utf-8");
		out.write(bytes);
		// The listener is dereferenced unconditionally, so writeTo needs a non-null listener.
		listener.onProgress(bytes.length);
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FormDataPart other = (FormDataPart) obj;
		if (key == null) {
			if (other.key != null)
				return false;
		} else if (!key.equals(other.key))
			return false;
		if (value == null) {
			if (other.value != null)
				return false;
		} else if (!value.equals(other.value))
			return false;
		return true;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		result = prime * result + ((value == null) ? 0 : value.hashCode());
		return result;
	}
	
	@Override
	public final String toString() {
		return "key=" + key + " value=" + value;
	}

}
