/*
 * Receives the recalculated period and cycle data after a cycle length change, or an error.
 */
package com.zenrenex.period.net;

import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.PeriodCycleData;

public interface CycleModifyListener extends ErrorListener {

	void onCycleModified(Period period, PeriodCycleData cycleData);
	
}
