// Stand-in for the Umeng analytics SDK (MobclickAgent): records nothing.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    /** Event with no label. */
    public static void onEvent(Context context, String eventId) {
    }

    /** Event with a text label. */
    public static void onEvent(Context context, String eventId, String label) {
    }

    /** Event with a number (SplashScreenViewActivity passes an error code). */
    public static void onEvent(Context context, String eventId, int value) {
    }

    /** Page paused. */
    public static void onPause(Context context) {
    }

    /** Page resumed. */
    public static void onResume(Context context) {
    }

    /** Start-up call made once by the splash screen. */
    public static void c(Context context) {
    }
}
