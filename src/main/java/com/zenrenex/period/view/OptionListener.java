/*
 * Receives the index of the chosen option; OptionDialog passes 0 or 1.
 */
package com.zenrenex.period.view;

public interface OptionListener {
    void onOption(int opt);
}
