/*
 * Tests the VIP purchase screen and its payment through AlipayActivity. open loads both products
 * from the test back end and starts PurchaseVIPActivity with them, a vip flag and a fake purchase
 * count of 5. The screen's popups start the payment, and its outcome is handed back with
 * receiveResult. The default locale decides which parts of the page appear, so it is restored
 * after each test. The last test calls the order signature check directly.
 */
package com.zenrenex.period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.zenrenex.period.alipay.AlipayActivity;
import com.zenrenex.period.alipay.RsaSignatureVerifier;
import com.zenrenex.period.data.ProductInfo;
import com.zenrenex.period.net.HttpRequest;
import com.zenrenex.period.net.ProductLoadCallback;
import com.zenrenex.period.net.ProductLoadTask;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The VIP purchase (PurchaseVipPluginItem starts PurchaseVIPActivity for request 4) and its payment through alipay/. */
public class PurchaseVipTest extends ScreenTestBase {

	/** The public key alipay/ checks orders with. */
	private static final String APP_KEY = "MIGfMA0GCSfUKYl8PRVHAUYDD4MVIAYFoYUKnFJ8hzF3DhbqXVW8WTHSk75PVZUWKshraBD7Uhs5IJjeDx3SINujVSJau0kjlvxREK2tARidWGmVbFnz/FKrhC1D2V8reonxGnFAAB3FcRUBRQglejrx+iVltCy0FnGfiV/TLFbWOBNbjAasQ/tvhxUJ/1bpVkxRchE/xS0aYE0TBQITCSUB";

	/**
	 * The JVM-wide default locale is captured at construction because the tests change it.
	 */
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	/** The purchase screen as the plugin grid opens it, with the products the back end lists. */
	private PurchaseVIPActivity open(Boolean vip) throws Exception {
		// The recorded callback's first argument, read as lastArgs[0] on the next line, holds the
		// loaded products.
		run(new ProductLoadTask(context, record(ProductLoadCallback.class), "yueyuejia_vip", "yueyuejia_vip_3"));
		// vip is a Boolean, so tests can pass null as well as false.
		Intent intent = new Intent().putExtra("product_info", (ProductInfo[]) lastArgs[0]).putExtra("is_vip", vip)
				.putExtra("fake_purchase_count", 5);
		return open(PurchaseVIPActivity.class, intent);
	}

	private static AlipayActivity pay(Intent intent) {
		// setup runs the activity's create, start and resume, so the payment begins as soon as it
		// is built.
		return Robolectric.buildActivity(AlipayActivity.class, intent).setup().get();
	}

