/*
 * A month calendar that tags each day with a period type and draws a three-entry legend row below
 * the grid. setPeriods takes the given periods and appends two predicted ones built from the
 * locally stored current period, then rebuilds the cells. createCell turns each cell's year, month
 * and day into a Date, classifies it with Period.typeOf and passes the type to createPeriodCell.
 * onMeasure adds a row one cell high plus spacing below the square calendar, and onDraw paints the
 * legend there. periodRowHeight is only set in onMeasure, so the legend's position depends on
 * measuring before drawing.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.zenrenex.period.StringIds;
import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.Period;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CalendarPeriodView  extends CalendarView{
	
	/**
	 * Pixel sizes converted from sp and dp in the constructor: 14sp label text, a 5dp gap between
	 * pill and label, 15dp between grid and legend, and 20dp side margins for the legend.
	 */
	private float labelTextSize;
	private float pillGap;
	private float bottomSpacing;
	private float edgeMargin;
	private final ThemeColors palette;
	
	/**
	 * Height of the legend row, copied from cellHeight in onMeasure; it is zero until the first
	 * measure.
	 */
	private float periodRowHeight;

	private String endLabel;
	private String startLabel;
	private String middleLabel;

	/**
	 * Starts empty so createCell can classify days before setPeriods is called; afterwards it
	 * holds the given periods followed by the two predicted ones.
	 */
	private Period[] periods;

	public CalendarPeriodView(Context context) {
		this(context, null);
	}

	public CalendarPeriodView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CalendarPeriodView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.labelTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
		this.pillGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
		this.bottomSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
		this.edgeMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
		this.periods = new Period[0];
		
		Resources r = getResources();
	    endLabel = r.getString(StringIds.endLabel);
	    startLabel = r.getString(StringIds.startLabel);
	    middleLabel = r.getString(StringIds.middleLabel);
	    
	    palette = new ThemeColors(context);
	}
	
	/**
	 * Set period markings for all dates; the next two predicted periods are appended.
	 */
	public final void setPeriods(Period[] periods) {
		// Predictions come from the stored current period, not from the passed array: the first
		// starts one cycleLength after its cycle start, e.g. day 1 with a cycle length of 28 gives
		// a start 28 days later.
		Period p = LocalDataStore.getCurrentPeriod(getContext());
		Calendar c = Calendar.getInstance();
		c.setTime(p.getCycleStartDate());
		c.add(Calendar.DAY_OF_MONTH, p.getCycleLength());
		Period nextPeriod = new Period(c.getTime(), p.getPeriodLength(), p.getCycleLength(), p.getState());
		// c is advanced again rather than reset, so this start lies two cycle lengths (56 days in
		// the example) after the current cycle start.
		c.add(Calendar.DAY_OF_MONTH, p.getCycleLength());
		Period nextNextPeriod = new Period(c.getTime(), p.getPeriodLength(), p.getCycleLength(), p.getState());
		Period[] periodsWithNext = new Period[periods.length+2];
		System.arraycopy(periods, 0, periodsWithNext, 0, periods.length);
		periodsWithNext[periods.length] = nextPeriod;
		periodsWithNext[periods.length+1] = nextNextPeriod;
		this.periods = periodsWithNext;
		// updateCells has to run after periods is replaced because createCell reads it; invalidate
		// then redraws with the new cells.
		updateCells();
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The legend sits below the header, the weekday row, the six cell rows and bottomSpacing;
		// every pill and label is centred on legendTop + periodRowHeight / 2.
		float legendTop = this.headerHeight + this.weekRowHeight + 6 * this.cellHeight + bottomSpacing;
		float legendLeft = this.edgeMargin;
		float legendRight = getWidth() - this.edgeMargin;
		float bars = this.pillGap;
		// Each pill is one cell width less 12dp wide and 6dp tall, since barHeight is half its
		// height; using barHeight as the corner radius rounds its ends fully.
		float barWidth = this.cellWidth - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		float barHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());

		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.FILL);
		p.setTextSize(this.labelTextSize);

		Rect tempRect = new Rect();

		p.setColor(this.palette.primaryColor);
		canvas.drawRoundRect(new RectF(legendLeft, legendTop + this.periodRowHeight / 2 - barHeight, legendLeft + barWidth, legendTop + this.periodRowHeight / 2 + barHeight), barHeight, barHeight, p);

		p.setColor(Color.BLACK);
		p.getTextBounds(this.startLabel, 0, this.startLabel.length(), tempRect);
		// Baseline = row centre + half the text height - bounds.bottom, which centres the glyph
		// box vertically on the pill.
		canvas.drawText(this.startLabel, legendLeft + barWidth + bars, legendTop + this.periodRowHeight / 2 + tempRect.height() / 2 - tempRect.bottom, p);

		p.setColor(this.palette.tertiaryColor);
		p.getTextBounds(this.middleLabel, 0, this.middleLabel.length(), tempRect);
		// The middle group (pill, gap, label) is centred on the view: its left edge is half the
		// width minus half of label width + gap + pill width.
		canvas.drawRoundRect(new RectF(getWidth() / 2 - (tempRect.width() + bars + barWidth) / 2, legendTop + this.periodRowHeight / 2 - barHeight, getWidth() / 2 - (tempRect.width() + bars + barWidth) / 2 + barWidth, legendTop + this.periodRowHeight / 2 + barHeight), barHeight, barHeight, p);

		p.setColor(Color.BLACK);
		canvas.drawText(this.middleLabel, getWidth() / 2 - (tempRect.width() + bars + barWidth) / 2 + bars + barWidth, legendTop + this.periodRowHeight / 2 + tempRect.height() / 2 - tempRect.bottom, p);

		p.setColor(this.palette.secondaryColor);
		p.getTextBounds(this.endLabel, 0, this.endLabel.length(), tempRect);
		// The end group is right-aligned: the label ends at legendRight, and the pill ends one gap
		// before the label starts.
		canvas.drawRoundRect(new RectF(legendRight - tempRect.width() - bars - barWidth, legendTop + this.periodRowHeight / 2 - barHeight, legendRight - tempRect.width() - bars, legendTop + this.periodRowHeight / 2 + barHeight), barHeight, barHeight, p);

		p.setColor(Color.BLACK);
		canvas.drawText(this.endLabel, legendRight - tempRect.width(), legendTop + this.periodRowHeight/2 + tempRect.height() / 2 - tempRect.bottom, p);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int originHeight = getMeasuredHeight();
		int originWidth = getMeasuredWidth();

		Paint p = new Paint();
		p.setTextSize(this.labelTextSize);
		Rect r = new Rect();
		p.getTextBounds(this.endLabel, 0, this.endLabel.length(), r);

		this.periodRowHeight = this.cellHeight;

		// Extends the square height from CalendarView.onMeasure by the legend row and its spacing,
		// keeping the width.
		int finalHeight = (int) (originHeight + periodRowHeight + this.bottomSpacing);
		setMeasuredDimension(originWidth, finalHeight);

		// CalendarView.onDraw stops its vertical grid lines at getHeight() minus this inset, so
		// they end above the legend area.
		this.gridBottomInset = periodRowHeight + this.bottomSpacing;
	}
	/**
	 * Get the cell corresponding to the given settings and position.
	 * Subclasses can override this method to customize the cells that are used in the calendar view.
	 */
	protected Cell createPeriodCell(Period.Type periodType, MonthState monthState, DayState dayState, int day, int month, int year, RectF rect) {
		return new PeriodCell(this, periodType, monthState, dayState, day, month, year, rect);
	}

	@Override
	protected final Cell createCell(MonthState monthState, DayState dayState, int day, int month, int year, RectF rect) {
		// GregorianCalendar takes the zero-based month that updateCells passes, and the resulting
		// Date is local midnight of that day.
		Date d = new GregorianCalendar(year, month, day).getTime();
		// The type is judged against every stored period, including the two predicted ones
		// appended by setPeriods.
		Period.Type periodType = Period.typeOf(d, this.periods);
		return createPeriodCell(periodType, monthState, dayState, day, month, year, rect);
	}


}
