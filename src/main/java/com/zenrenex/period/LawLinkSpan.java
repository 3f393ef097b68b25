/*
 * Turns a span of registration text into an underlined, clickable link that logs an analytics
 * event and opens LawActivity.
 */
package com.zenrenex.period;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class LawLinkSpan extends ClickableSpan
{

    final RegisterInfoActivity activity;

    public final void onClick(View view)
    {
        // The event is logged before the screen opens, so every tap is counted.
        com.umeng.analytics.MobclickAgent.onEvent(activity, "read_law");
        Intent intent = new Intent(activity, LawActivity.class);
        // An existing LawActivity in the task is reused and the screens above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Only the underline is set; without a call to super, ClickableSpan's link color is not
     * applied, so the text keeps its normal color.
     */
    public final void updateDrawState(TextPaint textpaint)
    {
        textpaint.setUnderlineText(true);
    }

    LawLinkSpan(RegisterInfoActivity registerinfoactivity)
    {
        activity = registerinfoactivity;
    }
}
