package com.zenrenex.period.weight;

/**
 * Receives the value chosen in a NumberPickerDialog.
 */
public interface NumberPickerListener {
    
    /**
     * On value selected.
     *
     * @param value the value
     */
    void onValueSelected(int value);
}
