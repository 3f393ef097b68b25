/*
 * Watches package install and removal broadcasts while the skin screen waits on a pending skin.
 * The broadcast's data string must contain the pending skin's value, and the application's
 * SkinManager must report that package valid. Then the matching entry in skinItems is marked
 * selected and the activity applies the selected skin.
 */
package com.zenrenex.period;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrenex.period.data.LabelItem;
import com.zenrenex.period.skin.SkinManager;

final class SkinPackageReceiver extends BroadcastReceiver {

    final ChangeSkinViewActivity activity;

    SkinPackageReceiver(ChangeSkinViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) ||
                Intent.ACTION_PACKAGE_REMOVED.equals(action)) {

            String data = intent.getDataString();
            // Nothing happens when no skin is pending or the broadcast carries no data.
            if (data != null && activity.pendingSkin != null) {

                // A substring match, so the pending value appearing anywhere in the data string
                // counts as a hit.
                if (data.indexOf(activity.pendingSkin.value) != -1) {
                    // The application context is cast to SkinManager, so the application object
                    // must be one.
                    SkinManager sm = (SkinManager) context.getApplicationContext();
                    boolean valid = sm.isSkinPackageValid(activity.pendingSkin.value);

                    if (valid) {
                        for (LabelItem item : activity.skinItems) {
                            if (item.value.equals(activity.pendingSkin.value)) {
                                // Only the first entry with a matching value is updated; valid is
                                // always true at this point.
                                item.selected = valid;
                                break;
                            }
                        }
                        activity.applySelectedSkin();
                    }
                }
            }
        }

    }
}
