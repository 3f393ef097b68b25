/*
 * An ImageSpan that keeps its AnimationDrawable running inside a SpannableString by acting as the
 * drawable's callback. Frame changes arrive through scheduleDrawable, which stores the frame
 * runnable and posts this span on its Handler at the requested uptime. run then executes that
 * frame and reports the span as changed to every SpanWatcher on the text, with old and new ranges
 * equal, so listeners redraw it.
 */
package com.zenrenex.period.chat;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpanWatcher;
import android.text.SpannableString;
import android.text.style.ImageSpan;

public final class AnimatedImageSpan extends ImageSpan implements
		Drawable.Callback, Runnable {
	private Handler handler = null;

	private SpannableString text = null;
	private Runnable callback = null;

	public AnimatedImageSpan(SpannableString content, AnimationDrawable drawable) {
		super(drawable);

		drawable.setCallback(this);
		handler = new Handler();
		text = content;
	}

	private void notifySpanWatchers() {
		SpanWatcher[] watchers = (SpanWatcher[]) text.getSpans(0,
				text.length(), SpanWatcher.class);

		int len = watchers.length;

		int spanStart = text.getSpanStart(this);
		int spanEnd = text.getSpanEnd(this);

		for (int i = 0; i < len; i++) {
			watchers[i]
					.onSpanChanged(text, this, spanStart, spanEnd, spanStart, spanEnd);
		}
	}

	public final Drawable getDrawable() {
		AnimationDrawable result = (AnimationDrawable) super.getDrawable();
		result.start();
		return result;
	}

	public final void invalidateDrawable(Drawable who) {
		notifySpanWatchers();
	}

	public final void run() {
		if (callback != null) {
			callback.run();
		}

		notifySpanWatchers();
	}

	public final void scheduleDrawable(Drawable who, Runnable what, long when) {
		callback = what;
		// Only the latest runnable is kept; a later schedule replaces it.
		handler.postAtTime(this, when);
	}

	public final void unscheduleDrawable(Drawable who, Runnable what) {
		handler.removeCallbacks(this);
	}
}
