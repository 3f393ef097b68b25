/*
 * Copies the view id helpList into a constant.
 */
package com.zenrenex.period;

public final class IdRes {
    public static final int helpList = R.id.helpList;
}
