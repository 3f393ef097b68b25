/*
 * Draws one calendar day cell. It paints a highlight under the day when the cell is pressed or
 * selected and switches unmarked days to light grey. The base Cell drawing then runs on top.
 */
package com.zenrenex.period.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.zenrenex.period.DrawableIds;

final class CalendarDayCell extends Cell {
	final CalendarDatePickView pickView;
	protected Drawable pressedDrawable;
	protected Drawable selectedDrawable;
	
	/**
	 * Both highlights come from the same resource, but each is its own Drawable. Their bounds are
	 * rectF with each edge truncated to int, so a left edge of 10.7 becomes 10.
	 */
	public CalendarDayCell(final CalendarDatePickView pickView, final View view, final CalendarView.MonthState monthState, final CalendarView.DayState dayState, final int day, final int month, final int year, final RectF rectF, final boolean marked) {
		super(view, monthState, dayState, day, month, year, rectF, marked);
		this.pickView = pickView;
		this.selectedDrawable = view.getContext().getResources().getDrawable(DrawableIds.calendarDaySelected);
		this.selectedDrawable.setBounds(new Rect((int)rectF.left, (int)rectF.top, (int)rectF.right, (int)rectF.bottom));
	    this.pressedDrawable = view.getContext().getResources().getDrawable(DrawableIds.calendarDaySelected);
	    this.pressedDrawable.setBounds(new Rect((int)rectF.left, (int)rectF.top, (int)rectF.right, (int)rectF.bottom));
	}

	@Override
	protected final void drawDay(final Canvas canvas) {
		if (!this.marked) {
			// Days that are not marked are drawn light grey.
			this.thisMonthColor = Color.LTGRAY;
		}
		// Backgrounds are drawn before super.drawDay, so whatever the base draws lands on top.
		// States other than PRESS and SELECT draw no background.
		switch (state) {
			case PRESS:
				this.pressedDrawable.draw(canvas);
				break;
			case SELECT:
				this.selectedDrawable.draw(canvas);
				break;
		}
		super.drawDay(canvas);
	}
}
