/*
 * Receives the two wheel positions, whole part and hundredths, when a temperature is confirmed.
 */
package com.zenrenex.period.ovulation;

public interface TemperatureSelectionCallback {

    void onTemperatureSet(int integer, int fraction);
}
