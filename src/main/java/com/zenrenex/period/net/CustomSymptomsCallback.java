/*
 * Callback for CustomSymptomsTask: the loaded custom symptom types, or an error.
 */
package com.zenrenex.period.net;

import com.zenrenex.period.data.Symptom.CustomSymptomType;

public interface CustomSymptomsCallback extends ErrorListener {

    public void onCustomSymptomsLoaded(CustomSymptomType[] symptoms);
}
