/*
 * Two static helpers: one looks up an entry of a string-array resource by index; the other builds
 * and shows a dialog whose two buttons share one DateSettingsListener, so only the positive button
 * acts.
 */
package com.zenrenex.period.util;

import android.app.AlertDialog;
import android.content.Context;

import com.zenrenex.period.ArrayIds;
import com.zenrenex.period.StringIds;

public final class DialogHelper {
	public static String getStringArrayItem(Context context, int index) {
		// An index outside the array throws ArrayIndexOutOfBoundsException.
		return context.getResources().getStringArray(ArrayIds.items)[index];
	}

	public static void showDateSettingsDialog(Context context) {
		DateSettingsListener dateSettingsListener = new DateSettingsListener(
				context);

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setMessage(StringIds.dateSettingsMessage);
		dialogBuilder.setPositiveButton(StringIds.openDateSettings, dateSettingsListener);
		dialogBuilder.setNegativeButton(StringIds.cancel, dateSettingsListener);
		// Any exception from showing the dialog is caught and ignored, so the dialog simply does
		// not appear.
		try {
			dialogBuilder.show();
		} catch (Exception e) {
		}
	}
}
