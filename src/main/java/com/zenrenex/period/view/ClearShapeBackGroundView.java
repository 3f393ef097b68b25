/*
 * A full-size overlay that tints everything with a translucent black and cuts transparent holes:
 * rectangles, a rounded rectangle, circles and rings. It can also draw extra drawables on top.
 * Each region's bounds are stored by id, and these bounds serve two purposes: onLayout places
 * children whose params are RuleLayoutParams beside a region, and onSingleTapUp reports a tapped
 * region's id to the listener. Every region and drawable is shifted up by scrollOffset when it is
 * added, so setScrollOffset affects only later additions. All touches are consumed by this view.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ClearShapeBackGroundView extends FrameLayout implements GestureDetector.OnGestureListener {

    public enum LayoutRule {
        Above, Below, ToLeft, ToRight
    }

    private float padding;
    private float cornerRadius;
    /**
     * Default tint alpha is 0xcc; setDarkShadow switches the tint to alpha 0x33.
     */
    private int shadowColor = 0xcc000000;
    private PositionListener listener;

    public ClearShapeBackGroundView(Context context) {
        this(context, null);
    }

    public ClearShapeBackGroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClearShapeBackGroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Padding (6dp) is how far inset rectangles and the rounded rectangle grow outward on each
        // side; cornerRadius (5dp) rounds the rounded rectangle.
        padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clipPath = new Path();
        rectsById = new HashMap();
        drawables = new ArrayList<Drawable>();
        gestureDetector = new GestureDetector(getContext(), this);
        // Long press is disabled, so holding a finger down never turns into a long-press gesture.
        gestureDetector.setIsLongpressEnabled(false);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public final void setDarkShadow() {
        shadowColor = 0x33000000;
    }

    public final void setScrollOffset(int offset) {
        // Shapes already in clipPath are not moved; only regions and drawables added after this
        // call use the new offset.
        scrollOffset = offset;
        requestLayout();
        invalidate();
    }

    public final void addInsetRect(int id, Rect rect) {
        RectF bounds = new RectF(rect);
        // A negative inset enlarges the rectangle. Example: at density 2, padding is 12px, so
        // Rect(100,200,300,260) becomes (88,188,312,272); with scrollOffset 50 it ends up at
        // (88,138,312,222).
        bounds.inset(-padding, -padding);
        bounds.offset(0F, -scrollOffset);
        rectsById.put(id, bounds);
        clipPath.addRect(bounds, Path.Direction.CW);
        requestLayout();
        invalidate();
    }

    public final void addCircleRegion(int id, Rect rect, float centerX, float centerY, float radius) {
        RectF bounds = new RectF(rect);
        bounds.offset(0F, -scrollOffset);
        // The stored rectangle and the circle are independent: the rectangle drives hit testing
        // and child placement, while the circle alone is cut out.
        rectsById.put(id, bounds);
        clipPath.addCircle(centerX, centerY - scrollOffset, radius, Path.Direction.CW);
        requestLayout();
        invalidate();
    }

    public final void addRingRegion(int id, Rect rect, float centerX, float centerY, float radius, float ringWidth) {
        RectF bounds = new RectF(rect);
        bounds.offset(0F, -scrollOffset);
        rectsById.put(id, bounds);
        clipPath.addCircle(centerX, centerY - scrollOffset, radius, Path.Direction.CW);
        // Inner circle clockwise and outer circle counter-clockwise under Path's default winding
        // fill: the inner disc sums to zero and stays tinted, while only the band between radius
        // and radius + ringWidth is cleared.
        clipPath.addCircle(centerX, centerY - scrollOffset, radius + ringWidth, Path.Direction.CCW);
        requestLayout();
        invalidate();
    }

    public final void addRoundRect(Rect rect) {
        RectF bounds = new RectF(rect);
        bounds.inset(-padding, -padding);
        bounds.offset(0F, -scrollOffset);
        // Stored under id 0, which onSingleTapUp skips, so taps inside it are never reported. It
        // also replaces any earlier id 0 entry.
        rectsById.put(0, bounds);
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        requestLayout();
        invalidate();
    }

    private int scrollOffset;
    private Path clipPath;
    private Paint clearPaint;
    private HashMap rectsById;
    private ArrayList drawables;
    private GestureDetector gestureDetector;

    public final void addDrawable(Drawable drawable, int left, int top, int right, int bottom) {
        // Drawable bounds are shifted by the scroll offset current at this call, just like the
        // regions.
        drawable.setBounds(left, top - scrollOffset, right, bottom - scrollOffset);
        drawables.add(drawable);
        requestLayout();
        invalidate();
    }

    public final void setListener(PositionListener listener) {
        this.listener = listener;
    }

    @Override
    public void draw(Canvas canvas) {
        // The offscreen layer is what makes CLEAR erase only the tint, not the content already
        // drawn beneath this view. Restoring the layer composites the tint with its holes, and
        // children are drawn afterwards, above it.
        int saveCount = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawColor(shadowColor);
        canvas.drawPath(clipPath, clearPaint);
        Drawable drawable;
        // Draws each drawable in insertion order after the holes are cleared, so they show even
        // inside a hole.
        for (Iterator iterator = drawables.iterator(); iterator.hasNext(); drawable.draw(canvas)) {
            drawable = (Drawable) iterator.next();
        }

        canvas.restoreToCount(saveCount);
        super.draw(canvas);
    }

    public final void clearRegions() {
        // Only the cut-out shape and the drawables are dropped; entries in rectsById stay, so
        // their ids can still be hit and still position children.
        if (clipPath != null) {
            clipPath.reset();
        }
        if (drawables.size() != 0) {
            drawables.clear();
        }
    }

    public final void addRect(int id, Rect rect) {
        RectF bounds = new RectF(rect);
        // Same as addInsetRect but with no padding added around the rectangle.
        bounds.offset(0F, -scrollOffset);
        rectsById.put(id, bounds);
        clipPath.addRect(bounds, Path.Direction.CW);
        requestLayout();
        invalidate();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child != null && child.getVisibility() != View.GONE) {
                // FrameLayout has already placed every child; only children whose params are
                // RuleLayoutParams are moved again, beside their region.
                FrameLayout.LayoutParams params = (LayoutParams) child.getLayoutParams();
                if (params instanceof RuleLayoutParams) {
                    int left = getPaddingLeft();
                    int top = getPaddingTop();
                    int height = child.getMeasuredHeight();
                    int width = child.getMeasuredWidth();
                    // The region is looked up by the params' gravity value used as an id. If no
                    // region has that id, the child is placed at the top-left padding corner.
                    RectF border = (RectF) rectsById.get(((RuleLayoutParams) params).gravity);
                    if (border != null) {
                        switch (((RuleLayoutParams) params).rule) {
                        case Above:
                            // Example for Above: region (88,138,312,222) and a child 100x40 with
                            // zero offsets give left = 88 + (224 - 100) / 2 = 150 and top = 138 -
                            // 40 = 98.
                            left = (int) ((border.left + (border.width() - width) / 2.0F) + ((RuleLayoutParams) params).offsetX);
                            top = (int) ((border.top - height) + ((RuleLayoutParams) params).offsetY);
                            break;

                        case Below:
                            left = (int) ((border.left + (border.width() - width) / 2.0F) + ((RuleLayoutParams) params).offsetX);
                            top = (int) (border.bottom + ((RuleLayoutParams) params).offsetY);
                            break;

                        case ToLeft:
                            left = (int) ((border.left - width) + ((RuleLayoutParams) params).offsetX);
                            top = (int) (border.top + (border.height() - height) / 2.0F + ((RuleLayoutParams) params).offsetY);
                            break;

                        case ToRight:
                            left = (int) (border.right + ((RuleLayoutParams) params).offsetX);
                            top = (int) (border.top + (border.height() - height) / 2.0F + ((RuleLayoutParams) params).offsetY);
                            break;
                        }
                    }
                    child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                }
            }
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getDefaultSize returns the spec size for both AT_MOST and EXACTLY, so the overlay takes
        // all the space offered, even when set to wrap_content.
        int widthSize = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int heightSize = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // HashMap order is unspecified, so when regions overlap, any one of the matching non-zero
        // ids may be reported. Only the first match is handled, and the tap is consumed either
        // way.
        for (Iterator iterator = rectsById.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            RectF bounds = (RectF) entry.getValue();
            if (((Integer) entry.getKey()).intValue() == 0 || !bounds.contains(e.getX(), e.getY())) {
                continue;
            }
            if (listener != null) {
                listener.onPositionChanged(((Integer) entry.getKey()).intValue());
            }
            break;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps every touch here, so nothing below the overlay receives events; the
        // detector's own return value is ignored.
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
