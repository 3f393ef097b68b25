package com.zenrenex.period.view;

/**
 * Pairs a calendar cell index with its selected flag, which defaults to false.
 */
final class CellInfo {
    public int index;
    public boolean selected;

    final CalendarView view;

    public CellInfo(CalendarView c, int i) {
        this(c, i, false);
    }

    public CellInfo(CalendarView c, int i, boolean b) {
		this.view = c;
        this.index = i;
        this.selected = b;
    }
}
