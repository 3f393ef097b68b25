package com.zenrenex.period;

import com.zenrenex.period.view.OnCompleteListener;

/**
 * After a purchase completes, removes the purchase tab from its activity and moves the selection
 * to the first tab.
 */
final class PurchaseOvulationListener implements OnCompleteListener {
	final TabOvulationPurchase purchase;

	PurchaseOvulationListener(TabOvulationPurchase purchase) {
		this.purchase = purchase;
	}

	@Override
	public final void onComplete() {
		((TabOvulationPurchase) this.purchase).activity
				.removeTab(this.purchase);
		((TabOvulationPurchase) this.purchase).activity.refreshTabs();
		((TabOvulationPurchase) this.purchase).activity
				.selectTab(0);
	}
}
