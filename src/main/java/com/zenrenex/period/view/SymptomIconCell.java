/*
 * Draws a period cell and, when the day has at least one symptom, the symptom type's small icon
 * near its top-left corner. The constructor looks up the icon from the symptom type and places it
 * at its intrinsic size, 2 dp right and 2 dp down from the corner. A count of zero or less, or a
 * null drawable, leaves only the period cell drawn.
 */
package com.zenrenex.period.view;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.Symptom;
import com.zenrenex.period.view.CalendarView.DayState;
import com.zenrenex.period.view.CalendarView.MonthState;

final class SymptomIconCell extends PeriodCell {
	final CalendarSymptomView symptomView;
	private Symptom.SymptomType symptomType;
	private Drawable symptomIcon;
	private int symptomCount;

	public SymptomIconCell(CalendarSymptomView parent, View dv, Symptom.SymptomType symptomType, int symptomCount, Period.Type periodType, MonthState monthState, DayState dayState, int day, int month, int year,
			RectF bounds) {
		super(dv, periodType, monthState, dayState, day, month, year, bounds);

		this.symptomView = parent;
		this.symptomCount = symptomCount;
		this.symptomType = symptomType;

		// The drawable is loaded for every cell, even those whose count means it will not be
		// drawn.
		this.symptomIcon = dv.getResources().getDrawable(this.symptomType.getSmallIconResId());
		// Bounds are set under the same condition that draw checks, so every icon that is drawn
		// has its bounds set.
		if (symptomCount > 0 && this.symptomIcon != null) {
			float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dv.getResources().getDisplayMetrics());
			float signWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dv.getResources().getDisplayMetrics());

			// At 2 px per dp with a 24 px icon, a cell whose left edge is at 100 puts the icon
			// from x 104 to 128.
			this.symptomIcon.setBounds(
					(int) (bounds.left + signWidth), (int) (bounds.top + margin), (int) (bounds.left + signWidth + this.symptomIcon.getIntrinsicWidth()),
					(int) (bounds.top + margin + this.symptomIcon.getIntrinsicHeight()));
		}
	}

	@Override
	protected final void draw(Canvas canvas) {
		super.draw(canvas);

		if (this.symptomCount > 0 && this.symptomIcon != null) {
			this.symptomIcon.draw(canvas);
		}
	}
}
