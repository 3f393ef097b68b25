/*
 * Draws a histogram whose vertical axis counts discrete levels from a TextDataSource adapter
 * rather than numeric values. onDataChanged sets labelCount to the level count plus one,
 * computeRange fixes the range to 0 through labelCount - 1 in steps of 1, and computeSizes
 * stretches that range over the height between the margins. Each Y label is the item text for
 * value - 1, columns whose value is TextDataSource.NONE are skipped, and the unit and label
 * strings go at the top-left and bottom. Every override casts the adapter to TextDataSource, so it
 * must be one.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

public class FixLableHistogramView extends LooseLabelHistogramView {

    protected int labelCount;
    private boolean mode2Enabled;

    public FixLableHistogramView(Context context) {
        this(context, null);
    }

    public FixLableHistogramView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixLableHistogramView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // With no attributes mode 2 is on; otherwise the namespace-less ismode2 attribute decides,
        // defaulting to true.
        this.mode2Enabled = attrs == null || attrs.getAttributeBooleanValue(null, "ismode2", true);
    }

    @Override
    public void onDataChanged() {
        // labelCount is set before the parent's handling because computeRange reads it; four
        // levels give labelCount 5 and a range of 0 to 4.
        this.labelCount = ((TextDataSource) this.adapter).getLevelCount() + 1;

        super.onDataChanged();
    }

    @Override
    protected void computeSizes(int width, int height) {
        super.computeSizes(width, height);

        // A non-zero range drops the top padding and recomputes pixelsPerUnit so the range fills
        // the height between margins: height 500, topMargin 20, bottomMargin 40 and a range of 4
        // give 440 / 4 = 110 px per unit. A zero range keeps the parent's sizes and avoids
        // dividing by zero.
        if (this.maxValue - this.minValue != 0) {
            this.topPadding = 0;
            this.usableHeight = height - this.topMargin - this.bottomMargin - this.topPadding;
            this.pixelsPerUnit = (float) (this.usableHeight / (this.maxValue - this.minValue));
        }
    }

    @Override
    protected final void drawAxisLabels(Canvas canvas) {

        int height = getHeight();
        this.paint.setColor(this.axisLabelColor);
        this.paint.setTextSize(this.valueTextSize);

        Rect bounds = new Rect();
        String unit = ((TextDataSource) this.adapter).getUnit();

        this.paint.getTextBounds(unit, 0, unit.length(), bounds);
        canvas.drawText(unit, 0, bounds.height(), this.paint);

        this.paint.setColor(this.labelColor);
        this.paint.setTextSize(this.labelTextSize);

        String label = ((TextDataSource) this.adapter).getLabel();

        this.paint.getTextBounds(label, 0, label.length(), bounds);
        canvas.drawText(label, this.leftMargin, height - this.bottomMargin + this.bottomLabelOffset
                + bounds.height(), this.paint);
    }

    @Override
    protected void drawYLabel(Canvas canvas, double value, float y) {
        // The baseline at value 0 gets no label, and null or empty item text is skipped.
        if (y != getHeight() - this.bottomMargin) {
            // Value 1 maps to item 0, so item k labels the gridline for value k + 1.
            int index = (int) (value - 1);
            String text = ((TextDataSource) this.adapter).getItemText(index);
            if (text == null || "".equals(text)) {
                return;
            }

            this.paint.setColor(this.axisLabelColor);
            this.paint.setTextSize(this.valueTextSize);
            Rect bounds = new Rect();
            this.paint.getTextBounds(text, 0, text.length(), bounds);
            int cacheHeight = bounds.height();
            // Mode 2 moves the label half a unit down, centring it in the band between this
            // gridline and the one below; otherwise it is centred on the gridline. Both
            // right-align the text valueLabelGap left of leftMargin.
            if (this.mode2Enabled) {
                canvas.drawText(text, this.leftMargin - bounds.width() - this.valueLabelGap, y
                        + cacheHeight / 2 - bounds.bottom + this.pixelsPerUnit / 2.0f, this.paint);
            }
            else {
                canvas.drawText(text, this.leftMargin - bounds.width() - this.valueLabelGap, y
                        + cacheHeight / 2 - bounds.bottom, this.paint);
            }
        }
    }

    @Override
    protected final void drawColumn(Canvas canvas, int index, float bottom) {
        if (((TextDataSource) this.adapter).getItemValue(index) != TextDataSource.NONE) {
            super.drawColumn(canvas, index, bottom);
        }
    }

    @Override
    protected final void computeRange() {
        this.minValue = 0;
        this.step = 1;
        this.maxValue = this.labelCount - 1;
    }
}
