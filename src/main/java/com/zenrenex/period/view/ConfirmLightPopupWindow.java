/*
 * Shows a popup that dismisses itself on every click; a click on the view with id
 * select_icon_container goes straight to dismiss, and any other click first looks up that view's
 * position in buttonContainer when a listener is set.
 */
package com.zenrenex.period.view;

import android.view.View;
import android.widget.LinearLayout;

import com.zenrenex.period.R;

public final class ConfirmLightPopupWindow extends PopupDialog implements View.OnClickListener {

    public enum ButtonType {
        GREEN, WHITE
    }

    private Tagged listener;
    private LinearLayout buttonContainer;

    protected ConfirmLightPopupWindow() {
        super(null);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.select_icon_container) {
            dismiss();
        }
        else {
            if (this.listener != null) {
                buttonContainer.indexOfChild(v);
            }
            dismiss();
        }
    }

}
