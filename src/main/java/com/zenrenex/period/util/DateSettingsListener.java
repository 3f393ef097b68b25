/*
 * Handles the date-settings dialog: the positive button opens the system date and time settings
 * screen, and any other button does nothing.
 */
package com.zenrenex.period.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class DateSettingsListener implements DialogInterface.OnClickListener {
  private final Context context;

  DateSettingsListener(Context context) {
    this.context = context;
  }

  public final void onClick(DialogInterface dialogInterface, int i) {
    if (i == DialogInterface.BUTTON_POSITIVE) {
      Intent intent = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
      // Starting an activity from a context that is not an activity requires the new-task flag.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }
}
