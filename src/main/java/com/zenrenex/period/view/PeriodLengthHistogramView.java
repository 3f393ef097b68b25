/*
 * Draws a paired bar chart in which every column shows a period length in its left half and a
 * cycle length in its right half, read from the adapter as a ChartDataSource, with a grey
 * placeholder bar when a value is zero. drawColumn works out both bar tops from minValue and
 * pixelsPerUnit, draws the bars and their value labels, and, when drawPolyLine is set, passes both
 * points to addPoint. prepareDraw must create the four paths before any drawColumn call, and
 * drawOverlay strokes the lines and fills the dots from those same paths. onDraw adds a two-entry
 * legend at the top right after the base drawing.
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

import com.zenrenex.period.StringIds;

public class PeriodLengthHistogramView extends LooseLabelHistogramView{

	/**
	 * Used only in drawOverlay for the lines and dots; bars and legend swatches take their colours
	 * from ThemeColors instead.
	 */
	private int primaryColor = Color.rgb(246,176, 0);
	private int secondaryColor = Color.rgb(9,120,0);
	
	/**
	 * Created only by prepareDraw while drawPolyLine is set, and read only under the same flag, so
	 * they stay null when the polyline is off.
	 */
	private Path primaryLinePath;
	private Path primaryDotPath;
	private Path secondaryLinePath;
	private Path secondaryDotPath;
	
	/**
	 * Legend swatch edge and the gap beside it, in pixels: 8 dp, e.g. 16 px at a display density
	 * of 2.
	 */
	private float legendSize =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
	
	private float legendTextSize  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,  10, getResources().getDisplayMetrics());
	private int legendTextColor = Color.rgb(60, 60, 60);
	/**
	 * Resolved once, when the view is built.
	 */
	private String secondaryLegendText = getResources().getString( StringIds.secondaryLegend);
	private String primaryLegendText = getResources().getString(StringIds.primaryLegend);
	
	private ThemeColors colors;
	
	public PeriodLengthHistogramView(Context context) {
		this(context, null);
	}

	public PeriodLengthHistogramView(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}
	public PeriodLengthHistogramView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Set after the base constructor, so these values replace whatever it assigned.
		valueTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,  10, getResources().getDisplayMetrics());
		axisLabelColor = Color.rgb(60, 60, 60);
		
		colors = new ThemeColors(context);
	}


	@Override
	protected final void addPoint(int index, Path linePath, Path dotPath,
			float centerLeft, float y) {
		// The first point of a series starts the path with moveTo, so the line never runs in from
		// the origin; the lineTo that follows adds a zero-length segment there. Each dot is a 4 px
		// circle, not scaled by density.
		if (linePath.isEmpty()) {
			linePath.moveTo(centerLeft, y);
		}
		linePath.lineTo(centerLeft, y);
		dotPath.addCircle(centerLeft, y, 4, Path.Direction.CCW);
	}

	@Override
	protected final void drawYLabel(Canvas canvas, double yLabel, float yCenter) {
		
		// A label that falls exactly on the baseline is skipped. The baseline is set so the text's
		// top edge sits labelGap below yCenter: top = baseline + bounds.top = yCenter + labelGap,
		// because h equals bounds.bottom - bounds.top. With labelDecimals 1, 28.0 prints as 28.0.
		if(yCenter != getHeight() - bottomMargin){
			
			String label = String.format("%." + labelDecimals + "f", yLabel);
			
			paint.setColor(axisLabelColor);
			paint.setTextSize(valueTextSize);
			Rect bounds = new Rect();
			paint.getTextBounds(label, 0, label.length(), bounds);
			int h = bounds.height();
			canvas.drawText(label,
					leftMargin,
					h + yCenter - bounds.bottom + labelGap,
					paint);
		}
		
	}
	@Override
	protected final void drawColumn(Canvas canvas, int index, float columnLeft) {
		int height = getHeight();
		// The adapter must be a ChartDataSource; the cast throws otherwise.
		float primaryValue = ((ChartDataSource)adapter).getPeriodLength(index);
		int top;
		boolean primaryZero = true;
		
		// a missing value is drawn as a grey placeholder bar of default height
		if (primaryValue == 0) {
			top = (int) (height - bottomMargin - (7 - minValue) * pixelsPerUnit);
		} else {
			primaryZero = false;
			// A top is measured up from the baseline: height 400, bottomMargin 20, minValue 0 and
			// pixelsPerUnit 10 give 400 - 20 - 5 * 10 = 330 for a value of 5, cut to whole pixels.
			top = (int) (height - bottomMargin - (primaryValue - minValue) * pixelsPerUnit);
		}
		float secondaryValue = ((ChartDataSource)adapter).getCycleLength(index);
		int secondaryTop;
		boolean secondaryZero = true;
		if(secondaryValue == 0){
			// A missing cycle length gets a placeholder of 30 units; with the numbers above its
			// top is 400 - 20 - 300 = 80.
			secondaryTop = (int) (height - bottomMargin - (30 - minValue) * pixelsPerUnit);

		}else {
			secondaryZero = false;
			secondaryTop = (int) (height - bottomMargin - (secondaryValue - minValue) * pixelsPerUnit);
		}
		
		if (drawHistogram) {
			paint.setColor(colors.primaryColor);
			if(primaryZero){
				paint.setColor(Color.LTGRAY);
			}
			paint.setStyle(Paint.Style.FILL);
			// The period bar fills the left half of the column, and the cycle bar at the next
			// drawRect fills the right half.
			canvas.drawRect(
					columnLeft,
					top,
					columnLeft + barWidth / 2.0f,
					height - bottomMargin, paint);
			paint.setColor(colors.secondaryColor);
			if(secondaryZero){
				paint.setColor(Color.LTGRAY);
			}
			canvas.drawRect(
					columnLeft + barWidth / 2.0f,
					secondaryTop,
					columnLeft + barWidth,
					height - bottomMargin, paint);
			
		}
		if (drawValue){
			paint.setColor(pointTextColor);
			paint.setTextSize(pointTextSize);
			String label = ((ChartDataSource)adapter).getPeriodLengthText(index);
			Rect r = new Rect();
			
			paint.getTextBounds(label, 0, label.length(), r);
			float labelWidth = r.width();
			// Each label is centred over its half, at a quarter and at three quarters of barWidth,
			// and its baseline is raised by r.bottom so descenders stay extraLabelOffset above the
			// bar top. Placeholder bars get labels too, at their default height.
			canvas.drawText(label,
					columnLeft + barWidth/4.0f - labelWidth/2, 
					top - extraLabelOffset - r.bottom,
					paint);
			String cycleLabel = ((ChartDataSource)adapter).getCycleLengthText(index);
			paint.getTextBounds(cycleLabel, 0, cycleLabel.length(), r);
			float cycleLabelWidth = r.width();
			
			canvas.drawText(cycleLabel,
					columnLeft + barWidth*3.0f/4.0f - cycleLabelWidth/2, 
					secondaryTop - extraLabelOffset - r.bottom,
					paint);
		}
		
		if (drawPolyLine) {
			// Points sit at the centre of each half bar, and placeholder values join the lines at
			// their default heights.
			addPoint(index,
					primaryLinePath,
					primaryDotPath,
					columnLeft + barWidth / 4.0f, top);
			addPoint(index,
					secondaryLinePath,
					secondaryDotPath,
					columnLeft + barWidth*3.0f/4.0f, secondaryTop);
		}
		
	}
	@Override
	protected final void drawOverlay(Canvas canvas) {
		if (drawPolyLine) {
			// Width 3 stays set on the shared paint after the overlay.
			paint.setStrokeWidth(3);
			paint.setColor(primaryColor);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(primaryLinePath, paint);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawPath(primaryDotPath, paint);	
			
			paint.setColor(secondaryColor);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(secondaryLinePath, paint);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawPath(secondaryDotPath, paint);	

		}
	}

	@Override
	protected final void prepareDraw() {
		if (drawPolyLine) {
			primaryLinePath = new Path();
			primaryDotPath = new Path();
			secondaryLinePath = new Path();
			secondaryDotPath = new Path();

		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The legend is drawn after the chart so it lies on top. It is laid out from the right
		// edge leftwards: secondary text, its swatch, primary text, its swatch, each swatch
		// legendSize wide with a legendSize gap. Width 500, rightMargin 10, legendSize 8 and a 60
		// px text put the text at 430 and its swatch from 414 to 422.
		super.onDraw(canvas);
		
		float w = getWidth();
		
			paint.setTextSize(legendTextSize);
			Rect bounds = new Rect();
			paint.getTextBounds(secondaryLegendText, 0, secondaryLegendText.length(), bounds);
			float secondaryDotStartX = w - (rightMargin + bounds.width()); 

			paint.setColor(legendTextColor);
			
			canvas.drawText(secondaryLegendText, secondaryDotStartX,
					topMargin + bounds.height() - bounds.bottom, paint);
			
			secondaryDotStartX = secondaryDotStartX - legendSize - legendSize;
			
			paint.setColor(colors.secondaryColor);
			
			// The swatch is centred vertically within the text's bounds height below topMargin.
			canvas.drawRect(secondaryDotStartX, topMargin + (bounds.height() - legendSize)/2, secondaryDotStartX + legendSize, topMargin + (bounds.height() - legendSize)/2 + legendSize, paint);
			
			float primaryDotStartX = secondaryDotStartX - legendSize - legendSize;
			
			// bounds is reused and now holds the primary text, so the primary swatch is centred on
			// that text's height.
			paint.getTextBounds(primaryLegendText, 0, primaryLegendText.length(), bounds);
			primaryDotStartX = primaryDotStartX - bounds.width(); 
			
			paint.setColor(legendTextColor);
			
			canvas.drawText(primaryLegendText, primaryDotStartX,
					topMargin + bounds.height() - bounds.bottom, paint);
			
			primaryDotStartX = primaryDotStartX - legendSize - legendSize;
			
			paint.setColor(colors.primaryColor);
			
			canvas.drawRect(primaryDotStartX, topMargin + (bounds.height() - legendSize)/2, primaryDotStartX + legendSize, topMargin + (bounds.height() - legendSize)/2 + legendSize, paint);
			
	}

}
