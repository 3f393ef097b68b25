/*
 * Shows the VIP purchase screen in one of three layouts chosen in onCreate: the purchase date, an
 * intro with a purchase button, or an unavailable notice. Subclasses start the purchase in onShow
 * and report back through onPurchaseResult. On success the activity sets result 1, shows dialog 0
 * and loads the user info. That callback either asks for a missing email or switches to the
 * purchase-date layout. productInfo is picked in onCreate from the intent's product list, and both
 * the layout choice and showPurchaseDate read it.
 */
package com.zenrenex.period;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrenex.period.data.ProductInfo;
import com.zenrenex.period.data.ProductInfo.ProductState;
import com.zenrenex.period.data.ShowableUserInfo;
import com.zenrenex.period.net.ProductStatusListener;
import com.zenrenex.period.net.ProductStatusTask;
import com.zenrenex.period.net.UserInfoCallback;
import com.zenrenex.period.net.UserInfoTask;
import com.zenrenex.period.util.DialogHelper;
import com.zenrenex.period.util.WxfIntents;
import com.zenrenex.period.view.ConfirmPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class PurchaseVIPViewActivity extends BaseActivity implements View.OnClickListener, 
		UserInfoCallback, ProductStatusListener {
	protected ProductInfo productInfo;
	
	protected abstract void onShow();
	
	/**
	 * Replaces the whole content view, so the same method serves both the first layout choice in
	 * onCreate and the switch after a purchase. When no product or no purchase date is known, the
	 * current time is shown instead.
	 */
	private void showPurchaseDate() {
		setContentView(LayoutIds.purchaseVipPurchased);
		Date purchaseDate = null;
		if(productInfo != null) {
			purchaseDate = productInfo.getPurchaseDate();
		}
		if(purchaseDate == null) {
			purchaseDate = new Date();
		}
		TextView purchaseDateText = (TextView) findViewById(ViewIds.purchaseDateText);
		Calendar cal = Calendar.getInstance();
		cal.setTime(purchaseDate);
		// Calendar.MONTH is zero-based, so a March date gives 2, which picks the third entry of
		// the month-name array through DialogHelper.
		purchaseDateText.setText(getString(StringIds.purchaseDateFormat, cal.get(Calendar.YEAR), 
				DialogHelper.getStringArrayItem(this, cal.get(Calendar.MONTH)), 
				cal.get(Calendar.DAY_OF_MONTH)));
		findViewById(ViewIds.wxfButton).setOnClickListener(this);
	}
	
	@Override
	public final void onError(int errCode) { 
		// dismissDialog throws when dialog 0 was never shown, so the exception is swallowed and
		// the error only closes the wait dialog.
		try {
			dismissDialog(0);
		} catch(Exception e) {
			
		}
	}
	
	@Override
	public final void onUserInfoLoaded(ShowableUserInfo userInfo) {
		try {
			dismissDialog(0);
		} catch(Exception e) {
			
		}
		// A null or empty email opens a popup that cannot be cancelled or closed by an outside
		// touch. Its single confirm button goes to PurchaseVipChoiceListener, and the
		// purchase-date layout is not shown.
		if(userInfo.getEmail() == null || "".equals(userInfo.getEmail())) {
			ConfirmPopupWindow popupWindow = new ConfirmPopupWindow(this, new PurchaseVipChoiceListener(this));
			popupWindow.setMessage(getString(StringIds.emailMissingMessage));
			popupWindow.setDetail(false, "");
			popupWindow.addPrimaryButton(StringIds.confirmButton);
			popupWindow.setCancelable(false);
			popupWindow.setCanceledOnTouchOutside(false);
			popupWindow.show(this);
		} else {
			showPurchaseDate();
		}
	}
	
	/**
	 * Called by subclasses once their purchase flow ends. Failure only records event 6 and shows a
	 * toast, leaving the intro layout in place.
	 */
	protected final void onPurchaseResult(boolean success) {
		if(success) {
			// Result 1 reaches the caller even if the user info load fails later; onCreate sets 0
			// on the intro path.
			setResult(1);
			showDialog(0);
			(new UserInfoTask(this, this)).execute();
		} else {
			trackEvent(6);
			Toast.makeText(this, StringIds.purchaseFailed, Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public final void onNetworkError() {
		try {
			dismissDialog(0);
		} catch(Exception e) {
			
		}
	}
	
	@Override
	protected final void onNavigateBack() {
		finish();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == ViewIds.purchaseButton) {
			trackEvent(4);
			MobclickAgent.onEvent(this, "purchase_vip_click");
			onShow();
		}else if(id == ViewIds.wxfButton) {
			// Hands off to the activity started through WxfIntents and closes this screen.
			WxfIntents.startWxfActivity(this, true, true, 3);
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		trackEvent(99);
		
		String language = Locale.getDefault().getLanguage();
		// Only the language code is compared, so any "zh" locale counts as Chinese, whatever its
		// country.
		boolean chineseLanguage = Locale.CHINA.getLanguage().equals(language);
		
		// The first entry whose alias matches is kept; later entries with the same alias are
		// ignored.
		Object[] allProductInfo = (Object[])getIntent().getSerializableExtra("product_info");
		for(int i=0; i<allProductInfo.length; i++) {
			ProductInfo temp = (ProductInfo) allProductInfo[i];
			if("yueyuejia_vip_3".equals(temp.getProductAlias())) {
				productInfo = temp;
				break;
			}
		}
		boolean isVip = getIntent().getBooleanExtra("is_vip", false);
		// Branch order: a VIP flag or a purchased state shows the date; otherwise any state but
		// sold out shows the intro. Everything else, including every non-Chinese locale, gets the
		// unavailable layout.
		if(chineseLanguage && (isVip || 
				productInfo.getState() == ProductState.PURCHASED)) {
			trackEvent(1);
			showPurchaseDate();
		} else if(chineseLanguage && productInfo.getState() != ProductState.SOLDOUT) {
			trackEvent(3);
			setContentView(LayoutIds.purchaseVipIntro);
			// Defaults to 8 when the intent has no count; the formatted string is parsed as HTML.
			int fakePurchaseCount = getIntent().getIntExtra("fake_purchase_count", 8);
			TextView purchaseNumText = (TextView) findViewById(ViewIds.purchaseCountText);
			purchaseNumText.setText(Html.fromHtml(getResources().getString(StringIds.purchaseCountFormat, fakePurchaseCount)));
			findViewById(ViewIds.purchaseButton).setOnClickListener(this);
			MobclickAgent.onEvent(this, "purchase_vip_show");
			// Stays 0 unless onPurchaseResult later reports success.
			setResult(0);
			(new ProductStatusTask(this, this, "yueyuejia_vip_3")).execute();
		} else {
			trackEvent(2);
			setContentView(LayoutIds.purchaseVipUnavailable);
		}

		setLeftIcon(DrawableIds.backIcon, DrawableIds.titleButtonBackground);
	}
}
