/*
 * Receives the outcome of a ChoiceDialog: true for yes, false for no, plus the item that was
 * shown.
 */
package com.zenrenex.period.view;

import com.zenrenex.period.data.LabelItem;

/**
 * Choice Dialog Click
 *
 */
public interface ChoiceListener {
    void onChoice(boolean accept, LabelItem item);
}
