package com.zenrenex.period.weight;

/**
 * Callback invoked when the info panel is closed.
 */
public interface CloseCallback {
    
    
    /**
     * On closed.
     *
     */
    void onClosed();
}
