/*
 * Draws the temperature chart as a non-scrolling column chart whose columns share the whole usable
 * width. Behind the chart it paints colored bands for runs of Period, Ovulation, Safe and Unknow
 * days, and over it a line through the points that breaks where the data source reports a gap. All
 * data comes from the base class's adapter cast to ChartDataSource, so the adapter has to
 * implement that interface. Sizes are set in computeSizes, bands are painted in onDraw before the
 * base drawing, and points, columns and labels are adjusted through base class hooks.
 */
package com.zenrenex.period.ovulation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.zenrenex.period.data.Period.Type;
import com.zenrenex.period.view.LooseLabelHistogramView;
import com.zenrenex.period.view.ThemeColors;

import java.util.LinkedList;

public class TemperatureHistogramView extends LooseLabelHistogramView {

    private ThemeColors palette;

    public TemperatureHistogramView(Context context) {
        this(context, null);
    }

    public TemperatureHistogramView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemperatureHistogramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Margins are converted from dp and the value text size from sp, so they scale with screen
        // density: 12 dp on a display with density 2 is 24 px.
        rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, getResources().getDisplayMetrics());
        leftMargin = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 39f, getResources().getDisplayMetrics());
        bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, getResources().getDisplayMetrics());
        valueTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, getResources().getDisplayMetrics());
        topMargin = 0;
        leftLineInset = leftMargin;
        rightLineInset = rightMargin;
        labelGap = 0;
        labelOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, getResources().getDisplayMetrics());
        palette = new ThemeColors(context);
    }

    @Override
    public final void onDataChanged() {
        super.onDataChanged();
        // requestLayout asks for a new layout pass whenever the data changes, since the column
        // width depends on the item count.
        requestLayout();
    }

    @Override
    protected final void computeSizes(int w, int h) {
        super.computeSizes(w, h);
        // The usable width is split evenly among the items, so 300 px across 30 items gives 10 px
        // columns. With no items it divides by 1 to avoid dividing by zero.
        columnWidth = usableWidth / (count == 0 ? 1 : count);
        leftPadding = 0;
        rightPadding = 0;
        // Bars fill their whole column with no padding, and the scroll offset is held at 0, so
        // every item is on screen at once.
        barWidth = columnWidth;
        scrollOffset = 0;
    }

    @Override
    protected final void addPoint(int index, Path line, Path point, float x, float y) {
        // A point joins the previous one only if the path already holds a segment and the data
        // source marks this index as continuous. Otherwise moveTo starts a new segment, and the
        // zero-length lineTo keeps a lone point in the path.
        if (!line.isEmpty() && ((ChartDataSource) adapter).isContinuous(index)) {
            line.lineTo(x, y);
        } else {
            line.moveTo(x, y);
            line.lineTo(x, y);
        }
        // Every point also gets a circle marker with a radius of 6 px.
        point.addCircle(x, y, 6, Path.Direction.CCW);
    }

    @Override
    protected final void drawAxisLabels(Canvas c) {
        int height = getHeight();
        paint.setColor(axisLabelColor);
        paint.setTextSize(valueTextSize);
        Rect bounds = new Rect();
        String y = ((ChartDataSource) adapter).getUnit();
        paint.getTextBounds(y, 0, y.length(), bounds);
        // The unit is drawn at the top left. A baseline of bounds.height() - bounds.bottom places
        // the top of the text at y 0.
        c.drawText(y, labelGap, bounds.height() - bounds.bottom, paint);

        paint.setColor(labelColor);
        paint.setTextSize(labelTextSize);
        String x = ((ChartDataSource) adapter).getLabel();
        paint.getTextBounds(x, 0, x.length(), bounds);
        // The x-axis label sits below the plot, aligned with its left edge at leftMargin and
        // pushed down by bottomLabelOffset plus the label's own height.
        c.drawText(x, leftMargin, height - bottomMargin + bottomLabelOffset + bounds.height(), paint);
    }

    @Override
    protected final void drawColumn(Canvas c, int x, float columnWidth) {
        paint.setStyle(Paint.Style.FILL);
        // Items whose value is 0 or less draw no bar, which leaves that column empty.
        if (((ChartDataSource) adapter).getItemValue(x) > 0) {
            super.drawColumn(c, x, columnWidth);
        }
    }

    @Override
    protected void onDraw(Canvas c) {
        if (null != adapter) {
            // Group consecutive days of the same period type into one background band
            LinkedList<HistogramConfig> colors = new LinkedList<HistogramConfig>();
            // Run-length grouping: a day matching the last run's type increments that run's scale,
            // and a change of type starts a new run.
            for (int i = 0; i < count; i++) {
                Type type = ((ChartDataSource) adapter).getPeriodType(i);
                if (colors.size() > 0) {
                    HistogramConfig lh = colors.getLast();
                    if (lh.periodType == type) {
                        lh.scale++;
                    } else {
                        colors.add(new HistogramConfig(this, type));
                    }
                } else {
                    colors.add(new HistogramConfig(this, type));
                }
            }
            paint.setStyle(Paint.Style.FILL);
            // Bands start at leftMargin and each is columnWidth * scale wide, so they line up with
            // the columns from computeSizes. They are painted before super.onDraw, so the base
            // chart draws on top of them.
            float base = leftMargin;
            for (HistogramConfig lh : colors) {
                switch (lh.periodType) {
                case Period:
                    paint.setColor(palette.primaryColor);
                    c.drawRect(base, topMargin + topPadding, base + columnWidth * lh.scale, getHeight() - bottomMargin,
                            paint);
                    break;
                case Ovulation:
                    paint.setColor(palette.tertiaryColor);
                    c.drawRect(base, topMargin + topPadding, base + columnWidth * lh.scale, getHeight() - bottomMargin,
                            paint);
                    break;
                case Safe:
                    paint.setColor(palette.secondaryColor);
                    c.drawRect(base, topMargin + topPadding, base + columnWidth * lh.scale, getHeight() - bottomMargin,
                            paint);
                    break;
                case Unknow:
                    paint.setColor(palette.neutralColor);
                    c.drawRect(base, topMargin + topPadding, base + columnWidth * lh.scale, getHeight() - bottomMargin,
                            paint);
                    break;
                // A type with no color paints nothing, but base still advances below, so later
                // bands stay aligned with their columns.
                default:
                    break;
                }
                base += columnWidth * lh.scale;
            }
        }
        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed and ignored, and the base class's onTouchEvent is never called.
        return true;
    }

}
