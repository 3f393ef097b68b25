/*
 * Callback for the period history load, receiving the list of history entries.
 */
package com.zenrenex.period.net;

import java.util.ArrayList;

public interface MenstruationHistoryCallback extends BackPressCallback, ErrorListener {
    
    public void onHistoryLoaded(ArrayList list);
}
