/*
 * Callback for BodyRecordsTask: the parsed records on success, or an error through ErrorListener.
 */
package com.zenrenex.period.net;

import com.zenrenex.period.data.BodyRecord;

public interface BodyRecordsCallback extends ErrorListener {
    
    public void onBodyRecordsLoaded(BodyRecord[] records);
}
