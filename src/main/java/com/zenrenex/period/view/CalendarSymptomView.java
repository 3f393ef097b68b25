package com.zenrenex.period.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.Symptom;

/**
 * Period calendar that also shows, for one symptom type, a count per day of the displayed month.
 */
public class CalendarSymptomView extends CalendarPeriodView {
	private Symptom.SymptomType symptomType;

	private int[] symptomCounts;
	
	public CalendarSymptomView(Context context) {
		this(context, null);
	}

	public CalendarSymptomView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CalendarSymptomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Get the cell corresponding to the given settings and position.
	 * Subclasses can override this method to customize the cells that are used in the calendar view.
	 */
	@Override
	protected final Cell createPeriodCell(Period.Type periodType, MonthState monthState, DayState dayState, int day, int month, int year, RectF rect) {
		// hasSex days use flag cells; every other symptom type uses icon cells. symptomType must
		// be set before cells are built, since equals is called on it.
		if (symptomType.equals(Symptom.hasSex)) {
			if (monthState == MonthState.thisMonth) {
				// Counts are indexed by day - 1 because days are 1-based. Only days of the
				// displayed month read the array.
				return new SymptomFlagCell(this, this, symptomCounts[day-1], periodType, monthState, dayState, day, month, year, rect);
			} else {
				return new SymptomFlagCell(this, this, 0, periodType, monthState, dayState, day, month, year, rect);
			}
		} else {
			if (monthState == MonthState.thisMonth) {
				return new SymptomIconCell(this, this, symptomType, symptomCounts[day-1], periodType, monthState, dayState, day, month, year, rect);
			} else {
				// Days outside the displayed month get -1 here, while flag cells get 0.
				return new SymptomIconCell(this, this, symptomType, -1, periodType, monthState, dayState, day, month, year, rect);
			}
		}
	}
	
	@Override
	protected final void updateCells() {
		// Keeps one slot per day of the displayed month before super builds the cells. A new array
		// is all zeros, so counts from a month of another length are dropped.
		if (symptomCounts == null || getDaysInMonth() != symptomCounts.length) {
			symptomCounts = new int[getDaysInMonth()];
		}
		
		super.updateCells();
	}

	/**
	 * Set the symptom type the calendar shows.
	 */
	public final void setSymptomType(Symptom.SymptomType symptomType) {
		// Cells are not rebuilt here; the new type takes effect on the next updateCells.
		this.symptomType = symptomType;
	}
	
	/**
	 * Set the symptom counts for each day of the month.
	 */
	public final void setSymptomCounts(int[] symptomCounts) {
		// If the array's length differs from the days in the displayed month, updateCells replaces
		// it with zeros.
		this.symptomCounts = symptomCounts;
		updateCells();
		invalidate();
	}

	public final int[] getSymptomCounts() {
		return symptomCounts;
	}
	
}
