/*
 * Completes a sync-entry click after a VIP check by caching the result and starting the sync
 * screen through WxfIntents. Errors start it as non-VIP, and network errors only hide progress.
 */
package com.zenrenex.period;

import com.zenrenex.period.net.VipCheckListener;
import com.zenrenex.period.util.WxfIntents;

final class SyncCallback implements VipCheckListener {
    final SyncPluginItem item;

    SyncCallback(SyncPluginItem item) {
        this.item = item;
    }

    @Override
    public void onError(int resCode) {
        item.plugin.hideProgress();
        WxfIntents.startWxfActivity(item.plugin.activity, false, true, 1);
    }

    @Override
    public void onVipChecked(boolean isVip) {
        item.plugin.vipPurchased = isVip;
        item.plugin.hideProgress();
        WxfIntents.startWxfActivity(item.plugin.activity, isVip, true, 1);
    }

    @Override
    public void onNetworkError() {
        item.plugin.hideProgress();
    }
}
