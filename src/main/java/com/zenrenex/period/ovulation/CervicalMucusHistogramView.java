/*
 * A histogram that ignores touches and has bars filling the usable width evenly, with no side
 * padding or scrolling. The constructor fixes the margins, label gaps and text size in density- or
 * font-scaled units. computeSizes then divides the usable width by the bar count to get column and
 * bar width and a dot radius. A data change also asks for a new layout.
 */
package com.zenrenex.period.ovulation;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.zenrenex.period.view.PeriodBackgroundFixLableHistogramView;

public class CervicalMucusHistogramView
  extends PeriodBackgroundFixLableHistogramView
{
  public CervicalMucusHistogramView(Context context)
  {
    this(context, null);
  }
  
  public CervicalMucusHistogramView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public CervicalMucusHistogramView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    // Margins scale with density and the text values also scale with font size. At density 2.0
    // the 39 dp left margin is 78 px.
    this.rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0F, getResources().getDisplayMetrics());
    this.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 39.0F, getResources().getDisplayMetrics());
    this.bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0F, getResources().getDisplayMetrics());
    this.valueLabelGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2.0F, getResources().getDisplayMetrics());
    this.valueTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9.0F, getResources().getDisplayMetrics());
    // Horizontal lines start and end at the same insets as the plot margins. Labels keep no extra
    // bottom offset.
    this.leftLineInset = this.leftMargin;
    this.rightLineInset = this.rightMargin;
    this.bottomLabelOffset = 0.0F;
    this.labelOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0F, getResources().getDisplayMetrics());
  }
  
  @Override
  public final void onDataChanged()
  {
    super.onDataChanged();
    // Asks the framework for a new measure and layout pass after the data changes.
    requestLayout();
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // Returning false consumes nothing, so no scrolling or selection happens here and the gesture
    // stays with the parent.
    return false;
  }
  
  @Override
  protected final void computeSizes(int width, int height)
  {
    super.computeSizes(width, height);
    // Avoid dividing by zero when there are no bars
    for (int i = this.count == 0 ? 1 : this.count;;)
    {
      // For example, 300 px of usable width and 10 bars give 30 px columns. Each bar takes its
      // full column, and at density 2 the radius is (30 − 2) / 2 = 14 px.
      this.columnWidth = (this.usableWidth / i);
      this.leftPadding = 0.0F;
      this.rightPadding = 0.0F;
      this.barWidth = this.columnWidth;
      this.scrollOffset = 0.0F;
      this.circleRadius = ((this.barWidth - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, getResources().getDisplayMetrics())) / 2.0F);
      // The loop body runs exactly once and returns.
      return;
    }
  }
}
