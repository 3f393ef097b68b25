/*
 * Draws the cycle clock onto a Canvas. It paints a ring of coloured arcs, one for each run of
 * same-type days, a dot for each day and a hand image at the current day. Below these come a grey
 * half-ring with a shape under it, a grey band and three legend icons. Callers must call setSlots,
 * then setSize, then drawClock. setSlots turns per-day type ordinals into Type values and
 * ClockSegment runs, setSize works out every radius, rectangle and icon bound from the view size,
 * the slot count and the index, and drawClock paints from those fields.
 */
package com.zenrenex.period.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.zenrenex.period.DrawableIds;
import com.zenrenex.period.StringIds;

import java.util.LinkedList;

public final class WidgetClockViewPainter {
  /**
   * Values are matched by ordinal to the ints passed to setSlots, so their order matters: Period
   * 0, Ovulation 1, Safe 2, Unknow 3.
   */
  static enum Type {
    Period, Ovulation, Safe, Unknow
  };

  /**
   * The light colours fill the day dots; the arc colours fill the ring segments of the same type.
   */
  private int periodColorLight  = Color.rgb(0xe9,0xab,0xcb);
  private int safeColorLight   = Color.rgb(0xcf,0xe5,0xb5);
  private int ovulationColorLight = Color.rgb(0xf5,0xe9,0xb8);
  public int periodArcColor = Color.rgb(0xd7,0x2a,0x78);
  public int safeArcColor =   Color.rgb(0x82,0xce,0x28);
  public int ovulationArcColor = Color.rgb(0xf0,0xc5,0x1a);

  private Context appContext;
  private Paint paint;

  private int centerX, centerY, viewWidth, viewHeight;

  private float ringRadius, midRadius, dotRadius; // px
  private float ringThickness;

  private int selectedIndex, totalSlots;
  private String periodLabel, ovulationLabel, fertileLabel;

  private float gapAngle;//每段之间的间隔度数
  private float startAngle;//第一段的开始偏移度数
  private LinkedList segments;//连续同类天数的分段
  private Type[] slotTypes;//每一天的类型

  private float tickWidth;

  /**
   * Bounds of the grey track arc, of radius outerRadius around the clock centre.
   */
  private RectF outerRect;
  private float outerRadius;
  private float ringInset;

  /**
   * Bounds of the two short tick arcs at the ends of the track.
   */
  private RectF tickRect;

  /**
   * Pixels per design unit, for handPath and for the legend and hand bitmaps.
   */
  private float scale;

  private float footerY;

  private float leftIconX;
  private float centerIconX;
  private float rightIconX;

  private Drawable  periodIcon;
  private Drawable safeIcon;
  private Drawable ovulationIcon;
  private Drawable handIcon;

  private int baseLineColor;

  /**
   * Pixel height of the handPath shape below the track, less one pixel; the grey band starts
   * there.
   */
  private float bandOffset;

  /**
   * Distance above the centre at which the top edge of the hand image sits.
   */
  private float markerOffset;

  private int trackColor;

  private String nextPeriodLabel;

  private String todayLabel;

  private String daysLabel;

  private String unknownLabel;

  private String safeLabel;

  private float topPadding;

  /**
   * Shape drawn below the track, in design units 143 wide and 216 tall; drawClock draws it twice,
   * once mirrored.
   */
  private Path handPath;

  private float bottomMargin;


