// Stand-in for the Umeng analytics SDK (obfuscated entry class com.umeng.analytics.a, the same as
// MobclickAgent.onEvent): records nothing. Only the purchase code (PurchaseVIPActivity,
// PurchaseVipPluginItem) still calls it.
package com.umeng.analytics;

import android.content.Context;

public final class a {

    private a() {
    }

    /** Event with no label. */
    public static void a(Context context, String eventId) {
    }
}
