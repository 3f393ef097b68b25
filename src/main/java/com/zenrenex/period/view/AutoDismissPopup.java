/*
 * Shows a centered popup that closes itself: the constructor inflates the content layout and, at
 * once, schedules a DismissTask. The delay is counted from construction, not from when the popup
 * is shown.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.StyleRes;

public final class AutoDismissPopup extends PopupDialog
{
	/**
	 * Milliseconds until dismissal. Field initializers run before the constructor body, so the
	 * value is already 5000 when it is posted.
	 */
	private int dismissDelay = 5000;
	
	public AutoDismissPopup(Context context)
	{
		super(context, StyleRes.popup_dialog, Gravity.CENTER);
		ViewGroup root = new FrameLayout(context);
		View contentView = LayoutInflater.from(context).inflate(LayoutIds.auto_dismiss_popup, root, false);
		setContentView(contentView);
		
		// A no-argument Handler binds to the calling thread's Looper, so the popup must be built
		// on a thread that has one.
		Handler handler = new Handler();
		handler.postDelayed(new DismissTask(this), dismissDelay);
	}
}
