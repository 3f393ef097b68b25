/*
 * Receives a sync task's result, null on failure, and its upload flag.
 */
package com.zenrenex.period.ovulation;

interface OvulationResultCallback {
    void onResult(String results[], boolean uploadMode);
}
