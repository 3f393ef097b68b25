/*
 * Animation resource ids for entering and exiting, copied as constants.
 */
package com.zenrenex.period;

public final class AnimIds {
    public static final int enter = R.anim.enter;
    public static final int exit = R.anim.exit;
}
