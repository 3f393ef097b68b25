/*
 * Draws a measurement history as a scrollable histogram with a polyline on top of
 * LooseLabelHistogramView. Values, unit and label come from an adapter that is cast both to
 * NumericDataSource and to BoundedDecimalFormatter. computeSizes fits the vertical scale to the
 * data range and starts the view scrolled so its last bar ends at the right edge. onDraw paints a
 * rounded background, limit labels and an empty-data message before the base drawing, and the
 * other overrides shape columns, points, axis labels and the overlay. The adapter's two bounds set
 * both the column colour and the dashed limit lines, and a cancelled touch clamps the scroll
 * offset.
 */
package com.zenrenex.period.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.zenrenex.period.StringIds;
import com.zenrenex.period.view.LooseLabelHistogramView;
import com.zenrenex.period.view.NumericDataSource;

public class WeightHistogramView extends LooseLabelHistogramView
{
	/**
	 * Kept so that onDraw can load string resources.
	 */
	private Context context;
	public WeightHistogramView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context = context;
		// Turns on every drawing layer of the base view and sets margins in density-independent
		// units, so the layout scales with screen density. The line insets copy the margins so
		// that limit lines start and end where the plot does.
		drawCircle = true; 
		drawHorizontalLine = false; 
		drawValue = true; 
		drawPolyLine = true; 
		drawHistogram = true; 
		showAll = true; 
		
		rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
		leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()); 
		bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()); 
		labelTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()); 
		

		leftLineInset = leftMargin; 
		rightLineInset = rightMargin; 
		
		polylineColor = Color.rgb(225, 110, 3);

		
		bottomLabelOffset = 0.0F;
		labelOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
	}
	
	@Override
	protected final void computeSizes(int w, int h)
	{
		// The top margin leaves room for the unit text that drawAxisLabels draws at the top-left:
		// 20 dp plus the unit's measured height at valueTextSize. Without an adapter, the previous
		// topMargin is kept.
		if (adapter != null)
		{
			paint.setTextSize(valueTextSize);
			Rect r = new Rect();
			String sample = ((NumericDataSource)adapter).getUnit();
			paint.getTextBounds(sample, 0, sample.length(), r);
			topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()) + r.height();
		}
		
		leftPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0f, getResources().getDisplayMetrics());
		// leftPadding is set before the base call so that the base sizing sees it. The vertical
		// scale is then recomputed from the resulting maxValue and minValue.
		super.computeSizes(w, h);
		double mathmeticUnit = this.maxValue-this.minValue;
		// With a nonzero range, the scale is refit to the full height with no top padding, and the
		// range plus one unit fills usableHeight. For example, with min 50, max 59 and 300 px
		// usable, each unit is 300 / 10 = 30 px. A zero range leaves the base's values in place.
		if(mathmeticUnit!=0){
			topPadding = 0;
			usableHeight = h - topMargin - bottomMargin - topPadding;
			pixelsPerUnit = (float) (usableHeight / (mathmeticUnit+1.0));
		}
		// leftMargin is reset after the base sizing, to 5 dp left of leftPadding. The tick
		// positions in drawOverlay and the background width in onDraw both use this value.
		leftMargin = leftPadding - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, getResources().getDisplayMetrics());
		
		barWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11.0f, getResources().getDisplayMetrics()); 
		
		// Nine columns fit across the usable width. When count columns are wider than that, the
		// negative offset puts the last bar's right end at the right edge. For example,
		// usableWidth 900, columnWidth 100, barWidth 30 and 12 items give -(11 * 100) - 30 + 900 =
		// -230.
		this.columnWidth = this.usableWidth / 9;
		
		if(this.columnWidth*count>usableWidth){
			scrollOffset = - (count-1)*this.columnWidth - barWidth + usableWidth;
		}else{
			scrollOffset = 0;
		}
	}
	
	@Override
	protected final void addPoint(int position, Path polyline, Path area, float x, float y)
	{
		// Points whose value is exactly 0 are skipped, so empty entries leave no point on the
		// polyline. For all other points, the circle radius is set to 2 dp before the base adds
		// the point.
		float polyValue = ((NumericDataSource)adapter).getItemValue(position);
		if(polyValue!=0){
			this.circleRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
			super.addPoint(position, polyline, area, x, y);
		}
	}
	
	@Override
	protected final void drawAxisLabels(Canvas canvas)
	{
		// The unit is drawn at the top-left corner with its baseline at its own height, so it sits
		// just inside the top. The adapter's label is right-aligned to leftMargin, with its
		// baseline one text height below the bottom axis.
		int h = this.getHeight();
		paint.setColor(this.axisLabelColor);
		paint.setTextSize(this.valueTextSize);
		Rect bound = new Rect();
		String sample = ((NumericDataSource)adapter).getUnit();
		paint.getTextBounds(sample, 0, sample.length(), bound);
		canvas.drawText(sample, 0, (float)(bound.height()),
				paint);

		paint.setColor(labelColor);
		paint.setTextSize(labelTextSize);
		String daysLabel = ((NumericDataSource)adapter).getLabel();
		paint.getTextBounds(daysLabel, 0, daysLabel.length(), bound);
		canvas.drawText(daysLabel, leftMargin-bound.width(), h-this.bottomMargin+bottomLabelOffset+bound.height() ,
				paint);
	}
	
	@Override
	protected final void drawColumn(Canvas canvas, int position, float right)
	{
		// Values below 0.1 draw no column. Otherwise a colour is picked before the base draws the
		// column: a value above getMinValue takes the first colour, else a value below getMaxValue
		// takes the second, else the third. For example, with bounds 20 and 30, a value of 25
		// takes the first colour and 15 takes the second.
		float val = ((NumericDataSource)adapter).getItemValue(position);
		float ifat_lowerlimit = ((BoundedDecimalFormatter)adapter).getMinValue();
		float ifat_upperlimit = ((BoundedDecimalFormatter)adapter).getMaxValue();
		if(val<0.1f)
		{
			// No column is drawn for empty values.
		}
		else if(val>ifat_lowerlimit){
			this.histogramColor = Color.rgb(235, 79, 25);
			super.drawColumn(canvas, position, right);
		}
		else if(val<ifat_upperlimit){
			this.histogramColor = Color.rgb(242, 199, 0);
			super.drawColumn(canvas, position, right);
		}
		else{
			this.histogramColor = Color.rgb(128, 199, 6);
			super.drawColumn(canvas, position, right);
		}
	}
	
	@Override
	protected final void drawOverlay(Canvas canvas)
	{
		// The base overlay is drawn first, so the dashed lines and ticks below are painted over
		// it.
		super.drawOverlay(canvas);
		float ifat_lowerlimit = ((BoundedDecimalFormatter)adapter).getMinValue();
		float ifat_upperlimit = ((BoundedDecimalFormatter)adapter).getMaxValue();
		float divider = 7.0f;
	
		// A limit line needs at least one item and a bound within the adapter's getMin to getMax,
		// inclusive. Its y uses the same scale as the data: the plot bottom minus (bound -
		// minValue) * pixelsPerUnit.
		if(((NumericDataSource)adapter).getItemCount() != 0)
		{
			if(!(ifat_lowerlimit>((NumericDataSource)adapter).getMax()) && !(ifat_lowerlimit<((NumericDataSource)adapter).getMin()))
			{
				paint.setColor(Color.rgb(178, 46, 0));
				lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
				paint.setStrokeWidth(lineWidth); 
				int unit = 4;
				int space = 3;
				// Dashed limit line
				for (int c = 0; c < getWidth() - rightLineInset/divider; c++)
				{
					// Each step draws a 4 px dash and skips 3 px, so dash c spans leftLineInset +
					// 7c to leftLineInset + 7c + 4. The loop runs nearly the view width in steps,
					// so later dashes land past the right edge of the view.
					canvas.drawLine(
							c*(space)+(leftLineInset + c*unit), 
							getHeight()- bottomMargin - ((ifat_lowerlimit-(float)minValue) * pixelsPerUnit),
							c*(space)+(leftLineInset + c*unit + unit),
							getHeight()- bottomMargin - ((ifat_lowerlimit-(float)minValue) * pixelsPerUnit),
							paint);
					
				}
				
			}
		}
		
		
		if (((NumericDataSource)adapter).getItemCount() != 0)
		{
			// This draws the same dashed line for getMaxValue, under the same data and range
			// conditions.
			if(!(ifat_upperlimit>((NumericDataSource)adapter).getMax()) && !(ifat_upperlimit<((NumericDataSource)adapter).getMin()))
			{
				paint.setColor(Color.rgb(178, 46, 0));
				lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()); 
				paint.setStrokeWidth(lineWidth); 
				int unit = 4;
				int space = 3;
				for (int c = 0; c < getWidth() - rightLineInset/divider; c++)
				{
					canvas.drawLine(
							c*(space)+(leftLineInset + c*unit), 
							getHeight()- bottomMargin - ((ifat_upperlimit-(float)minValue) * pixelsPerUnit),
							c*(space)+(leftLineInset + c*unit + unit),
							getHeight()- bottomMargin - ((ifat_upperlimit-(float)minValue) * pixelsPerUnit),
							paint);
					
				}
				
			}
		}

		// Ticks sit on the bottom axis under the centre of each item's bar. Each is 4 dp high, or
		// 8 dp for every fifth item (i = 4, 9, 14 ...). The stroke is twice the current lineWidth.
		float depth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		paint.setColor(0xFFB2C3B4);
		paint.setStrokeWidth(lineWidth*2); 
		int s =((NumericDataSource)adapter).getItemCount();
		// Axis ticks, every fifth one twice as long
		for(int i = 0; i < s; i++){
			float offset_s = 1;
			if((i+1) % 5 == 0){
				offset_s = 2;
			}
			
			canvas.drawLine(
					leftMargin + leftPadding + columnWidth * i + barWidth / 2, getHeight()- bottomMargin,
					leftMargin + leftPadding + columnWidth * i + barWidth / 2, getHeight()- bottomMargin - offset_s * depth, 
					paint);
		}
	}
	
	
	
	protected void onDraw(Canvas canvas)
	{
		// A fresh Paint draws the rounded background on every frame. The shape is filled, then
		// outlined with the same 6 dp corners, and reaches down to the bottom axis.
		Paint rect = new Paint();
		rect.setStrokeWidth(1);
		rect.setDither(true);
		rect.setAntiAlias(true); 
		float roundRect = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
		RectF rectangle = new RectF(leftPadding - 5, 0, usableWidth + rightPadding + rightMargin + leftMargin + 6, this.getHeight() - bottomMargin);
		rect.setStyle(Paint.Style.FILL);
		rect.setColor(Color.rgb(234, 246, 236));
		canvas.drawRoundRect(rectangle, roundRect, roundRect, rect);
		rect.setStyle(Paint.Style.STROKE);
		rect.setColor(Color.rgb(178, 195, 180));
		canvas.drawRoundRect(rectangle, roundRect, roundRect, rect);
		
		
		// Everything below needs the adapter. Without one, only the background is drawn and the
		// base onDraw is skipped.
		if(adapter != null)
		{
			
			float ifat_lowerlimit = ((BoundedDecimalFormatter)adapter).getMinValue();
			float ifat_upperlimit = ((BoundedDecimalFormatter)adapter).getMaxValue();
			// With no items, a no-data message is drawn starting at the view centre. Each limit
			// label needs at least one item and the same range check as drawOverlay's lines, so a
			// label appears only where its line does.
			if(((NumericDataSource)adapter).getItemCount() == 0)
			{
				paint.setColor(Color.BLACK);
				paint.setTextSize(this.labelTextSize - 4);
				canvas.drawText(context.getString(StringIds.no_data), this.getWidth()/2, this.getHeight()/2, paint);
				
			}
			if(((NumericDataSource)adapter).getItemCount() != 0)
			{
				if(!(ifat_lowerlimit>((NumericDataSource)adapter).getMax()) && !(ifat_lowerlimit<((NumericDataSource)adapter).getMin()))
				{	
					paint.setColor(Color.BLACK);
					paint.setTextSize(this.labelTextSize - 4);
					// The label for getMinValue has its baseline on the line, so it sits just
					// above the line.
					canvas.drawText(context.getString(StringIds.high_limit_label), leftPadding-5, this.getHeight() - bottomMargin - (ifat_lowerlimit-(float)minValue) * pixelsPerUnit, paint);

				}
			}
			if(((NumericDataSource)adapter).getItemCount() != 0)
			{
				if(!(ifat_upperlimit>((NumericDataSource)adapter).getMax()) && !(ifat_upperlimit<((NumericDataSource)adapter).getMin()))
				{
					paint.setColor(Color.BLACK);
					paint.setTextSize(this.labelTextSize - 4);
					float textHeight = paint.getFontMetrics().descent - paint.getFontMetrics().ascent;
					// Only draw the label below the line if it fits above the bottom axis
					if(!(textHeight>(this.getHeight() - bottomMargin - (this.getHeight() - bottomMargin - (ifat_upperlimit-(float)minValue) * pixelsPerUnit))))
								{
									canvas.drawText(context.getString(StringIds.low_limit_label), leftPadding-5, textHeight + (this.getHeight() - bottomMargin - (ifat_upperlimit-(float)minValue) * pixelsPerUnit), paint);
								}
								
								}
				}

			// The base drawing runs after the background and labels, so whatever it paints lands
			// on top of them.
			super.onDraw(canvas);
		}
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_CANCEL is handled here. The offset is kept at or below 0, and an offset past
		// the lower limit is reset using the real count, as in computeSizes. That lower limit
		// counts at least 10 columns. Every event is then passed to the base and reported as
		// handled.
		switch (event.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		
			if(scrollOffset>0){
				scrollOffset=0;
			}
			if(scrollOffset<-((count-1<10?10:count-1)*this.columnWidth + barWidth - usableWidth)) { 
				scrollOffset = -( (count-1)*this.columnWidth + barWidth - usableWidth);
			}
			break;
		}
		super.onTouchEvent(event);
		return true;
	}
	
}
