/*
 * On click, reads the saved paper brands from the private setting preferences and lets the user
 * pick one in a wheel popup, with the paper activity passed as the popup's listener.
 */
package com.zenrenex.period.ovulation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.zenrenex.period.StringIds;
import com.zenrenex.period.view.WheelPickerPopup;

import org.json.JSONArray;
import org.json.JSONException;

final class PaperBrandPickListener implements android.view.View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // With saved brands a picker opens. Without the key, the brand editor opens instead.
        SharedPreferences sharedpreferences = activity.getSharedPreferences("setting", Context.MODE_PRIVATE);
        if (sharedpreferences.contains("paper_brand")) {
            // The brands are stored as a JSON array of strings, and an empty array still opens the
            // popup with a zero-length list.
            String s = sharedpreferences.getString("paper_brand", "[]");
            try {
                JSONArray jsonarray = new JSONArray(s);
                String as[] = new String[jsonarray.length()];

                // getString turns entries that are not strings into their text form.
                for (int i = 0; i < as.length; i++) {
                    as[i] = jsonarray.getString(i);
                }

                WheelPickerPopup wheelpickerpopup = new WheelPickerPopup(activity, StringIds.title_paper_brand, as, activity);
                wheelpickerpopup.show(activity);
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
        } else {
            Intent intent = new Intent(activity, PaperBrandActivity.class);
            activity.startActivity(intent);
        }
    }

    final PaperActivity activity;

    PaperBrandPickListener(PaperActivity paperactivity) {
        super();
        activity = paperactivity;
    }
}