	@Test
	public void theIntroPaysThroughAlipayAndAnUnsignedOrderBuysNothing() throws Exception {
		String token = signUp();
		Locale.setDefault(Locale.CHINA);
		PurchaseVIPActivity purchase = open(null);
		assertTrue(((TextView) purchase.findViewById(ViewIds.purchaseCountText)).getText().toString().contains("5"));
		// The back end records that the product was shown; the test waits for that upload rather
		// than a fixed delay.
		await(() -> backend.store.accounts.get(token).shownProducts.contains("yueyuejia_vip_3"));

		purchase.findViewById(ViewIds.purchaseButton).performClick();
		// Idling the main looper lets the popup opened by the click appear before its views are
		// searched.
		shadowOf(Looper.getMainLooper()).idle();
		popup(purchase).findViewById(ViewIds.toggleFirstRow).performClick();
		popup(purchase).findViewById(ViewIds.toggleConfirm).performClick();
		// The first row and confirm start the payment with the client method and the
		// yueyuejia_vip_3 product.
		Intent client = shadowOf(purchase).getNextStartedActivity();
		assertEquals("client", client.getStringExtra("method"));
		assertEquals("yueyuejia_vip_3", client.getStringExtra("product"));

		// no Alipay app: the install dialog
		pay(client);
		String installTitle = purchase.getString(StringIds.installDialogTitle);
		await(() -> ShadowAlertDialog.getLatestDialog() != null
				&& installTitle.equals(String.valueOf(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle())));

		// with the Alipay app: the server's order fails the app's signature check
		PackageInfo app = new PackageInfo();
		app.packageName = "com.alipay.android.app";
		// Registering a package under that name with Robolectric's package manager makes the
		// Alipay app look present.
		shadowOf(context.getPackageManager()).installPackage(app);
		AlipayActivity alipay = pay(client);
		await(alipay::isFinishing);
		assertEquals(0, shadowOf(alipay).getResultCode());
		// Result 0 is a failed payment: the screen shows purchaseFailed, and the back end has no
		// purchase recorded for the product.
		shadowOf(purchase).receiveResult(client, 0, null);
		assertEquals(purchase.getString(StringIds.purchaseFailed), ShadowToast.getTextOfLatestToast());
		assertEquals(null, backend.store.accounts.get(token).products.get("yueyuejia_vip_3"));

		// the web page: the same check stops it before the page
		pay(new Intent(client).putExtra("method", "wap"));
		// The wap method fails the same check and shows an error toast.
		await(() -> "error".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void pagesFollowTheLocaleAndThePurchaseAndAPaidVipIsAskedForAnEmail() throws Exception {
		String token = signUp();
		Locale.setDefault(Locale.ENGLISH);
		// Under an English locale, the purchase button and the date line are absent.
		PurchaseVIPActivity unavailable = open(null);
		assertEquals(null, unavailable.findViewById(ViewIds.purchaseButton));
		assertEquals(null, unavailable.findViewById(ViewIds.purchaseDateText));

		Locale.setDefault(Locale.CHINA);
		backend.store.accounts.get(token).products.put("yueyuejia_vip_3", "PURCHASED");
		// With the product purchased on this date, the date line is built from year 2024, the
		// month name March and day 9.
		backend.store.accounts.get(token).purchaseDates.put("yueyuejia_vip_3", java.time.LocalDate.of(2024, 3, 9));
		PurchaseVIPActivity purchased = open(null);
		assertEquals(purchased.getString(StringIds.purchaseDateFormat, 2024, "March", 9),
				((TextView) purchased.findViewById(ViewIds.purchaseDateText)).getText().toString());

		backend.store.accounts.get(token).products.clear();
		// With is_vip false, confirm alone starts the payment, without toggling a row.
		PurchaseVIPActivity intro = open(false);
		intro.findViewById(ViewIds.purchaseButton).performClick();
		popup(intro).findViewById(ViewIds.toggleConfirm).performClick();
		shadowOf(intro).receiveResult(shadowOf(intro).getNextStartedActivity(), 1, null); // a payment this test grants
		// After a granted payment, an account without an email gets a message popup: child 0 holds
		// emailMissingMessage, and child 2 opens RegisterEmailActivity and sets result 1.
		await(() -> popup(intro).findViewById(R.id.message) != null);
		android.view.ViewGroup buttons = (android.view.ViewGroup) popup(intro).findViewById(R.id.button_container);
		assertEquals(intro.getString(StringIds.emailMissingMessage), ((TextView) buttons.getChildAt(0)).getText().toString());
		buttons.getChildAt(2).performClick();
		assertEquals(RegisterEmailActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, shadowOf(intro).getResultCode());
	}

	@Test
	public void ordersAreCheckedWithTheAppsKey() throws Exception {
		String token = signUp();
		JSONObject order = new JSONObject(new HttpRequest().url("http://server.example/billing/get_alipay_order_info/")
				.params("token", token, "product", "yueyuejia_vip_3", "client_time", "1").send());
		String info = order.getString("order_info");
		// the server cannot sign for the app's key (its private key is not in the code)
		assertFalse(RsaSignatureVerifier.verifySignature(info, order.getString("signature"), APP_KEY));
		// A fresh 1024-bit key pair signs the order text with SHA1withRSA, so the verifier is
		// checked with a matching Base64 signature and key.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair keys = generator.generateKeyPair();
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(keys.getPrivate());
		signer.update(info.getBytes("utf-8"));
		String signature = Base64.getEncoder().encodeToString(signer.sign());
		String publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
		assertTrue(RsaSignatureVerifier.verifySignature(info, signature, publicKey));
		// Changing the text after signing must make the same signature and key fail.
		assertFalse(RsaSignatureVerifier.verifySignature(info.replace("12", "1"), signature, publicKey));
	}
}
