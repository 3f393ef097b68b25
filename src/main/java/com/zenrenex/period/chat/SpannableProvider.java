/*
 * Spannable factory that hands back an existing Spannable as it is and builds a new one only for
 * plain text.
 */
package com.zenrenex.period.chat;

import android.text.Spannable;

final class SpannableProvider extends android.text.Spannable.Factory {
    final WxfActivity activity;

    SpannableProvider(WxfActivity wxfactivity) {
        super();
        activity = wxfactivity;
    }

    @Override
    public final Spannable newSpannable(CharSequence charsequence) {
        Spannable spannable;
        // Plain text falls through to the default factory, which copies it into a new
        // SpannableString.
        if (charsequence instanceof Spannable)
            spannable = (Spannable) charsequence;
        else
            spannable = super.newSpannable(charsequence);
        return spannable;
    }
}
