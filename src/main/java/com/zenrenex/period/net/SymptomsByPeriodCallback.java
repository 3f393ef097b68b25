/*
 * Callback for SymptomsByPeriodTask; the period and symptoms are both null when the server answers
 * with status 10002.
 */
package com.zenrenex.period.net;

import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.Symptom;

public interface SymptomsByPeriodCallback extends BackPressCallback, ErrorListener {
    
    public void onSymptomsLoaded(String type, Period period, Symptom[] symptoms);
}
