package com.zenrenex.period;

public final class DrawableIds2 {
    public static final int remind_change_sound = R.raw.remind_change_sound;
    public static final int widget_clock_hand = R.drawable.widget_clock_hand;
    public static final int widget_legend_ovulation = R.drawable.widget_legend_ovulation;
    public static final int widget_legend_period = R.drawable.widget_legend_period;
    public static final int widget_legend_safe = R.drawable.widget_legend_safe;
}
