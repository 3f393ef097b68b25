/*
 * Draws a cycle dial: a grey circle, a ring of coloured dots with today's icon on the selected
 * one, the date, day number and phase label in the centre, and a three-entry legend under a grey
 * line. setPeriodData stores the segment count, selected index and phase types, then asks for
 * layout and redraw. onLayout turns the view size and segment count into the centre, radii, legend
 * line and icon bounds. draw reads only those fields, so geometry changes take effect only after a
 * layout pass, and the legend dots reuse the ring's dot radius, so both shrink as segmentCount
 * grows.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zenrenex.period.R;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.util.DialogHelper;

import java.util.Calendar;

public class ClockView extends View {

    /**
     * Number of positions around the dial; it sets the rotation step between dots and, through
     * onLayout, the dot size.
     */
    private int segmentCount;
    /**
     * Index of today's dot; the icon, day text and phase label appear only for it, and a negative
     * value hides the day and phase text.
     */
    private int selectedIndex;
    /**
     * One phase per dot, in dial order from the top; empty until setPeriodData runs, so nothing is
     * drawn on the ring before then.
     */
    private Period.Type[] periodTypes;
    private Paint paint;
    private int centerX;
    private int centerY;
    private float circleRadius;
    private float ringRadius;
    private float dotRadius;
    private float lineLength;
    private float lineY;
    private ThemeColors colors;
    /**
     * Its bounds are set in onLayout just inside the top dot; draw paints it while the canvas is
     * rotated to the selected dot, so it follows that dot around the ring.
     */
    private Drawable todayIcon;
    private float lineStartX;

    private String periodLegendLabel;
    private String safeLegendLabel;
    private String ovulationLegendLabel;
    private String datePattern;
    private String dayPattern;
    private String safeLabel;
    private String periodLabel;
    private String ovulationLabel;

    /**
     * Loads the icon, all label strings and the theme colours once; draw formats datePattern and
     * dayPattern again on each pass.
     */
    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.paint = new Paint();
        this.paint.setAntiAlias(true);

        this.periodTypes = new Period.Type[0];

        Resources res = context.getResources();

        this.todayIcon = res.getDrawable(R.drawable.egg);

        this.periodLegendLabel = res.getString(R.string.period_legend);
        this.safeLegendLabel = res.getString(R.string.safe_legend);
        this.ovulationLegendLabel = res.getString(R.string.ovulation_legend);
        this.datePattern = res.getString(R.string.sent_date);
        this.dayPattern = res.getString(R.string.day);
        this.safeLabel = res.getString(R.string.safe);
        this.periodLabel = res.getString(R.string.period);
        this.ovulationLabel = res.getString(R.string.ovulation);

        this.colors = new ThemeColors(getContext());
    }

    /**
     * Each int in periodTypes is an ordinal of Period.Type, mapped through values() into a new
     * array; an ordinal outside the enum throws ArrayIndexOutOfBoundsException.
     */
    public final void setPeriodData(int segmentCount, int selectedIndex, int[] periodTypes) {
        this.segmentCount = segmentCount;
        this.selectedIndex = selectedIndex;
        this.periodTypes = new Period.Type[periodTypes.length];
        Period.Type[] allTypes = Period.Type.values();
        for (int i = 0; i < periodTypes.length; i++) {
            this.periodTypes[i] = allTypes[periodTypes[i]];
        }

        // Layout is needed, not just a redraw, because the ring and dot radii depend on
        // segmentCount.
        requestLayout();
        invalidate();
    }

    public final int getCenterX() {
        return centerX;
    }

    public final int getCenterY() {
        return centerY;
    }

    public final float getRingRadius() {
        return ringRadius;
    }

    public final float getCircleRadius() {
        return circleRadius;
    }

    public final float getDotRadius() {
        return dotRadius;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int width = right - left;
        int height = bottom - top;

        this.centerX = width / 2;

        // The centre is halfway down the part above the legend line, which uses the same 0.8394
        // factor; for height 1000 this gives lineY 839.4 and centerY 419.
        this.centerY = (int) (height * 0.8394f / 2);
        // Circle radius is a fixed fraction of the width; a width of 1000 px gives 278.
        this.circleRadius = width * 0.278f;

        float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());

        // With duration three times segmentCount, dividing by 1 - 2π/duration makes ringRadius -
        // dotRadius equal margin + circleRadius, so the inner edge of each dot stays one margin
        // outside the circle. For 28 segments, width 1000 and an 8 px margin: duration 84,
        // ringRadius 286 / 0.9252 ≈ 309.1, dotRadius ≈ 23.1, and 309.1 - 23.1 = 286.
        int duration = this.segmentCount * 3;
        this.ringRadius = (float) ((margin + this.circleRadius) / (1 - Math.PI * 2 / duration));
        // The arc between neighbouring dot centres is three dot radii, so each dot covers two of
        // them and the gap between dots equals one dot radius.
        this.dotRadius = (float) (2 * Math.PI * this.ringRadius / duration);

        // The legend line spans the middle three quarters of the width, from 12.5% to 87.5%.
        this.lineStartX = width * 0.125f;
        this.lineY = height * 0.8394f;
        this.lineLength = width * 0.750f;

        float topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());

        int iconWidth = todayIcon.getIntrinsicWidth();
        int iconHeight = todayIcon.getIntrinsicHeight();

        // The top dot's centre is at centerY - ringRadius; adding dotRadius reaches its lower
        // edge, and the 2 dp margin sets the icon just below it, inside the ring.
        float iconTop = centerY - ringRadius + dotRadius + topMargin;

        // The icon is centred on centerX, the same x as the top dot, since draw places every dot
        // there before rotating.
        int iconLeft = centerX - iconWidth / 2;

        todayIcon.setBounds(iconLeft, (int) iconTop, centerX + iconWidth / 2,
                (int) (iconTop + iconHeight));
    }

    @Override
    public void draw(Canvas canvas) {
        // The save and restore around the ring undo the rotations the loop accumulates, so the
        // centre text and legend are drawn upright.
        canvas.save();

        int segmentCount = this.segmentCount;
        Period.Type[] periodTypes = this.periodTypes;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
        paint.setColor(Color.rgb(0xbc, 0xbc, 0xbc));
        canvas.drawCircle(centerX, centerY, circleRadius, paint);

        // Each pass draws the dot at the top and then rotates the canvas clockwise by one segment
        // about the centre, so dot i lands i × 360/segmentCount degrees from twelve o'clock; 28
        // segments give about 12.86 degrees per step.
        for (int i = 0; i < periodTypes.length; i++) {
            paint.setStyle(Paint.Style.FILL);
            switch (periodTypes[i]) {
                case Period:
                    paint.setColor(colors.primaryColor);
                    break;
                case Safe:
                    paint.setColor(colors.secondaryColor);
                    break;
                case Ovulation:
                    paint.setColor(colors.tertiaryColor);
                    break;
            }

            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerX, centerY - ringRadius, dotRadius, paint);

            // The icon is drawn after the dot so it paints over it, and under the current rotation
            // so it sits at the selected dot.
            if (i == this.selectedIndex) {
                todayIcon.draw(canvas);
            }

            canvas.rotate(360f / segmentCount, centerX, centerY);
        }

        canvas.restore();

        float gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics());

        // Drawn after restore with whatever colour and style the ring loop left on the paint.
        canvas.drawPoint(centerX, centerY, paint);

        paint.setColor(Color.BLACK);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources()
                .getDisplayMetrics()));

        Calendar calendar = Calendar.getInstance();

        // Calendar gives the month as 0 to 11, passed through DialogHelper before formatting; the
        // pattern receives year, month text and day of month in that order.
        String date = String.format(datePattern, calendar.get(Calendar.YEAR),
                DialogHelper.getStringArrayItem(getContext(), calendar.get(Calendar.MONTH)),
                calendar.get(Calendar.DATE));
        // The day number is 1-based, so selectedIndex 0 shows day 1.
        String day = String.format(dayPattern, this.selectedIndex + 1);

        // Day bounds are measured even when selectedIndex is negative, because the date line above
        // is positioned from their height.
        Rect bounds = new Rect();
        paint.getTextBounds(day, 0, day.length(), bounds);
        if (this.selectedIndex >= 0) {
            // A baseline of centerY + height/2 - bottom centres the text's glyph box vertically on
            // the dial centre.
            canvas.drawText(day, centerX - bounds.width() / 2, centerY + bounds.height() / 2
                    - bounds.bottom, paint);
        }

        Rect dateBounds = new Rect();
        paint.getTextBounds(date, 0, date.length(), dateBounds);
        // The date sits one gap above the day text's top edge; its own bottom is subtracted so
        // descenders do not eat into that gap.
        canvas.drawText(date, centerX - dateBounds.width() / 2, centerY - bounds.height()
                / 2 - dateBounds.bottom - gap, paint);

        String state = "";
        // State stays empty when selectedIndex falls outside periodTypes; the empty string is
        // measured and draws nothing.
        if (this.selectedIndex >= 0 && this.selectedIndex < this.periodTypes.length) {
            switch (this.periodTypes[this.selectedIndex]) {
                case Safe:
                    state = this.safeLabel;
                    break;
                case Period:
                    state = this.periodLabel;
                    break;
                case Ovulation:
                    state = this.ovulationLabel;
                    break;
            }
        }
        paint.getTextBounds(state, 0, state.length(), dateBounds);
        if (this.selectedIndex >= 0) {
            // The baseline is chosen so the phase label's box starts one gap below the day text's
            // bottom edge.
            canvas.drawText(state, centerX - dateBounds.width() / 2, centerY + bounds.height() / 2
                    + dateBounds.height() - dateBounds.bottom + gap, paint);
        }

        // Legend dots use the ring's dot radius so they match the ring's dots in size.
        float radius = dotRadius;

        float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                getResources().getDisplayMetrics());

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
        paint.setColor(Color.rgb(0xbc, 0xbc, 0xbc));
        canvas.drawLine(lineStartX, lineY, lineStartX + this.lineLength, lineY, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources()
                .getDisplayMetrics()));

        float textTopMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());

        Rect legendBounds = new Rect();

        // Period entry: the dot's left edge touches the line's left end and the label starts one
        // margin right of the dot; all three legend dots share a centre line textTopMargin +
        // radius below the line, and each label's baseline centres its text on it.
        paint.setColor(colors.primaryColor);
        canvas.drawCircle(lineStartX + radius, lineY + textTopMargin + radius, radius, paint);
        paint.setColor(Color.BLACK);
        paint.getTextBounds(periodLegendLabel, 0, periodLegendLabel.length(), legendBounds);
        canvas.drawText(periodLegendLabel,
                lineStartX + radius * 2 + margin,
                lineY + textTopMargin + radius + legendBounds.height() / 2 - legendBounds.bottom,
                paint);

        // Ovulation entry: the dot's centre sits where the label would start if centred on
        // centerX, and the label is shifted right by radius plus margin to clear it.
        paint.setColor(colors.tertiaryColor);
        paint.getTextBounds(ovulationLegendLabel, 0, ovulationLegendLabel.length(), legendBounds);
        canvas.drawCircle(centerX - legendBounds.width() / 2, lineY + textTopMargin + radius, radius,
                paint);
        paint.setColor(Color.BLACK);
        canvas.drawText(ovulationLegendLabel,
                centerX - legendBounds.width() / 2 + radius + margin,
                lineY + textTopMargin + radius + legendBounds.height() / 2 - legendBounds.bottom,
                paint);

        // Safe entry, anchored to the line's right end: the dot ends where the label's measured
        // width would start, and the label starts one margin to the right of that point.
        paint.setColor(colors.secondaryColor);
        paint.getTextBounds(safeLegendLabel, 0, safeLegendLabel.length(), legendBounds);
        canvas.drawCircle(lineStartX + lineLength - legendBounds.width() - radius,
                lineY + textTopMargin + radius, radius, paint);
        paint.setColor(Color.BLACK);
        canvas.drawText(safeLegendLabel,
                lineStartX + lineLength - legendBounds.width() + margin,
                lineY + textTopMargin + radius + legendBounds.height() / 2 - legendBounds.bottom,
                paint);

    }

}
