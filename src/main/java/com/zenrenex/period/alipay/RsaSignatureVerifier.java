/*
 * Checks a Base64 signature over the UTF-8 bytes of content with SHA1WithRSA, using a
 * Base64-encoded X.509 RSA public key. Any exception, such as a bad key or null content, gives
 * false.
 */
package com.zenrenex.period.alipay;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public final class RsaSignatureVerifier {

	public static boolean verifySignature(final String content,
			final String sign, final String key) {
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			byte[] encodKey = Base64Decoder.decode(key);
			PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodKey));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initVerify(pubKey);
			signature.update(content.getBytes("utf-8"));
			return signature.verify(Base64Decoder.decode(sign));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
