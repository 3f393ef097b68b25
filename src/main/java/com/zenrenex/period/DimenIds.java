/*
 * The picker width dimension resource id, copied as a constant.
 */
package com.zenrenex.period;

public final class DimenIds {
    public static final int pickerWidth = R.dimen.pickerWidth;
}
