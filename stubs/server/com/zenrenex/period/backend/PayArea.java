package com.zenrenex.period.backend;

import com.zenrenex.period.backend.Backend.Request;
import com.zenrenex.period.backend.Store.Account;

import java.net.URLEncoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's back end: Alipay orders for a product (client and WAP) and the check of
 * their payment. Orders are signed (SHA1withRSA) with this server's own key pair: the public key
 * the app checks orders with (alipay/) belongs to a private key that the code does not hold, so
 * the app rejects the orders this server signs and starts no payment. An order counts as paid
 * only when its payment result says so (client: resultStatus 9000; WAP: the cashier's call-back
 * with result=success); then the account's product is PURCHASED. The payment service stand-in
 * (com.a.a.a) and the cashier page here never say so.
 */
final class PayArea implements Backend.Area {

	static final String HOST = "http://server.example/billing/";

	private static final class Order {
		Account account;
		String product;
	}

	private final List<Order> orders = new ArrayList<Order>();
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
		backend.on("/billing/verify_alipay_client_result/", this::clientResult);
		backend.on("/billing/get_alipay_wap_order_info/", this::wapOrder);
		backend.on("/billing/alipay_wap_cashier/", this::cashier);
		backend.on("/billing/verify_alipay_wap_android_client_result/", this::wapResult);
	}

	private String sign(String content) throws Exception {
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(keys.getPrivate());
		signature.update(content.getBytes("utf-8"));
		return Base64.getEncoder().encodeToString(signature.sign());
	}

	/** A new order of the request's account for its product; null for an unknown token or product. */
	private Order order(Request r) {
		Account account = store.account(r);
		if (account == null || !BillingArea.CATALOG.containsKey(r.param("product"))) {
			return null;
		}
		Order order = new Order();
		order.account = account;
		order.product = r.param("product");
		orders.add(order);
		return order;
	}

	/** The order the request names by out_trade_no, if it is the request's account's. */
	private Order find(Request r, String tradeNo) {
		int index = tradeNo == null || !tradeNo.matches("\\d+") ? -1 : Integer.parseInt(tradeNo) - 1;
		Order order = index >= 0 && index < orders.size() ? orders.get(index) : null;
		return order != null && order.account == store.account(r) ? order : null;
	}

	private static void paid(Order order) {
		order.account.products.put(order.product, "PURCHASED");
		order.account.purchaseDates.put(order.product, LocalDate.now());
	}

	private Object clientOrder(Request r) throws Exception {
		Order order = order(r);
		if (order == null) {
			return Backend.status(1);
		}
		String info = "out_trade_no=\"" + orders.size() + "\"&subject=\"" + order.product + "\"&total_fee=\""
				+ BillingArea.CATALOG.get(order.product)[1] + "\"";
		return Backend.status(0).put("order_info", info).put("signature", sign(info));
	}

	/** client_result: resultStatus={..};memo={..};result={..out_trade_no="n"..} */
	private Object clientResult(Request r) throws Exception {
		String result = String.valueOf(r.param("client_result"));
		Matcher tradeNo = Pattern.compile("out_trade_no=\"(\\d+)\"").matcher(result);
		Order order = find(r, tradeNo.find() ? tradeNo.group(1) : null);
		boolean success = order != null && order.product.equals(r.param("product"))
				&& result.contains("resultStatus={9000}");
		if (success) {
			paid(order);
		}
		return Backend.status(0).put("success", success);
	}

	private Object wapOrder(Request r) throws Exception {
		Order order = order(r);
		if (order == null) {
			return Backend.status(1);
		}
		String url = HOST + "alipay_wap_cashier/?out_trade_no=" + orders.size() + "&token="
				+ URLEncoder.encode(r.param("token"), "utf-8");
		return Backend.status(0).put("order_info_url", url).put("signature", sign(url));
	}

	/** The cashier page: the payment service is not there; its link returns to the app unpaid. */
	private Object cashier(Request r) throws Exception {
		Order order = find(r, r.param("out_trade_no"));
		if (order == null) {
			return null;
		}
		String back = HOST + "verify_alipay_wap_android_client_result/?out_trade_no=" + r.param("out_trade_no")
				+ "&token=" + URLEncoder.encode(r.param("token"), "utf-8") + "&result=fail";
		return "<html><body><p>" + order.product + ": the payment service is not available.</p><a href=\"" + back
				+ "\">Back</a></body></html>";
	}

	private Object wapResult(Request r) throws Exception {
		Order order = find(r, r.param("out_trade_no"));
		boolean success = order != null && "success".equals(r.param("result"));
		if (success) {
			paid(order);
		}
		return Backend.status(0).put("success", success);
	}
}
