/*
 * Callback for AddSymptomTask, receiving the created custom symptom type or an error code.
 */
package com.zenrenex.period.net;

import com.zenrenex.period.data.Symptom;
import com.zenrenex.period.data.Symptom.CustomSymptomType;

public interface AddSymptomListener extends ErrorListener {
	void onSymptomAdded(Symptom.CustomSymptomType cst);
}
