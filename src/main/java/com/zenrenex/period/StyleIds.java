/*
 * Copies the popup_dialog style id under the name popupDialog.
 */
package com.zenrenex.period;

public final class StyleIds {
    public static final int popupDialog = R.style.popup_dialog;
}
