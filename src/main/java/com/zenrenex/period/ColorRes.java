/*
 * Color resource ids for the begin and end button text and the neutral, primary, secondary and
 * tertiary colors, copied as constants.
 */
package com.zenrenex.period;

public final class ColorRes {
    public static final int begin_button_text = R.color.begin_button_text;
    public static final int end_button_text = R.color.end_button_text;
    public static final int neutral = R.color.neutral;
    public static final int primary = R.color.primary;
    public static final int secondary = R.color.secondary;
    public static final int tertiary = R.color.tertiary;
}
