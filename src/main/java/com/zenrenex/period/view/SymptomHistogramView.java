/*
 * A histogram variant that fills each column fully, fixes its margins at 20 dp and draws the same
 * marker drawable centred on every value point. computeSizes clears the top margin and the
 * paddings, lets the base class size the chart, then recomputes the vertical scale and column
 * width and derives the marker size from the bar width. Touch events are not handled, and each
 * data change requests a new layout.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.zenrenex.period.DrawableIds;

public class SymptomHistogramView extends PeriodBackgroundFixLableHistogramView {

	private float iconHalfSize;
	private Drawable icon;

	public SymptomHistogramView(Context context) {
		this(context, null);
	}

	public SymptomHistogramView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SymptomHistogramView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		rightMargin = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 20, getResources()
						.getDisplayMetrics());
		leftMargin = TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
						getResources().getDisplayMetrics());
		bottomMargin = TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
						getResources().getDisplayMetrics());

		leftLineInset = leftMargin;
		rightLineInset = rightMargin;
		
		bottomLabelOffset = 0;
		
		labelOffset = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
						.getDisplayMetrics());
		
		icon = getResources().getDrawable(DrawableIds.symptomMarker);
	}

	@Override
	protected final void computeSizes(int width, int height) {
		
		if(adapter != null){
			paint.setTextSize(valueTextSize);
			Rect bounds = new Rect();
			String label = ((PeriodDataSource) adapter).getLabel();
			paint.getTextBounds(label, 0, label.length(), bounds);
			
			// topMargin is cleared only once an adapter is set.
			topMargin = 0.0f;			
		}
		leftPadding = 0.0f;
		rightPadding = 0.0f;
		
		super.computeSizes(width, height);
		if (maxValue - minValue != 0) {
			topPadding = 0;
			usableHeight = height - topMargin - bottomMargin - topPadding;
			// The scale reserves one extra unit: height 300, bottomMargin 40 and values 0 to 4
			// give 260 / 5 = 52 px per unit.
			pixelsPerUnit = (float) (usableHeight / (maxValue - minValue + 1));
		}

		if (0 == count) {
			// With no columns, the whole usable width is treated as one column.
			columnWidth = usableWidth / 1;
		} else {
			columnWidth = usableWidth / count;
		}
		barWidth = columnWidth;

		scrollOffset = 0.0f;
		
		// The marker is 4 dp narrower than the bar: a 30 px bar at density 2 gives a half size of
		// 11 px and a 22 px marker.
		iconHalfSize = (barWidth - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()))/2;
		
	}

	@Override
	protected void drawExtra(Canvas canvas, int index, float columnLeft,
			float valueCenterX, float valueCenterY) {
		
		float size = iconHalfSize*2;
		
		// The single drawable is given new bounds before each draw, centred on the value point.
		icon.setBounds((int)(valueCenterX - size/2), (int)(valueCenterY - size/2), (int)(valueCenterX + size/2), (int)(valueCenterY + size/2));
		icon.draw(canvas);
		
	}
	
	@Override
	public final void onDataChanged(){
		super.onDataChanged();
		
		requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are never consumed.
		return false;
	}
	
}
