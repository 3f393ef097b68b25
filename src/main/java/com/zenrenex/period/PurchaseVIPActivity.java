/*
 * When the purchase view calls onShow, opens a payment-method popup. It then starts the payment
 * activity for the chosen method and passes the outcome to onPurchaseResult. Choice 0 sends
 * "client" and any other choice sends "wap". On return, result code 1 counts as success and 0 as
 * cancellation; other codes only reach the superclass.
 */
package com.zenrenex.period;

import android.content.Intent;

import com.zenrenex.period.alipay.AlipayActivity;
import com.zenrenex.period.view.OnToggleSelectedListener;
import com.zenrenex.period.view.ToggleChoicePopup;
import com.umeng.analytics.MobclickAgent;

public class PurchaseVIPActivity extends PurchaseVIPViewActivity implements
		OnToggleSelectedListener {

	@Override
	protected final void onShow() {
		ToggleChoicePopup tcp = new ToggleChoicePopup(this, this);
		tcp.show(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		if (resultCode == 1) {
			MobclickAgent.onEvent(this, "purchase_vip_payment_success");
			onPurchaseResult(true);
		} else if (resultCode == 0) {
			MobclickAgent.onEvent(this, "purchase_vip_payment_cancel");
			onPurchaseResult(false);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onToggleSelected(int method) {
		trackEvent(5);
		Intent intent = new Intent(PurchaseVIPActivity.this,
				AlipayActivity.class);
		intent.putExtra("product", "yueyuejia_vip_3");
		if (method == 0) {
			MobclickAgent.onEvent(this,
					"purchase_vip_method_alpay_client");
			intent.putExtra("method", "client");
		} else {
			MobclickAgent.onEvent(this, "purchase_vip_method_alpay_wap");
			intent.putExtra("method", "wap");
		}
		startActivityForResult(intent, 0);
	}

}
