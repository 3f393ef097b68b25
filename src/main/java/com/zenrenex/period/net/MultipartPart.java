package com.zenrenex.period.net;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * One part of a multipart/form-data body: its headers, a blank line and its content. The request
 * writes the boundary lines around it.
 */
public interface MultipartPart {

	int byteLength() throws UnsupportedEncodingException;

	void writeTo(OutputStream out, BytesWrittenListener listener) throws IOException;
}
