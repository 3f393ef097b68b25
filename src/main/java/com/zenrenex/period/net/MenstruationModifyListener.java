/*
 * Receives the result of a menstruation edit. Full recalculated data arrives here; history only,
 * network, action and error results arrive through the inherited interfaces.
 */
package com.zenrenex.period.net;

import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.PeriodCycleData;

import java.util.ArrayList;

public interface MenstruationModifyListener extends ActionCallback, MenstruationHistoryCallback {

    void onMenstruationModified(ArrayList historyList, Period newCurrentPeriod, PeriodCycleData cycleData);
    
}
