// Stand-in for the Baidu push SDK start call (com.baidu.android.pushservice.b_2): starts nothing.
package com.baidu.android.pushservice;

import android.content.Context;

public final class b_2 {

    private b_2() {
    }

    /** Starts push work for the given API key. Does nothing. */
    public static void a(Context context, String apiKey) {
    }
}
