/*
 * Extends BackPressCallback and ErrorListener with the signal SymptomSaveTask sends once the
 * symptoms are saved.
 */
package com.zenrenex.period.net;

public interface SymptomSaveCallback extends BackPressCallback, ErrorListener {

    void onSymptomsSaved();
}