  /**
   * Works out every pixel position from the view size and needs totalSlots and selectedIndex
   * already set by setSlots. Each call also decodes the legend and hand bitmaps and rotates the
   * hand bitmap by the current day.
   */
  public void setSize(int width, int height) {
    this.viewWidth = width;
    this.viewHeight = height;

    centerX = width / 2;
    // The centre sits at the middle of the top 0.8394 of the height, raised by topPadding; for
    // example, a height of 540px with topPadding of 30px (10dp at 3x density) gives 540 * 0.8394 /
    // 2 - 30 ≈ 196.6, truncated to 196.
    centerY = (int) (height * 0.8394f / 2.0f - topPadding);

    int side = Math.min(width, height);
    // All ring sizes scale from the shorter side; for a 1080x540 view, side is 540, ringRadius ≈
    // 176.0, ringThickness ≈ 22.0, markerOffset ≈ 154.0 and dotRadius ≈ 3.7.
    ringRadius = (float)(side * 0.326);
    markerOffset = (float)(ringRadius * 0.875);
    ringThickness = (float)(ringRadius * 0.125);
    midRadius = markerOffset + ringThickness / 2;
    dotRadius = (float)(ringThickness * 0.17);

    gapAngle = 3.896113f;
    // startAngle is half of one day's arc less the gap, so a one-day arc is centred on its dot;
    // with 28 slots it is (12.857 - 3.896) / 2 ≈ 4.48 degrees.
    startAngle = (360.f / totalSlots - gapAngle) / 2;

    // The track's stroke width and its clearance from the ring are fixed fractions of the ring
    // thickness, 35/45 and 21/45.
    tickWidth = ringThickness * 35.f / 45.f;
    ringInset = ringThickness * 21.f / 45.f;

    outerRadius = ringRadius + tickWidth + ringInset;
    outerRect = new RectF(centerX - outerRadius, centerY - outerRadius,
        centerX + outerRadius, centerY + outerRadius);

    // The tick arcs' centre line lies two thirds of tickWidth inside the track's, so with the same
    // stroke width they overlap the track's inner edge.
    float tickHalfArcRadius = ringRadius + ringInset + tickWidth / 3;
    tickRect = new RectF(centerX - tickHalfArcRadius, centerY - tickHalfArcRadius,
       centerX + tickHalfArcRadius, centerY + tickHalfArcRadius);

    scale = ringRadius * 213 / 400 / 216;
    bandOffset = 216 * scale - 1;
    footerY = centerY + outerRadius + bandOffset + bottomMargin;

    // Icon x positions are fractions of a centred square of the shorter side; for 1080x540 the
    // square starts at 270, so the left icon is centred at 270 + 70.7 ≈ 340.7.
    leftIconX = (width - side) / 2 + side * 0.131f;
    centerIconX = (width - side) / 2 + side * 0.724f;
    rightIconX = (width - side) / 2  + side * 0.88f;

    BitmapFactory.Options options = new BitmapFactory.Options();
    // inScaled false keeps the resource bitmaps at their pixel size, so scale alone sizes them.
    options.inScaled = false;

    Bitmap periodBmp = BitmapFactory.decodeResource(appContext.getResources(), DrawableIds.widget_legend_period, options);
    periodIcon = new BitmapDrawable(periodBmp);
    int h = (int)(periodIcon.getIntrinsicHeight() * scale);
    int w = (int)(periodIcon.getIntrinsicWidth() * scale);
    // Each legend icon is centred on its x and stands with its bottom on the top of the grey band.
    periodIcon.setBounds((int)(leftIconX - w/2), (int)(centerY + outerRadius + bandOffset - h), (int)(leftIconX + w/2),
                                (int)(centerY + outerRadius + bandOffset));

    Bitmap ovulationBmp = BitmapFactory.decodeResource(appContext.getResources(), DrawableIds.widget_legend_ovulation, options);
    ovulationIcon = new BitmapDrawable(ovulationBmp);
    h = (int)(ovulationIcon.getIntrinsicHeight() * scale);
    w = (int)(ovulationIcon.getIntrinsicWidth() * scale);
    ovulationIcon.setBounds((int)(centerIconX - w/2), (int)(centerY + outerRadius  + bandOffset - h), (int)(centerIconX + w/2),
                                (int)(centerY + outerRadius  + bandOffset));

    Bitmap safeBmp = BitmapFactory.decodeResource(appContext.getResources(), DrawableIds.widget_legend_safe, options);
    safeIcon = new BitmapDrawable(safeBmp);
    h = (int)(safeIcon.getIntrinsicHeight() * scale);
    w = (int)(safeIcon.getIntrinsicWidth() * scale);
    safeIcon.setBounds((int)(rightIconX - w/2), (int)(centerY + outerRadius  + bandOffset - h), (int)(rightIconX + w/2),
                              (int)(centerY + outerRadius  + bandOffset));

    Bitmap handBitmap = BitmapFactory.decodeResource(appContext.getResources(), DrawableIds.widget_clock_hand, options);
    Matrix matrix = new Matrix();
    // The hand bitmap is turned counterclockwise by the current day's angle; drawClock draws it
    // after turning the canvas clockwise by the same angle, so it reaches that day upright. For
    // example, index 7 of 28 turns it by -90 degrees.
    matrix.setRotate(-selectedIndex * 1.0f / totalSlots * 360);
    Bitmap finalBitmap = Bitmap.createBitmap(handBitmap, 0, 0, handBitmap.getWidth(),
                                                 handBitmap.getHeight(), matrix, true);
    handIcon  = new BitmapDrawable(finalBitmap);
    h = (int)(handIcon.getIntrinsicHeight() * scale * 2);
    w = (int)(handIcon.getIntrinsicWidth() * scale * 2);
    // At twice scale, the image's top edge sits markerOffset above the centre, just inside the
    // ring, and it extends down toward the middle.
    handIcon.setBounds(centerX - w/2, (int)(centerY - markerOffset), centerX + w/2, (int)(h + (centerY - markerOffset)));
  }

