/*
 * A histogram chart that draws level icons in place of numeric y-axis labels and fits every column
 * into the width without scrolling. The constructor sets margins in dp, converted to pixels, and
 * loads three marker drawables. computeSizes divides the usable width evenly by the column count
 * and sizes the circle to the column. Data changes request a new layout, and touch events are left
 * unhandled.
 */
package com.zenrenex.period.ovulation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.zenrenex.period.DrawableIds;
import com.zenrenex.period.view.PeriodBackgroundFixLableHistogramView;

public class ProgesteroneHistogramView extends PeriodBackgroundFixLableHistogramView {

    public ProgesteroneHistogramView(Context context) {
        this(context, null);
    }

    public ProgesteroneHistogramView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgesteroneHistogramView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        // Converts dp to pixels; for example, 12dp at density 2.0 gives 24px.
        rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                12, getResources().getDisplayMetrics());
        leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                39, getResources().getDisplayMetrics());
        bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                15, getResources().getDisplayMetrics());
        leftLineInset = leftMargin;
        rightLineInset = rightMargin;
        bottomLabelOffset = 0;
        labelOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4, getResources().getDisplayMetrics());
        
        markerDrawables = new Drawable[] { 
                context.getResources().getDrawable(DrawableIds.progesteroneMarker1),
                context.getResources().getDrawable(DrawableIds.progesteroneMarker2),
                context.getResources().getDrawable(DrawableIds.progesteroneMarker3) };
    }
    
    @Override
    protected final void computeSizes(int xSize, int ySize) {
        super.computeSizes(xSize, ySize);
        // A count of zero divides by 1 to avoid division by zero; for example, a usable width of
        // 600 with 30 columns gives 20px per column.
        columnWidth = usableWidth / (count == 0 ? 1 : count);
        leftPadding = 0;
        rightPadding = 0;
        barWidth = columnWidth;
        scrollOffset = 0;
        // Half the bar width less 1dp; for a 20px bar at density 2.0 the radius is (20 - 2) / 2 =
        // 9px.
        circleRadius = (barWidth - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1, getResources().getDisplayMetrics())) / 2.0f;
    }

    private Drawable[] markerDrawables;

    // Draws a level marker instead of a numeric label; the bottom line gets none
    @Override
    protected final void drawYLabel(Canvas canvas, double value, float ypixels) {
        // An exact float comparison identifies the bottom axis line, which gets no marker.
        if (ypixels != getHeight() - bottomMargin) {
            // Values cycle through the three markers: 1 gives index 0, 3 gives 2, and 4 wraps back
            // to 0.
            Drawable drawable = markerDrawables[(int) (value - 1.0) % 3];
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // The icon's right edge sits valueLabelGap to the left of leftMargin, and it is
            // centred on ypixels shifted down by half a unit.
            drawable.setBounds((int) (leftMargin - width - valueLabelGap), 
                    (int) (ypixels - height / 2 + pixelsPerUnit / 2.0f),
                    (int) (leftMargin - valueLabelGap),
                    (int) (ypixels + height / 2 + pixelsPerUnit / 2.0f));
            drawable.draw(canvas);
        }
    }

    @Override
    public final void onDataChanged() {
        super.onDataChanged();
        // Asks for a new layout pass after the base class has handled the change.
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touches unhandled, so this chart never scrolls.
        return false;
    }
}
