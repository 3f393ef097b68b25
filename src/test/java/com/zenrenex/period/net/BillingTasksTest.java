/*
 * Runs the billing tasks against the test back end. VIP status and product state stay unpaid until
 * the back end's record for the account marks a product purchased. An unknown token or an
 * unreachable back end is reported through each task's error callbacks.
 */
package com.zenrenex.period.net;

import static org.junit.Assert.assertEquals;

import com.zenrenex.period.data.ProductInfo;
import com.zenrenex.period.data.ProductInfo.ProductState;

import org.junit.Test;

public class BillingTasksTest extends BackendTestBase {

	/**
	 * Loads both product ids; the caller reads index 1 as "yueyuejia_vip_3".
	 */
	private ProductInfo[] load() throws Exception {
		run(new ProductLoadTask(context, record(ProductLoadCallback.class), "yueyuejia_vip", "yueyuejia_vip_3"));
		return (ProductInfo[]) lastArgs[0];
	}

	@Test
	public void productsStayUnpaidUntilBought() throws Exception {
		String token = signUp();
		assertEquals("onVipChecked false", run(new VipCheckTask(context, record(VipCheckListener.class))));
		run(new ProductStatusTask(context, record(ProductStatusListener.class), "yueyuejia_vip_3"));
		// A status query for a product that has not been bought makes no callback at all.
		assertEquals(0, calls.size());

		// Marks the purchase directly in the back end's account store, standing in for a completed
		// payment.
		backend.store.accounts.get(token).products.put("yueyuejia_vip_3", "PURCHASED");
		assertEquals(ProductState.PURCHASED, load()[1].getState());
		assertEquals("onVipChecked true", run(new VipCheckTask(context, record(VipCheckListener.class))));
	}

	@Test
	public void anUnknownTokenOrNoNetworkIsAnError() throws Exception {
		stranger();
		// With an unknown token, VipCheckTask reports onNetworkError and the product tasks report
		// error code 1. Once offline, all three report -1.
		assertEquals("onNetworkError", run(new VipCheckTask(context, record(VipCheckListener.class))));
		assertEquals("onError 1", run(new ProductLoadTask(context, record(ProductLoadCallback.class), "yueyuejia_vip_3")));
		assertEquals("onError 1", run(new ProductStatusTask(context, record(ProductStatusListener.class), "yueyuejia_vip_3")));
		offline();
		assertEquals("onError -1", run(new VipCheckTask(context, record(VipCheckListener.class))));
		assertEquals("onError -1", run(new ProductLoadTask(context, record(ProductLoadCallback.class), "yueyuejia_vip_3")));
		assertEquals("onError -1", run(new ProductStatusTask(context, record(ProductStatusListener.class), "yueyuejia_vip_3")));
	}
}
