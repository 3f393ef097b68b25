/*
 * Decides which screen follows startup once the current-period request reports back, acting as the
 * callback for that request. Each of its four outcomes starts one activity and then finishes the
 * hosting activity. A load opens the period tabs, and an error opens either a read-only tabs view
 * built from stored data or the register/login screen. A network error also opens register/login,
 * and an unauthorized reply opens date setup. The setting and webview flag given at construction
 * go as extras to whichever screen opens, and startTime sets the earliest moment a successful load
 * may navigate.
 */
package com.zenrenex.period;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.zenrenex.period.data.BootSetting;
import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.PeriodCycleData;
import com.zenrenex.period.net.CurrentPeriodCallback;

import java.io.IOException;

public final class BootNavigator implements CurrentPeriodCallback {
    private Activity activity;
    private BootSetting setting;
    private boolean showTabWebview;
    /**
     * Wall-clock time in milliseconds before which onCurrentPeriodLoaded will not navigate; the
     * shorter constructors set it to the construction time, which means no wait.
     */
    private long startTime;

    public BootNavigator(Activity context, BootSetting setting) {
        this(context, setting, false);
    }

    public BootNavigator(Activity context, BootSetting setting, boolean showTabWebview) {
        this(context, setting, showTabWebview, System.currentTimeMillis());
    }

    public BootNavigator(Activity context, BootSetting setting,
            boolean showTabWebview, long startTime) {
        this.activity = context;
        this.setting = setting;
        this.showTabWebview = showTabWebview;
        this.startTime = startTime;
    }

    @Override
    public void onError(int errorCode) {
        // True only when both user info and a current period are stored locally, so a cached view
        // can be shown without a fresh server reply.
        boolean hasNet = LocalDataStore.hasUserInfo(activity)
                && LocalDataStore.hasCurrentPeriod(activity);

        //network error, get current period from local
        if (hasNet) {
            Period period = LocalDataStore.getCurrentPeriod(activity);
            PeriodCycleData pcd = LocalDataStore.getPeriodCycleData(activity);
            Toast.makeText(activity,
                    activity.getString(StringIds.load_period_error_offline, errorCode),
                    Toast.LENGTH_LONG).show();

            // Without stored cycle data there is nothing to show, so the activity just closes
            // after the toast.
            if (pcd == null)
                activity.finish();
            else {
                Intent intent = new Intent(activity, TabPeriodActivity.class);
                intent.putExtra("currentperiod", period);
                intent.putExtra("period_status", pcd);
                // Marks the tabs screen as read-only because it is built from cached data; the
                // success path leaves this extra out.
                intent.putExtra("period_read_only", 1);
                intent.putExtra("boot_setting", setting);
                intent.putExtra("show_tab_webview", showTabWebview);
                // CLEAR_TOP with NEW_TASK clears activities above an existing tabs screen instead
                // of stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                activity.overridePendingTransition(ResIdsFirst.ID_FIRST,
                        ResIdsFirst.ID_SECOND);
                activity.finish();
            }

        } else {

            Toast.makeText(activity,
                    activity.getString(StringIds.load_period_error, errorCode),
                    Toast.LENGTH_LONG).show();
            Intent intent = new Intent(activity, RegistLoginActivity.class);
            intent.putExtra("boot_setting", setting);
            activity.startActivity(intent);

            activity.finish();
        }

    }

    @Override
    public void onCurrentPeriodLoaded(PeriodCycleData pcd, Period period) {
        // Example: if startTime is 1,500 ms after now, the thread sleeps 1,500 ms; if startTime
        // has already passed, no sleep happens.
        long now = System.currentTimeMillis();
        //wait until the start time has passed
        if (System.currentTimeMillis() < startTime) {
            try {
                Thread.sleep(startTime - now);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Result code 1 is set before finish so the activity that started this one receives it.
        activity.setResult(1);

        // Caches the fresh period and cycle data, which a later onError reads back for its offline
        // view.
        try {
            LocalDataStore.saveCurrentPeriod(activity, period);
            LocalDataStore.savePeriodCycleData(activity, pcd);
        } catch (IOException e) {
        }

        Intent intent = new Intent(activity, TabPeriodActivity.class);
        intent.putExtra("currentperiod", period);
        intent.putExtra("period_status", pcd);
        intent.putExtra("boot_setting", setting);
        intent.putExtra("show_tab_webview", showTabWebview);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(ResIdsFirst.ID_FIRST,
                ResIdsFirst.ID_SECOND);
        activity.finish();
    }

    @Override
    public void onNetworkError() {
        // Wipes all locally stored data before sending the user to register or log in.
        LocalDataStore.clearAll(activity);

        Intent intent = new Intent(activity, RegistLoginActivity.class);
        intent.putExtra("boot_setting", setting);
        activity.startActivity(intent);

        activity.finish();
    }

    @Override
    public void onUnauthorized() {
        // Clears only the stored period, unlike onNetworkError which clears everything, and
        // cancels the reminder alarms before opening date setup with is_first_init 0.
        activity.setResult(1);
        LocalDataStore.clearPeriod(activity);
        NotificationReceiver.cancelAllAlarms(activity);
        NotificationReceiver.cancelPregnancyAlarm(activity);

        Intent intent = new Intent(activity, InitDateActivity.class);
        intent.putExtra("boot_setting", setting);
        intent.putExtra("is_first_init", 0);
        activity.startActivity(intent);
        activity.finish();
    }

}
