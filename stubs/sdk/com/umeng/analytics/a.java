// Stand-in for the Umeng analytics SDK (obfuscated entry class com.umeng.analytics.a): records nothing.
package com.umeng.analytics;

import android.content.Context;

public final class a {

    private a() {
    }

    /** Event with no label. */
    public static void a(Context context, String eventId) {
    }

    /** Event with a text label. */
    public static void a(Context context, String eventId, String label) {
    }

    /** Page paused (BaseActivity.onPause). */
    public static void a(Context context) {
    }

    /** Page resumed (BaseActivity.onResume). */
    public static void b(Context context) {
    }
}
