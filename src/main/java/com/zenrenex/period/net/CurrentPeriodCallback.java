/*
 * Callback for CurrentPeriodTask, with a separate hook for an unauthorized reply besides the error
 * methods it inherits.
 */
package com.zenrenex.period.net;

import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.PeriodCycleData;

public interface CurrentPeriodCallback extends BackPressCallback, ErrorListener {
    
    public void onUnauthorized();

    public void onCurrentPeriodLoaded(PeriodCycleData periodCycleData, Period current);
}
