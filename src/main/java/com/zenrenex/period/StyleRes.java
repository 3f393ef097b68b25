/*
 * Style resource ids for popups, their animations, the guide overlay and progress dialogs, copied
 * as constants.
 */
package com.zenrenex.period;

public final class StyleRes {
    public static final int bottomPopupAnimation = R.style.bottomPopupAnimation;
    public static final int centerPopup = R.style.centerPopup;
    public static final int centerPopupAnimation = R.style.centerPopupAnimation;
    public static final int guideOverlay = R.style.guideOverlay;
    /**
     * popup and popup_dialog both resolve to R.style.popup_dialog.
     */
    public static final int popup = R.style.popup_dialog;
    public static final int popup_dialog = R.style.popup_dialog;
    public static final int popupStyle = R.style.popupStyle;
    public static final int progress_dialog = R.style.progress_dialog;
    /**
     * progress_dialog, progressDialog and progressDialogTheme all resolve to
     * R.style.progress_dialog.
     */
    public static final int progressDialog = R.style.progress_dialog;
    public static final int progressDialogTheme = R.style.progress_dialog;
}
