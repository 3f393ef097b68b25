/*
 * Completes a remind-entry click after a VIP check. A result is cached in plugin.vipPurchased and
 * the remind screen opens with it. An error opens the screen as non-VIP without caching, and a
 * network error only hides progress.
 */
package com.zenrenex.period;

import android.content.Intent;

import com.zenrenex.period.net.VipCheckListener;

final class RemindCallback implements VipCheckListener {
    final RemindPluginItem item;

    RemindCallback(RemindPluginItem item) {
        this.item = item;
    }

    @Override
    public void onError(int resCode) {
        item.plugin.hideProgress();
        Intent intent = new Intent();
        intent.setClassName(item.plugin.activity, "com.zenrenex.period.RemindeChangeActivity");
        intent.putExtra("is_vip", false);
        item.plugin.activity.startActivity(intent);
    }

    @Override
    public void onVipChecked(boolean isVip) {
        // Cached before opening, so later clicks skip the check.
        item.plugin.vipPurchased = isVip;
        item.plugin.hideProgress();
        Intent intent = new Intent();
        intent.setClassName(item.plugin.activity, "com.zenrenex.period.RemindeChangeActivity");
        intent.putExtra("is_vip", isVip);
        item.plugin.activity.startActivity(intent);
    }

    @Override
    public void onNetworkError() {
        item.plugin.hideProgress();
    }
}
