package com.zenrenex.period.weight;

import android.view.View;

/**
 * Closes the info panel when its close button is clicked.
 */
final class InfoPanelCloseListener implements View.OnClickListener {
    
    /** The panel. */
    final InfoPanelView panel;

    /**
     * Instantiates a new info panel close listener.
     *
     * @param panel the panel
     */
    InfoPanelCloseListener(final InfoPanelView panel) {
        this.panel = panel;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener
     */
    @Override
    public void onClick(final View arg0) {
        // Does nothing unless a close listener was set on the panel.
        panel.onClose();
    }

}
