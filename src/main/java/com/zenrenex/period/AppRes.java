/*
 * Resource ids of the help background drawable and help title string.
 */
package com.zenrenex.period;

public final class AppRes {
    public static final int helpBack = R.drawable.helpBack;
    public static final int helpTitle = R.string.helpTitle;
}
