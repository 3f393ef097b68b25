/*
 * Receiver for loaded ovulation data, which also takes back-press and error callbacks through the
 * two interfaces it extends.
 */
package com.zenrenex.period.ovulation;

import com.zenrenex.period.data.Period;
import com.zenrenex.period.net.BackPressCallback;
import com.zenrenex.period.net.ErrorListener;

public interface OvulationDataCallback extends BackPressCallback, ErrorListener {

    void onRecordsLoaded(String startDate, Period period, OvulationRecord records[]);
}
