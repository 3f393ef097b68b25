/*
 * Clickable text span whose drawing sets underlining on each TextPaint it is given, so the linked
 * text renders underlined.
 */
package com.zenrenex.period;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class InitDateLinkSpan extends ClickableSpan {

	final InitDateActivity activity;

	InitDateLinkSpan(InitDateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View widget) {
	}

	@Override
	public final void updateDrawState(TextPaint ds) {
		ds.setUnderlineText(true);
	}
}
