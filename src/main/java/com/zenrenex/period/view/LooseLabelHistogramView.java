/*
 * Numeric column chart: from the data source's min and max it picks rounded axis bounds and a
 * step, draws a grid of value labels and horizontal lines, then lets HistogramView draw the
 * scrolling columns, each of which can be a bar, a value label, a point on a polyline or circle
 * path, or an extra drawable. The grid is drawn before super.onDraw translates the canvas, so it
 * stays still while the columns scroll. Which parts are drawn comes from attributes read without a
 * namespace; with no attributes only the horizontal lines are on.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;

public class LooseLabelHistogramView extends HistogramView {

	public LooseLabelHistogramView(Context context) {
		this(context, null);
	}

	public LooseLabelHistogramView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LooseLabelHistogramView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		drawHistogram = attrs != null && attrs.getAttributeBooleanValue(null, "needhistogram", false);
		drawPolyLine = attrs != null && attrs.getAttributeBooleanValue(null, "needpolyLine", false);
		drawValue = attrs != null && attrs.getAttributeBooleanValue(null, "needdrawvalue", false);
		drawCircle = attrs != null && attrs.getAttributeBooleanValue(null, "needcircle", false);
		drawHorizontalLine = attrs == null || attrs.getAttributeBooleanValue(null, "needdrawhorizontalline", true);
		drawValueDrawable = attrs != null && attrs.getAttributeBooleanValue(null, "needdrawvaluedrawable", false);
		histogramColor = attrs == null ? 0xFFFF0000 : attrs.getAttributeIntValue(null, "histogramColor", 0xFFFF0000);
		polylineColor = attrs == null ? Color.rgb(96, 96, 96) : attrs.getAttributeIntValue(null, "polylinecolor", Color.rgb(96, 96, 96));
		drawHorizontalDivider = attrs != null && attrs.getAttributeBooleanValue(null, "needdrawhorizontaldeivder", false);
	}

	private float dataMax;

	private float dataMin;

	protected float bottomLabelOffset = TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
					.getDisplayMetrics());

	protected float labelGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
			getResources().getDisplayMetrics());

	protected float leftLineInset = TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
					.getDisplayMetrics());

	protected float rightLineInset = TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
					.getDisplayMetrics());

	protected float valueTextSize = TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_SP, 12, getResources()
					.getDisplayMetrics());

	protected float valueLabelGap = TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_SP, 5, getResources()
					.getDisplayMetrics());

	protected int axisLabelColor = Color.rgb(56, 56, 56);

	protected float pointTextSize = TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_SP, 14, getResources()
					.getDisplayMetrics());

	protected int pointTextColor = Color.rgb(56, 56, 56);

	protected float extraLabelOffset = TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
					.getDisplayMetrics());

	protected double minValue;

	protected double maxValue;

	protected double step;

	protected float pixelsPerUnit;

	protected float circleRadius;

	/**
	 * Rounds a range to 1, 2, 5 or 10 times a power of ten: upward when round is false, to the
	 * nearest when true. E.g. 3.1 with round false has exponent 0 and fraction 3.1, giving 5; 1.25
	 * with round true gives 1.
	 */
	private static double niceNumber(double range, boolean round) {
		int exponent = (int) Math.floor(Math.log10(range));
		double fraction = range / Math.pow(10, exponent);
		double niceFraction = 1;
		if (round) {
			if (fraction < 1.5)
				niceFraction = 1;
			else if (fraction < 3)
				niceFraction = 2;
			else if (fraction < 7)
				niceFraction = 5;
			else
				niceFraction = 10;
		} else {
			if (fraction <= 1)
				niceFraction = 1;
			else if (fraction <= 2)
				niceFraction = 2;
			else if (fraction <= 5)
				niceFraction = 5;
			else
				niceFraction = 10;
		}
		return niceFraction * Math.pow(10, exponent);
	}

	protected boolean drawHistogram;

	protected boolean drawPolyLine;

	protected boolean drawValue;

	protected boolean drawCircle;

	protected boolean drawHorizontalLine;

	protected boolean drawValueDrawable;

	protected int histogramColor;

	protected int polylineColor;

	protected boolean drawHorizontalDivider;
	
	@Override
	public void onDataChanged() {
		super.onDataChanged();
		if (adapter != null) {
			float max = ((NumericDataSource) adapter).getMax();
			float min = ((NumericDataSource) adapter).getMin();

			// An inverted min and max is treated as an empty range 0..0.
			if (max < min) {
				dataMax = dataMin = 0;
			} else {
				dataMax = max;
				dataMin = min;
			}
		} else {
			dataMax = dataMin = 0;
		}
	}

	@Override
	protected void computeSizes(int w, int h) {
		super.computeSizes(w, h);
		computeRange();
		// gridCount holds the pixel height of one step, and half of it becomes topPadding to leave
		// room above the top line; e.g. 400 usable pixels over 4 steps give 100 per step, so
		// topPadding is 50 and usableHeight drops to 350 when there was no top padding before.
		if (maxValue - minValue != 0) {
			double oldRange = maxValue - minValue;
			double oldGridCount = oldRange / step;
			double gridCount = usableHeight / oldGridCount;
			topPadding = (float) (gridCount / 2);
			usableHeight = h - topMargin - bottomMargin - topPadding;
			pixelsPerUnit = (float) (usableHeight / (maxValue - minValue));
		}
		// Circles are 1 dp narrower than the bar.
		circleRadius = (barWidth - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				1, getResources().getDisplayMetrics())) / 2;
	}

	private Path linePath;

	private Path circlePath;

	protected void addPoint(int index, Path linePath, Path circlePath, float x, float y) {
		// moveTo starts the path at the first point; the following lineTo to the same point adds
		// nothing visible.
		if (linePath.isEmpty()) {
			linePath.moveTo(x, y);
		}
		linePath.lineTo(x, y);
		circlePath.addCircle(x, y, circleRadius, Path.Direction.CCW);
	}

	// Only PeriodLengthHistogramView draws these titles; the other charts override this.
	protected void drawAxisLabels(Canvas canvas) {
		// Both titles come through a ChartDataSource cast, so the adapter must implement it;
		// onDraw calls this only when an adapter is set.
		int h = getHeight();
		paint.setColor(axisLabelColor);
		Rect bound = new Rect();
		String label = ((ChartDataSource) adapter).getPeriodAxisTitle();
		paint.getTextBounds(label, 0, label.length(), bound);
		canvas.drawText(label, leftMargin, topMargin + bound.height(), paint);

		label = ((ChartDataSource) adapter).getCycleAxisTitle();
		paint.getTextBounds(label, 0, label.length(), bound);
		canvas.drawText(label, leftMargin, h - bottomMargin
				+ bottomLabelOffset + bound.height(), paint);
	}

	protected void drawYLabel(Canvas canvas, double value, float y) {
		// No label is drawn on the bottom line, which is the one for minValue; labels are
		// right-aligned valueLabelGap left of leftMargin and centred on their line.
		if (y == getHeight() - bottomMargin || adapter == null)
			return;
		String label = ((NumericDataSource) adapter).format(value,
				labelDecimals);
		paint.setColor(axisLabelColor);
		paint.setTextSize(valueTextSize);
		Rect bound = new Rect();
		paint.getTextBounds(label, 0, label.length(), bound);
		float halfHeight = bound.height() / 2;
		canvas.drawText(label, leftMargin - bound.width() - valueLabelGap, y + halfHeight,
				paint);
	}

	@Override
	protected void drawColumn(Canvas canvas, int index, float x) {
		int h = getHeight();
		float value = ((NumericDataSource) adapter).getItemValue(index);

		// Pixel y of the value: minValue sits on the bottom margin line and each unit raises it by
		// pixelsPerUnit.
		int top = (int) (h - bottomMargin - (value - minValue) * pixelsPerUnit);

		if (drawHistogram) {
			paint.setColor(histogramColor);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(x, top, x + barWidth, h - bottomMargin, paint);
		}

		if (drawValue) {
			paint.setColor(pointTextColor);
			paint.setTextSize(pointTextSize);
			String label = ((NumericDataSource) adapter).getFormattedItem(index);
			Rect rect = new Rect();
			paint.getTextBounds(label, 0, label.length(), rect);
			float textWidth = rect.width();
			// The value text is centred over the bar with its bottom 15 pixels above the value's
			// height.
			canvas.drawText(((NumericDataSource) adapter).getFormattedItem(index),
					x + barWidth / 2 - textWidth / 2, top - 15 - rect.bottom,
					paint);
		}

		if (drawPolyLine || drawCircle) {
			// Points are only collected here; drawOverlay strokes and fills the paths after every
			// column is drawn.
			addPoint(index, linePath, circlePath, x + barWidth / 2, top);
		}

		if (drawValueDrawable) {
			drawExtra(canvas, index, value, x + barWidth / 2, top);
		}
	}

	protected void drawExtra(Canvas canvas, int index, float value, float x, float y) {
	}

	protected void computeRange() {
		double min = dataMin - 0.1f;
		double max = dataMax + 1;
		// E.g. data 3..5: min 2.9 and max 6, the range 3.1 rounds up to 5, the step 1.25 rounds to
		// 1, the axis runs 2..6 and labelDecimals = max(-floor(log10 1), 0) = 0; a step of 0.2
		// would give one decimal.
		double range = niceNumber(max - min, false);
		step = niceNumber(range / 4, true);
		minValue = Math.floor(min / step) * step;
		maxValue = Math.ceil(max / step) * step;
		labelDecimals = (int) Math.max(-Math.floor(Math.log10(step)), 0);
	}

	protected int labelDecimals;

	@Override
	protected void drawOverlay(Canvas canvas) {
		if (drawPolyLine) {
			paint.setColor(polylineColor);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(3);
			canvas.drawPath(linePath, paint);
		}

		if (drawCircle) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(polylineColor);
			canvas.drawPath(circlePath, paint);
		}
	}

	@Override
	protected void prepareDraw() {
		if (drawPolyLine || drawCircle) {
			// Fresh paths each frame, filled by drawColumn before drawOverlay uses them.
			linePath = new Path();
			circlePath = new Path();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final int h = getHeight();
		final int w = getWidth();

		paint.setColor(axisLabelColor);
		paint.setTextSize(valueTextSize);
		paint.setStyle(Paint.Style.FILL);
		// Grid lines use the same y formula as drawColumn, so bar tops line up with the grid
		// values.
		for (double v = minValue; v < maxValue + 0.5f; v += step) {
			float y = (float) (h - bottomMargin - (v - minValue)
					* pixelsPerUnit);
			drawYLabel(canvas, v, y);

			if (drawHorizontalLine) {
				paint.setColor(lineColor);
				paint.setStrokeWidth(lineWidth);
				canvas.drawLine(leftLineInset,
						(float) (h - bottomMargin - (v - minValue)
								* pixelsPerUnit), w - rightLineInset,
						(float) (h - bottomMargin - (v - minValue)
								* pixelsPerUnit), paint);
			}
			
			if (drawHorizontalDivider) {
				paint.setColor(Color.RED);
				paint.setStrokeWidth(lineWidth);
				canvas.drawLine(leftLineInset,
						(float) (h - bottomMargin - (v - minValue + step/2)
								* pixelsPerUnit), w - rightLineInset,
						(float) (h - bottomMargin - (v - minValue + step/2)
								* pixelsPerUnit), paint);
			}
		}

		if (adapter != null) {
			drawAxisLabels(canvas);
		}

		super.onDraw(canvas);
	}
}
