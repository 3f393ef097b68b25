/*
 * Adds an early notification carrying the locally cached history, made before the server's reply
 * arrives.
 */
package com.zenrenex.period.net;

import java.util.ArrayList;

public interface MenstruationHistoryProgressCallback extends MenstruationHistoryCallback {
    
    public void onHistoryProgress(ArrayList cachedHist);
}
