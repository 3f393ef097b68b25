package com.zenrenex.period.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import kankan.wheel.widget.WheelView;

/**
 * A wheel that also draws a fixed text label over its items.
 */
public class TypeWheelView extends WheelView {
  private String label = "";

  public final void setLabel(String label) {
    this.label = label;
  }

  public TypeWheelView(Context context) {
    super(context);
  }

  public TypeWheelView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TypeWheelView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Draws the wheel, then the label a quarter of the width in, at about mid height.
   */
  @Override
  protected final  void a(Canvas canvas, int itemHeight, int centerLineOffset, int leftSpace,
      int offset) {
    // The label is drawn after the wheel so that it stays on top.
    super.a(canvas,itemHeight,centerLineOffset,leftSpace,offset);

    Paint month_paint = new Paint();
    
    month_paint.setTextSize(40f);
    month_paint.setFakeBoldText(true);
    month_paint.setAntiAlias(true);
    
    // The text height is bottom minus ascent plus 2. The baseline is (textHeight/2 + height)/2,
    // e.g. textHeight 50 and height 300 give 162.
    int textHeight = (int) (Math.ceil(month_paint.getFontMetrics().bottom - month_paint.getFontMetrics().ascent) + 2);
    canvas.drawText(label, getWidth() / 4, (textHeight/2+getHeight())/2, month_paint);
  }
}