  /**
   * Loads the label strings, builds handPath and converts the 10dp top padding and bottom margin
   * to pixels for setSize and drawClock.
   */
  public WidgetClockViewPainter(Context context) {
    this.appContext = context;
    paint = new Paint();
    paint.setAntiAlias(true);

    Resources res = context.getResources();
    periodLabel = res.getString(StringIds.widget_period);
    ovulationLabel = res.getString(StringIds.widget_ovulation);
    fertileLabel = res.getString(StringIds.widget_fertile);
    nextPeriodLabel = res.getString(StringIds.widget_next_period);
    todayLabel = res.getString(StringIds.widget_today);
    safeLabel = res.getString(StringIds.widget_safe);
    daysLabel = res.getString(StringIds.widget_days);
    unknownLabel = res.getString(StringIds.widget_unknown);

    trackColor = Color.rgb(0xa8,0xaa,0xaa);

    this.baseLineColor = Color.rgb(0xa8,0xaa,0xaa);

    /* Path coordinates are in design units, so need to scale and transform to fit */
    handPath = new Path();
    handPath.moveTo(143, 0);
    handPath.lineTo(107, 0);
    // The curve runs from the top edge at x 107 down and left to y 180; the path then drops 36
    // units to the bottom and closes along the bottom and right edges.
    handPath.cubicTo(123, 133, 72, 158, 0, 180);
    handPath.rLineTo(0, 36);
    handPath.rLineTo(143, 0);
    handPath.close();

    topPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                      10.0f, context.getResources().getDisplayMetrics());
    bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                      10.0f, context.getResources().getDisplayMetrics());

  }

  /**
   * Stores the per-day ordinals as Type values and groups consecutive equal types into
   * ClockSegment runs, each with a sweep in proportion to its day count. Each status value must be
   * a valid Type ordinal, and status must hold at least totalSlots entries.
   */
  public void setSlots(int totalSlots, int selectedIndex, int[] status) {
    this.totalSlots = totalSlots;
    this.selectedIndex = selectedIndex;
    slotTypes = new Type[totalSlots];
    Type[] allType = Type.values();
    for (int i = 0; i < status.length; i++)
      slotTypes[i] = allType[status[i]];
    
    segments = new LinkedList();
    // For example, period, period, safe, safe, safe, period gives three runs of 2, 3 and 1; equal
    // types that are not adjacent stay separate runs.
    for (int i  = 0; i < totalSlots; i++) {
      Type type = allType[status[i]];
      slotTypes[i] = type;
      if (segments.size() > 0) {
        ClockSegment seg = (ClockSegment) segments.getLast();
        if (seg.type == type) {
          seg.count += 1;
        } else {
          seg = new ClockSegment(this, type);
          segments.add(seg);
        }
      } else {
          ClockSegment seg = new ClockSegment(this, type);
          segments.add(seg);
      }
    }
    for (int i = 0; i < segments.size(); i++) {
      ClockSegment seg = (ClockSegment)segments.get(i);
      // With 28 slots, a 5-day run sweeps 5 / 28 * 360 ≈ 64.3 degrees; since the counts sum to
      // totalSlots, the sweeps add up to about 360.
      seg.sweepAngle = 1.f * seg.count / totalSlots * 360;
    }
  }

  /**
   * Paints in fixed layers: the grey track and ticks, the mirrored handPath shape, the band and
   * legend icons, the coloured ring arcs, and last the day dots and hand. setSize must have run
   * first, since this reads its rectangles, icons and sizes.
   */
  public void drawClock(Canvas canvas) {
    float oldWidth = paint.getStrokeWidth();

    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(trackColor);
    paint.setStrokeWidth(tickWidth);
    // Canvas angles run clockwise from three o'clock, so -5 to 185 degrees is the lower half of
    // the circle plus 5 degrees on each side; the ticks mark 0 and 180 degrees.
    canvas.drawArc(outerRect, -5.0f, 190.0f, false, paint);
    canvas.drawArc(tickRect, -2.5f, 5.0f, false, paint);
    canvas.drawArc(tickRect, 177.5f, 5.0f, false, paint);

    paint.setStyle(Paint.Style.FILL_AND_STROKE);
    paint.setStrokeWidth(oldWidth);

    // The shape is scaled from design units and moved left by its width so its right edge meets
    // the centre line, hanging from the bottom of the track; the mirrored draw about that edge
    // makes the right half. Both draws keep the track colour.
    int layerId = canvas.save();
    canvas.translate(centerX, centerY + outerRadius);
    canvas.scale(scale, scale);
    canvas.translate(-143.f, 0);
    canvas.drawPath(handPath, paint);
    canvas.scale(-1, 1, 143, 0);
    canvas.drawPath(handPath, paint);
    canvas.restoreToCount(layerId);

    paint.setColor(baseLineColor);
    paint.setStyle(Paint.Style.FILL);
    // The band spans the full width, bottomMargin tall, and starts bandOffset below the track, so
    // it overlaps the shape's bottom by one pixel.
    canvas.drawRect(0, centerY + outerRadius  + bandOffset, viewWidth, centerY + outerRadius + bandOffset + bottomMargin, paint);

    periodIcon.draw(canvas);
    ovulationIcon.draw(canvas);
    safeIcon.draw(canvas);

    float oldstrokeWidth = paint.getStrokeWidth();
    // fill in the ring segments
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(ringThickness);

    RectF rect = new RectF(centerX - ringRadius, centerY - ringRadius, centerX
        + ringRadius, centerY + ringRadius);
    // Starting at -90 - startAngle centres each run's arc over its dots. Each arc is drawn
    // gapAngle short while the start moves on by the full sweep, which leaves a gap before the
    // next run.
    float arcAngle = -90 - startAngle;
    for (int i = 0; i < segments.size(); i++) {
      ClockSegment seg = (ClockSegment)segments.get(i);
      
      switch (seg.type) {
       case Period: 
         paint.setColor(periodArcColor);
         break;
       case Ovulation:
         paint.setColor(ovulationArcColor);
         break;
       case Safe:
         paint.setColor(safeArcColor);
         break;
       default:
         break;
      }
      canvas.drawArc(rect, arcAngle, seg.sweepAngle - gapAngle,
          false, paint);

      arcAngle += seg.sweepAngle;
    }

    // paint the day dots
    paint.setStrokeWidth(oldstrokeWidth);
    // Each dot is drawn at twelve o'clock, then the canvas turns one day's angle about the centre,
    // so dot i lands at i * 360 / totalSlots; restore undoes every turn at once.
    canvas.save();
    int totalTicks = totalSlots;
    for (int i = 0; i < slotTypes.length; i++) {
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(Color.argb(0x66, 0xff, 0xff, 0xff));
      // A translucent white dot goes down first as a base under the coloured dot.
      canvas.drawCircle(centerX, centerY - ringRadius, dotRadius, paint);

      Type type = slotTypes[i];
      switch (type) {
      case Period:
        paint.setColor(periodColorLight);
        break;
      case Ovulation:
        paint.setColor(ovulationColorLight);
        break;
      case Safe:
        paint.setColor(safeColorLight);
        break;
      default:
        break;
      }

      // Drawn within the selected day's rotation, which cancels the bitmap's rotation from
      // setSize; drawing it before the coloured dot keeps the dot on top.
      if (i == selectedIndex) {
        handIcon.draw(canvas);
      }
      paint.setStyle(Paint.Style.FILL_AND_STROKE);
      canvas.drawCircle(centerX, centerY - ringRadius, dotRadius, paint);

      canvas.rotate(360.0f / totalTicks, centerX, centerY);
    }
    canvas.restore();

  }
}
