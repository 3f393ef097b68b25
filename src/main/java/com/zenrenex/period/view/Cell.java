/*
 * Draws one calendar day square: a filled background, then an optional "today" label pinned to the
 * top, then the day number centred in the square. The number is black for days of the shown month
 * and light grey otherwise. Pixel text sizes and the label string are resolved once, in the
 * constructor. setState only records the state and redraws the host view when it changes; the
 * drawing itself does not read the state.
 */
package com.zenrenex.period.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import com.zenrenex.period.StringIds;
import com.zenrenex.period.view.CalendarView.DayState;
import com.zenrenex.period.view.CalendarView.MonthState;

public class Cell {

    enum CellState {
        /**
         * init state
         */
        NORMAL,
        /**
         * user start touch cell
         */
        PRESS,
        /**
         * cell is clicked
         */
        SELECT
    }

    protected View view;
    protected int day = 1;
    protected DayState dayState;
    protected MonthState monthState;

    protected int year;
    protected int month;
    protected RectF bounds = null;
    protected boolean marked;
    protected CellState state;

    protected int backgroundColor = Color.TRANSPARENT;
    protected int thisMonthColor = Color.rgb(0, 0, 0);
    protected int otherMonthColor = Color.LTGRAY;

    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);

    private String todayLabel;

    private final float dayTextSize;
    private final float labelTextSize;

    public Cell(View view, MonthState monthState, DayState dayState, int day, int month, int year, RectF bounds) {
        this(view, monthState, dayState, day, month, year, bounds, false);
    }

    /**
     * Converts 19sp and 10sp to pixels with the display metrics; for example, a scaled density of
     * 2 gives 38px for the number and 20px for the label.
     */
    protected Cell(View view, MonthState monthState, DayState dayState, int day, int month, int year, RectF bounds, boolean marked) {
        this.view = view;
        this.monthState = monthState;
        this.dayState = dayState;
        this.day = day;
        this.month = month;
        this.year = year;
        this.marked = marked;
        this.bounds = bounds;
        todayLabel = view.getContext().getResources().getString(StringIds.today);
        state = CellState.NORMAL;
        dayTextSize = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, 19f, view.getContext().getResources().getDisplayMetrics());
        labelTextSize = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, view.getContext().getResources().getDisplayMetrics());
    }

    /**
     * for overriding
     */
    protected void drawDay(Canvas canvas) {
        // Today's label is centred horizontally and top-aligned. textBounds.top is negative, so
        // height minus bottom equals -top, which puts the glyph tops on bounds.top.
        if (dayState == DayState.today) {
            paint.setColor(Color.rgb(0, 0, 0));
            paint.setTextSize(labelTextSize);
            Rect textBounds = new Rect();
            paint.getTextBounds(todayLabel, 0, todayLabel.length(), textBounds);
            float dx = (bounds.width() - textBounds.width()) / 2;
            float dy = textBounds.height() - textBounds.bottom;
            canvas.drawText(todayLabel, dx + bounds.left, dy + bounds.top, paint);
        }

        if (monthState == MonthState.thisMonth) {
            paint.setColor(thisMonthColor);
        } else {
            paint.setColor(otherMonthColor);
        }
        paint.setTextSize(dayTextSize);
        Rect textBounds = new Rect();
        String text = String.valueOf(day);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // Example: bounds 100x80 and text bounds 20 wide, 14 high with bottom 0 give dx = 40 and
        // dy = 14 + 33 - 0 = 47. The glyphs then span 33..47 from the top, centred in the square.
        float dx = (bounds.width() - textBounds.width()) / 2;
        float dy = textBounds.height() + ((bounds.height() - textBounds.height()) / 2) - textBounds.bottom;
        canvas.drawText(String.valueOf(day), dx + bounds.left, dy + bounds.top, paint);
    }

    /**
     * Redraws the host view only when the state actually changes, so repeated calls with the same
     * state cost nothing.
     */
    public final void setState(CellState state) {
        if (state != this.state) {
            this.state = state;
            view.invalidate();
        }
    }

    /**
     * Uses RectF.contains: left and top edges count as inside, right and bottom do not, and an
     * empty rectangle contains nothing.
     */
    public final boolean contains(int x, int y) {
        return bounds.contains(x, y);
    }

    public final int getDay() {
        return day;
    }

    /**
     * The background is filled first so that drawDay, which subclasses may override, paints on top
     * of it.
     */
    protected void draw(Canvas canvas) {
        paint.setColor(backgroundColor);
        canvas.drawRect(bounds, paint);
        drawDay(canvas);
    }

    public final int getMonth() {
        return month;
    }

    public final int getYear() {
        return year;
    }

}
