/*
 * Hosts a popup's content and turns back presses and outside touches into dismissals of its
 * PopupDialog. The back key is tracked from its first down to its up, and dismisses only when the
 * popup is cancelable. A down touch outside the frame's bounds, or an ACTION_OUTSIDE event,
 * dismisses when canceledOnTouchOutside is set. Other keys and touches get normal FrameLayout
 * handling.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * content frame of a popup dialog
 */
public final class PopupFrame extends FrameLayout {
	final PopupDialog popup;

	public PopupFrame(PopupDialog popup, Context context) {
		super(context);
		this.popup = popup;
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = true;
		KeyEvent.DispatcherState state = this.getKeyDispatcherState();
		// Without a dispatcher state a back press cannot be tracked, so every key gets normal
		// handling.
		if (state == null) {
			handled = super.dispatchKeyEvent(event);
		} else {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				// Only the first down is tracked, and it is consumed; repeated downs fall through
				// to normal handling.
				if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
					state.startTracking(event, this);
				} else if (event.getAction() == KeyEvent.ACTION_UP && state.isTracking(event) && !event.isCanceled()) {
					if (this.popup.cancelable) {
						this.popup.dismiss();
					}
				} else {
					handled = super.dispatchKeyEvent(event);
				}
			} else {
				handled = super.dispatchKeyEvent(event);
			}
		}
		return handled;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		int x = (int) event.getX();
		int y = (int) event.getY();

		// A down at x or y below zero, or at or past the width or height, lies outside the
		// content.
		if ((event.getAction() == MotionEvent.ACTION_DOWN) && ((x < 0) || (x >= this.getWidth()) || (y < 0) || (y >= this.getHeight()))) {
			if (this.popup.canceledOnTouchOutside) {
				this.popup.dismiss();
			}
		} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			if (this.popup.canceledOnTouchOutside) {
				this.popup.dismiss();
			}
		} else {
			handled = super.onTouchEvent(event);
		}
		return handled;
	}

	@Override
	public final void sendAccessibilityEvent(int eventType) {
		// Accessibility events go to the first child, the content view, when there is one.
		View child = this.getChildAt(0);
		if (child != null) {
			child.sendAccessibilityEvent(eventType);
		} else {
			super.sendAccessibilityEvent(eventType);
		}
	}
}
