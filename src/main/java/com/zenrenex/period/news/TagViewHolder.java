/*
 * Caches the text view of one tag grid item for reuse.
 */
package com.zenrenex.period.news;

import android.widget.TextView;

final class TagViewHolder
{
    TextView textView;
}
