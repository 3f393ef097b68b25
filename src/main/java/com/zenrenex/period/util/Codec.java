package com.zenrenex.period.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** One-way encoding of passwords and device ids: the hex MD5 digest of the UTF-8 text. */
public final class Codec {
	public static String encode(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					String.valueOf(text).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
