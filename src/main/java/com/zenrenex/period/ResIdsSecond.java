/*
 * Groups two public static int constants; the class has no behavior.
 */
package com.zenrenex.period;

public final class ResIdsSecond
{

    public static final int ID_FIRST = 2131427334;
    public static final int ID_SECOND = 2131427329;

    public ResIdsSecond()
    {
    }
}
