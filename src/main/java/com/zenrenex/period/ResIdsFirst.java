/*
 * Groups two public static int constants; the class has no behavior.
 */
package com.zenrenex.period;

public final class ResIdsFirst
{

    public static final int ID_FIRST = 2130968592;
    public static final int ID_SECOND = 2130968593;

    public ResIdsFirst()
    {
    }
}
