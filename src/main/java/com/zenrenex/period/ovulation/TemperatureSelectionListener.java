/*
 * Applies a confirmed temperature from the wheels to the activity: it sets the value in the unit
 * in use, recomputes the other unit and shows the result.
 */
package com.zenrenex.period.ovulation;

final class TemperatureSelectionListener implements TemperatureSelectionCallback {
    final FahrenheitInputClickListener owner;

    TemperatureSelectionListener(FahrenheitInputClickListener fahrenheitInputClickListener) {
        owner = fahrenheitInputClickListener;
    }

    @Override
    public final void onTemperatureSet(int temperature, int fraction) {
        // Digits below the hundredths are kept; the wheels replace the rest.
        if (owner.activity.useCelsius) {
            // This takes the part of the old value below 0.01, so 36.504 gives (3650.4 - 3650) /
            // 100 = 0.004.
            double d = (owner.activity.celsiusValue * 100.0D
                    - (double) ((int) (owner.activity.celsiusValue * 100.0D))) / 100.0D;
            // The integer is a wheel index, so 35 is added back: index 1 with fraction 50 and
            // remainder 0.004 gives 36.504.
            owner.activity.celsiusValue = d + (temperature + 35
                    + (double) fraction / 100.0D);
            owner.activity.fahrenheitValue = owner.activity.celsiusValue * 1.8000000000000001D + 32D;
            owner.activity.showTemperature(owner.activity.celsiusValue);
        }
        else {
            double d1 = (owner.activity.fahrenheitValue * 100D
                    - (double) ((int) (owner.activity.fahrenheitValue * 100D))) / 100D;
            // The Fahrenheit wheel starts at 95, so index 3 with fraction 20 gives 98.20 plus the
            // kept remainder.
            owner.activity.fahrenheitValue = d1 + (temperature + 95
                    + (double) fraction / 100D);
            owner.activity.celsiusValue = (owner.activity.fahrenheitValue - 32D) / 1.8000000000000001D;
            owner.activity.showTemperature(owner.activity.fahrenheitValue);
        }
    }
}
