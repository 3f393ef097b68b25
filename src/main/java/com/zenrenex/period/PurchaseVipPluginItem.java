/*
 * List entry with id 0 that opens the VIP purchase screen for a result. It passes the product
 * list, the cached VIP status and randomSeed.
 */
package com.zenrenex.period;

import android.content.Intent;

import com.zenrenex.period.data.ProductInfo;
import com.umeng.analytics.MobclickAgent;

final class PurchaseVipPluginItem extends PluginItem {

    /**
     * The same TabPlugin as the inherited plugin field.
     */
    final TabPlugin plugin5;
    private final ProductInfo[] products;

    PurchaseVipPluginItem(TabPlugin plugin, int iconRes, String title, ProductInfo[] products) {
        super(plugin, 0, iconRes, title);
        this.plugin5 = plugin;
        this.products = products;
    }

    @Override
    void onClick() {
        super.onClick();

        MobclickAgent.onEvent(plugin5.activity, "purchase_vip_click");

        Intent intent = new Intent();
        intent.setClassName(plugin5.activity, "com.zenrenex.period.PurchaseVIPActivity");
        intent.putExtra("product_info", products);
        // vipPurchased is a Boolean and may still be null when no VIP check has finished; it is
        // passed as a Serializable extra, so null does not throw.
        intent.putExtra("is_vip", plugin5.vipPurchased);
        intent.putExtra("fake_purchase_count", plugin5.randomSeed);
        plugin5.activity.startActivityForResult(intent, 4);
    }
}
