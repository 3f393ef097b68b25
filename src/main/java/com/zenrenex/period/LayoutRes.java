/*
 * Copies the help layout resource id into a constant.
 */
package com.zenrenex.period;

public final class LayoutRes {
    public static final int help = R.layout.help;
}
