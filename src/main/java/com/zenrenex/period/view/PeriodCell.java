/*
 * Draws one calendar day cell colored by its period type, then hands off to the base Cell drawing.
 * The constructor converts dp sizes to pixels once and bounds a highlight drawable to the same
 * rectangle used for the filled box. Only cells of the displayed month get any color. A pressed
 * cell, and a today cell with a known type, get a filled box plus the highlight; any non-today
 * cell with a known type also gets a small rounded bar near its bottom.
 */
package com.zenrenex.period.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import com.zenrenex.period.DrawableIds;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.view.CalendarView.DayState;
import com.zenrenex.period.view.CalendarView.MonthState;

public class PeriodCell extends Cell {
	private Period.Type type = Period.Type.Unknow;
	private Drawable todayBar;
	private float gap;
	private float radius;
	private float margin;
	private float offset;
	private ThemeColors palette;

	public PeriodCell(View parent, Period.Type type, MonthState monthState, DayState dayState, int day, int month, int year, RectF bounds) {
		// The last argument is true only for cells of the displayed month.
		super(parent, monthState, dayState, day, month, year, bounds, monthState == MonthState.thisMonth);
		this.type = type;

		radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, parent.getResources().getDisplayMetrics());
		margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, parent.getResources().getDisplayMetrics());
		this.offset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, parent.getResources().getDisplayMetrics());

		todayBar = parent.getContext().getResources().getDrawable(DrawableIds.cellHighlight);

		gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, parent.getContext().getResources().getDisplayMetrics());
		// The rectangle reaches 2 dp above the top and 2 dp past the right edge; at 3 px per dp
		// that is 6 px each way.
		todayBar.setBounds((int)bounds.left, (int)(bounds.top - gap * 2), (int)(bounds.right + gap * 2), (int)bounds.bottom);

		this.palette = new ThemeColors(parent.getContext());
	}

	public final Period.Type getType() {
		return this.type;
	}

	@Override
	protected void draw(Canvas canvas) {
		if (this.monthState == MonthState.thisMonth) {
			switch (this.type) {
			case Period:
				this.paint.setColor(this.palette.primaryColor);
				break;
			case Ovulation:
				this.paint.setColor(this.palette.tertiaryColor);
				break;
			case Safe:
				this.paint.setColor(this.palette.secondaryColor);
				break;
			default:
				// Unknown types fall back to grey, which only shows on a pressed box because
				// unknown types get no other mark.
				this.paint.setColor(Color.rgb(0x8A, 0x8A, 0x8A));
				break;
			}

			// draw box if state is press
			switch (this.state) {
			// PRESS has no break and falls into default, which only breaks, so nothing else runs
			// here.
			case PRESS:
				canvas.drawRect(this.bounds.left, this.bounds.top - gap * 2, this.bounds.right + gap * 2, this.bounds.bottom, this.paint);
				this.todayBar.draw(canvas);
			default:
				break;
			}

			// mark days with a known period type
			if (this.type != Period.Type.Unknow) {
				// Today uses the full box and highlight instead of the small bar.
				if (this.dayState == DayState.today) {
					canvas.drawRect(this.bounds.left, this.bounds.top - gap * 2, this.bounds.right + gap * 2, this.bounds.bottom, this.paint);
					this.todayBar.draw(canvas);
				} else {
					// The bar spans the cell width minus 6 dp on each side, is 6 dp tall (twice
					// the 3 dp radius) and sits 4 dp above the bottom.
					RectF r = new RectF(this.bounds.left + margin, this.bounds.bottom - 2 * radius - offset, this.bounds.right - margin, this.bounds.bottom - offset);
					canvas.drawRoundRect(r, radius, radius, this.paint);
				}
			}
		}
		// Runs after the fills, so whatever the base class draws appears on top of them.
		super.draw(canvas);
	}
}
