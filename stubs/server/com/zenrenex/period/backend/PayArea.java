package com.zenrenex.period.backend;

import com.zenrenex.period.backend.Backend.Request;

import java.net.URLEncoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

/**
 * Stand-in for the app's back end: Alipay orders for a product (client and WAP) and the check of
 * their payment. Orders are signed (SHA1withRSA) with this server's own key pair: the public key
 * the app checks orders with (alipay/) belongs to a private key that the code does not hold, so
 * the app rejects the orders this server signs and starts no payment. A billing stand-in: both
 * checks answer unpaid; only a test's own call sets a product state.
 */
final class PayArea implements Backend.Area {

	static final String HOST = "http://server.example/billing/";

	/** orders made so far: the last one's out_trade_no */
	private int orders;
	private KeyPair keys;
	private Store store;

	@Override
	public void register(Backend backend) {
		store = backend.store;
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			keys = generator.generateKeyPair();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		backend.on("/billing/get_alipay_order_info/", this::clientOrder);
		backend.on("/billing/verify_alipay_client_result/", r -> Backend.status(0).put("success", false));
		backend.on("/billing/get_alipay_wap_order_info/", this::wapOrder);
		backend.on("/billing/verify_alipay_wap_android_client_result/", r -> Backend.status(0).put("success", false));
	}

	private String sign(String content) throws Exception {
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(keys.getPrivate());
		signature.update(content.getBytes("utf-8"));
		return Base64.getEncoder().encodeToString(signature.sign());
	}

	/** The product of a new order of the request's account; null for an unknown token or product. */
	private String order(Request r) {
		String product = r.param("product");
		if (store.account(r) == null || !BillingArea.CATALOG.containsKey(product)) {
			return null;
		}
		orders++;
		return product;
	}

	private Object clientOrder(Request r) throws Exception {
		String product = order(r);
		if (product == null) {
			return Backend.status(1);
		}
		String info = "out_trade_no=\"" + orders + "\"&subject=\"" + product + "\"&total_fee=\""
				+ BillingArea.CATALOG.get(product)[1] + "\"";
		return Backend.status(0).put("order_info", info).put("signature", sign(info));
	}

	/**
	 * The signed address of the order's WAP cashier page, Alipay's: not served here, as the app's
	 * signature check stops every order before it.
	 */
	private Object wapOrder(Request r) throws Exception {
		if (order(r) == null) {
			return Backend.status(1);
		}
		String url = HOST + "alipay_wap_cashier/?out_trade_no=" + orders + "&token="
				+ URLEncoder.encode(r.param("token"), "utf-8");
		return Backend.status(0).put("order_info_url", url).put("signature", sign(url));
	}
}
