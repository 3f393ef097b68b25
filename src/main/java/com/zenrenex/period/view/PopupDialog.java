/*
 * Shows a content view as a dimmed, animated child window attached to an activity, added directly
 * through the WindowManager. The content lives in a PopupFrame, which handles back presses and
 * outside touches using the cancel flags kept here. show needs the activity's content view to have
 * a window token; without one, the popup posts itself to a Handler and run calls show again on a
 * later pass. dismiss cancels any pending retry, removes the frame if it is attached and notifies
 * the dismiss listener. Size, offset, animation and dim settings take effect only on the next
 * show.
 */
package com.zenrenex.period.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.zenrenex.period.StyleRes;

public class PopupDialog implements Runnable {
	protected Context context;
	
	private OnCompleteListener dismissListener;

	private WindowManager windowManager;
	private PopupFrame container;

	/**
	 * Package-private so PopupFrame can read both flags when handling touches and the back key.
	 */
	boolean canceledOnTouchOutside = true;
	boolean cancelable = true;

	private Handler handler;
	private float dimAmount;
	private int windowAnimations;
	private int gravity;
	private int offsetY;

	/**
	 * By default the popup is as tall as its content and spans the full width.
	 */
	private int height = WindowManager.LayoutParams.WRAP_CONTENT;
	private int width = WindowManager.LayoutParams.MATCH_PARENT;

	private Activity activity;

	public PopupDialog(Context context) {
		// Defaults to half dimming, the bottom popup animation and a bottom-left anchor.
		this(context, 0.5f, StyleRes.bottomPopupAnimation, Gravity.BOTTOM | Gravity.LEFT);
	}

	public PopupDialog(Context context, int windowAnimation, int gravity) {
		this(context, 0.5f, windowAnimation, gravity);
	}

	public PopupDialog(Context context, float dimAmount, int windowAnimation, int gravity) {
		this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		this.container = new PopupFrame(this, context);

		this.context = context;

		this.dimAmount = dimAmount;
		this.windowAnimations = windowAnimation;
		this.gravity = gravity;

		// The Handler binds to the constructing thread's Looper, so the popup must be created on a
		// thread that has one, and retries run on that thread.
		this.handler = new Handler();
	}

	public void show(Activity activity) {
		try {
			// A finishing activity gets neither a popup nor a retry.
			if (!activity.isFinishing()) {
				this.activity = activity;

				View view = activity.findViewById(android.R.id.content);
				IBinder token = view.getWindowToken();

				// A null token means the content view is not attached yet, so this runnable is
				// posted to try show again later.
				if (token == null) {
					this.handler.post(this);
				} else {
					((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).
							hideSoftInputFromWindow(token, 0);

					// Built fresh on every show from the current field values.
					WindowManager.LayoutParams params = new WindowManager.LayoutParams();

					params.gravity = this.gravity;
					// Clearing these flags makes the window focusable and touchable, so it
					// receives key events such as back.
					params.flags &= ~(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
							| WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES
							| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
							| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

					// Outside-touch watching delivers ACTION_OUTSIDE events to PopupFrame, which
					// can dismiss on them.
					params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND
							| WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES
							| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

					params.x = 0;
					params.y = this.offsetY;
					params.dimAmount = this.dimAmount;

					params.width = this.width;
					params.height = this.height;

					params.format = PixelFormat.TRANSLUCENT;
					// The attached-dialog type combined with the activity's token ties this window
					// to the activity's window.
					params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
					params.token = token;

					params.windowAnimations = this.windowAnimations;

					// Removing the frame first lets a repeated show re-add it instead of adding a
					// view that already has a parent.
					if (this.container.getParent() != null) {
						this.windowManager.removeView(this.container);
					}
					this.windowManager.addView(this.container, params);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces any previous content; a view without layout params fills the frame and is centered.
	 */
	public void setContentView(View view) {
		this.container.removeAllViews();

		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		}

		this.container.addView(view, params);
	}

	public final void setDismissListener(OnCompleteListener listener) {
		this.dismissListener = listener;
	}

	public final void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public final void setWindowAnimations(int windowAnimations) {
		this.windowAnimations = windowAnimations;
	}

	public final void setCanceledOnTouchOutside(boolean canceled) {
		this.canceledOnTouchOutside = canceled;
	}

	public void dismiss() {
		// Cancels a pending retry so that run does not show a popup that has already been
		// dismissed.
		this.handler.removeCallbacks(this);

		// The frame is removed only while attached, so dismissing a popup that is not showing
		// still notifies the listener.
		if (this.container != null && this.container.getParent() != null) {
			this.windowManager.removeView(this.container);
		}

		if (this.dismissListener != null) {
			this.dismissListener.onComplete();
		}
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	/**
	 * Shifts the popup vertically by this many pixels from where its gravity puts it.
	 */
	public final void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	/**
	 * Takes effect only on the next show, where dimAmount is copied into the window params.
	 */
	public final void removeDim() {
		this.dimAmount = 0f;
	}

	@Override
	public void run() {
		// Posted by show when there was no window token; it reuses the activity saved on that
		// earlier call.
		this.show(this.activity);
	}
}
