/*
 * Draws a period cell and then a symptom flag icon in its top-left corner. The constructor picks
 * at most one icon from the flag bits, testing bit 1, then 2, then 4, so the lowest of those set
 * bits decides. The icon is drawn at its intrinsic size, on top of the period cell.
 */
package com.zenrenex.period.view;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.zenrenex.period.DrawableIds;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.view.CalendarView.DayState;
import com.zenrenex.period.view.CalendarView.MonthState;

public final class SymptomFlagCell extends PeriodCell {
	final CalendarSymptomView symptomView;
	private Drawable symptomIcon;

	public SymptomFlagCell(CalendarSymptomView parent, View dv, int flag, Period.Type type, MonthState monthState, DayState dayState, int day, int month, int year, RectF bounds) {
		super(dv, type, monthState, dayState, day, month, year, bounds);
		this.symptomView = parent;

		// Flag 6 (bits 2 and 4) gives the bit-2 icon; flag 8, which has none of bits 1, 2 and 4,
		// leaves the icon null just as 0 does.
		if (flag == 0) {
			this.symptomIcon = null;
		} else if ((flag & 1) == 1) {
			this.symptomIcon = dv.getResources().getDrawable(DrawableIds.symptomFlagBit1);
		} else if ((flag & 2) == 2) {
			this.symptomIcon = dv.getResources().getDrawable(DrawableIds.symptomFlagBit2);
		} else if ((flag & 4) == 4) {
			this.symptomIcon = dv.getResources().getDrawable(DrawableIds.symptomFlagBit4);
		}

		// The icon's top-left corner matches the cell's, and its size is the drawable's intrinsic
		// width and height.
		if (this.symptomIcon != null) {
			this.symptomIcon.setBounds(
					(int) bounds.left, (int) bounds.top, (int) (bounds.left + this.symptomIcon.getIntrinsicWidth()),
					(int) (bounds.top + this.symptomIcon.getIntrinsicHeight()));
		}
	}

	@Override
	protected final void draw(Canvas canvas) {
		super.draw(canvas);

		if (this.symptomIcon != null) {
			this.symptomIcon.draw(canvas);
		}
	}
}
