/*
 * Holds a cell index and a selected flag together with the CalendarView it belongs to; the
 * two-argument constructor sets selected to false.
 */
package com.zenrenex.period.view;

final class CellInfo {
    public int index;
    public boolean selected;

    final CalendarView view;

    public CellInfo(CalendarView view, int index) {
        this(view, index, false);
    }

    public CellInfo(CalendarView view, int index, boolean selected) {
		this.view = view;
        this.index = index;
        this.selected = selected;
    }
}
