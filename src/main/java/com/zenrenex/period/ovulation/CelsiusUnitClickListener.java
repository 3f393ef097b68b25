/*
 * Switches the Tem screen's temperature display to Celsius when the Celsius unit view is tapped:
 * it highlights that view, shows the stored Celsius value and saves the choice.
 */
package com.zenrenex.period.ovulation;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.zenrenex.period.DrawableIds;

final class CelsiusUnitClickListener implements View.OnClickListener {

    final TemActivity activity;

    CelsiusUnitClickListener(TemActivity temActivity) {
        activity = temActivity;
    }

    @Override
    public final void onClick(View v) {
        // A tap while Celsius is already active does nothing, so the preference is written only on
        // a real switch. A true "temperature_unit" means Celsius, and commit() writes it
        // synchronously.
        if (!activity.useCelsius) {
            activity.celsiusView.setBackgroundResource(DrawableIds.unitSelected);
            activity.fahrenheitView.setBackgroundResource(DrawableIds.unitUnselected);
            activity.showTemperature(activity.celsiusValue);
            activity.useCelsius = true;
            SharedPreferences sharedPref = activity.getSharedPreferences("setting", Context.MODE_PRIVATE);
            sharedPref.edit().putBoolean("temperature_unit", activity.useCelsius).commit();
        }
    }
    
}
