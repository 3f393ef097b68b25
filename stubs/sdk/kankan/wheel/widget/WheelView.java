// Stand-in for the android-wheel library (kankan.wheel): a small working wheel picker. It draws
// its adapter's items with the current one centred between two lines, scrolls by drag and fling,
// snaps to an item, wraps round in cyclic mode, and tells its OnWheelChangedListeners about each
// change.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

    /**
     * This stub always shows five rows. The library's WheelView also defaults to five but lets
     * setVisibleItems change the count.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int SNAP_MILLIS = 250;

    private ItemTextAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    /** Shift in px of all items from their rest position; item currentItem+k sits at k*itemHeight + scrollOffset. */
    private int scrollOffset;
    private int itemHeight;
    /** Item height in px given by setItemHeight; 0 measures the items. */
    private int fixedItemHeight;

    private final Scroller scroller;
    private boolean animating;
    private boolean snapping;
    private int lastScrollerY;

    private VelocityTracker velocityTracker;
    private float lastTouchY;
    private float downY;
    private boolean dragged;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private final TextView itemView;
    private final Paint linePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        itemView = new TextView(context);
        // A detached view still needs layout params once it has been laid out (TextView.setText).
        itemView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linePaint.setColor(0xFFBBBBBB);
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    // ---- adapter -------------------------------------------------------------------------

    /** Sets the adapter. */
    public void setViewAdapter(ItemTextAdapter adapter) {
        this.adapter = adapter;
        stopScrolling();
        itemHeight = 0;
        int count = itemCount();
        if (count == 0) {
            currentItem = 0;
        } else if (currentItem >= count) {
            currentItem = count - 1;
        }
        requestLayout();
        invalidate();
    }

    // ---- current item ----------------------------------------------------------------------

    /** Current item index (0-based). */
    public int getCurrentItem() {
        return currentItem;
    }

    /** Sets the current item; animated scrolls the wheel there. Listeners hear of a change. */
    public void setCurrentItem(int index, boolean animated) {
        int count = itemCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        stopScrolling();
        currentItem = index;
        if (animated && getHeight() > 0) {
            int delta = index - old;
            if (cyclic && Math.abs(delta) > count / 2) {
                delta -= Integer.signum(delta) * count;
            }
            // Keep the old item where it was, then slide the new one into the centre.
            scrollOffset = delta * itemHeight();
            startSnap();
        }
        invalidate();
        notifyChanged();
    }

    /** Sets the current item without animation. */
    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Sets whether the wheel wraps round from the last item to the first. */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Gives every item this height in px instead of the measured one (the app's popup sets it). */
    public void setItemHeight(int px) {
        fixedItemHeight = px;
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    // ---- listeners -------------------------------------------------------------------------

    /** Adds a listener told about each change of the current item. */
    public void addChangingListener(OnWheelChangedListener listener) {
        // This stub ignores null and a listener that is already registered. The library's
        // addChangingListener adds whatever it is given to its list.
        if (listener != null && !changingListeners.contains(listener)) {
            changingListeners.add(listener);
        }
    }

    private void notifyChanged() {
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, currentItem);
        }
    }

    // ---- measuring and drawing -------------------------------------------------------------

    private int itemCount() {
        return adapter == null ? 0 : adapter.itemCount();
    }

    private void prepareItemView(int index, boolean centre) {
        itemView.setText(adapter.itemText(index));
        adapter.configureTextView(itemView);
        if (!centre) {
            int color = itemView.getCurrentTextColor();
            itemView.setTextColor((color & 0x00FFFFFF) | 0x66000000);
        }
    }

    private int itemHeight() {
        if (itemHeight == 0) {
            int min = Math.round(40 * getResources().getDisplayMetrics().density);
            int measured = 0;
            if (itemCount() > 0) {
                prepareItemView(0, true);
                int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                itemView.measure(unspecified, unspecified);
                measured = itemView.getMeasuredHeight();
            }
            itemHeight = fixedItemHeight > 0 ? fixedItemHeight : Math.max(min, measured);
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int count = Math.min(itemCount(), 400);
        for (int i = 0; i < count; i++) {
            prepareItemView(i, true);
            float w = itemView.getPaint().measureText(itemView.getText().toString())
                    + itemView.getPaddingLeft() + itemView.getPaddingRight();
            width = Math.max(width, (int) Math.ceil(w));
        }
        width += Math.round(16 * getResources().getDisplayMetrics().density)
                + getPaddingLeft() + getPaddingRight();
        width = Math.max(width, getSuggestedMinimumWidth());
        int height = itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        height = Math.max(height, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int ih = itemHeight();
        int centreTop = (getHeight() - ih) / 2;
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        a(canvas, ih, centreTop, getPaddingLeft(), scrollOffset);
        canvas.restore();
    }

    /**
     * Draws the items and the two lines around the centre item. itemHeight is one item's height,
     * centerLineOffset the top of the centre slot, leftSpace the left inset, offset the current
     * scroll shift in px. Subclasses may draw more on top.
     */
    protected void a(Canvas canvas, int itemHeight, int centerLineOffset, int leftSpace, int offset) {
        int count = itemCount();
        int width = getWidth() - leftSpace - getPaddingRight();
        if (count > 0 && itemHeight > 0 && width > 0) {
            int first = (int) Math.floor((double) (-centerLineOffset - offset) / itemHeight) - 1;
            int last = (int) Math.ceil((double) (getHeight() - centerLineOffset - offset) / itemHeight) + 1;
            int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
            for (int k = first; k <= last; k++) {
                int index = currentItem + k;
                if (cyclic) {
                    index = ((index % count) + count) % count;
                } else if (index < 0 || index >= count) {
                    continue;
                }
                int top = centerLineOffset + k * itemHeight + offset;
                boolean centre = Math.abs(top - centerLineOffset) < itemHeight / 2;
                prepareItemView(index, centre);
                itemView.measure(widthSpec, heightSpec);
                itemView.layout(0, 0, width, itemHeight);
                canvas.save();
                canvas.translate(leftSpace, top);
                itemView.draw(canvas);
                canvas.restore();
            }
        }
        // This stub marks the centre slot with two plain lines. The library's wheel draws a centre
        // drawable and top and bottom shadow gradients instead.
        canvas.drawLine(0, centerLineOffset, getWidth(), centerLineOffset, linePaint);
        canvas.drawLine(0, centerLineOffset + itemHeight, getWidth(), centerLineOffset + itemHeight,
                linePaint);
    }

    // ---- scrolling -------------------------------------------------------------------------

    /** Moves the items by dy px, changing the current item as each one passes the centre. */
    private void scrollItems(int dy) {
        int count = itemCount();
        int ih = itemHeight();
        if (count == 0) {
            return;
        }
        int old = currentItem;
        scrollOffset += dy;
        while (scrollOffset > ih / 2 && (cyclic || currentItem > 0)) {
            scrollOffset -= ih;
            currentItem = currentItem == 0 ? count - 1 : currentItem - 1;
        }
        while (scrollOffset < -ih / 2 && (cyclic || currentItem < count - 1)) {
            scrollOffset += ih;
            currentItem = currentItem == count - 1 ? 0 : currentItem + 1;
        }
        if (!cyclic) {
            boolean atTop = currentItem == 0 && scrollOffset > 0;
            boolean atBottom = currentItem == count - 1 && scrollOffset < 0;
            if (atTop || atBottom) {
                scrollOffset = 0;
                if (!snapping) {
                    scroller.forceFinished(true);
                }
            }
        }
        if (currentItem != old) {
            notifyChanged();
        }
        invalidate();
    }

    private void stopScrolling() {
        scroller.forceFinished(true);
        animating = false;
        snapping = false;
        scrollOffset = 0;
    }

    /** Slides the current item back into the centre. */
    private void startSnap() {
        if (scrollOffset == 0) {
            animating = false;
            snapping = false;
            return;
        }
        snapping = true;
        animating = true;
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, -scrollOffset, SNAP_MILLIS);
        postInvalidateOnAnimation();
    }

    private void startFling(int velocityY) {
        snapping = false;
        animating = true;
        lastScrollerY = 0;
        scroller.fling(0, 0, 0, velocityY, 0, 0, -1000000, 1000000);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (!animating) {
            return;
        }
        boolean more = scroller.computeScrollOffset();
        int y = scroller.getCurrY();
        int dy = y - lastScrollerY;
        lastScrollerY = y;
        if (snapping) {
            scrollOffset += dy;
        } else if (dy != 0) {
            scrollItems(dy);
        }
        if (more && !scroller.isFinished()) {
            postInvalidateOnAnimation();
            return;
        }
        if (snapping) {
            scrollOffset = 0;
            snapping = false;
            animating = false;
            invalidate();
        } else {
            startSnap();
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                if (animating) {
                    scroller.forceFinished(true);
                    animating = false;
                    if (snapping) {
                        // A slide from setCurrentItem may be far off; jump to its end.
                        snapping = false;
                        scrollOffset = 0;
                    }
                }
                downY = event.getY();
                lastTouchY = downY;
                dragged = false;
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (!dragged && Math.abs(y - downY) > touchSlop) {
                    dragged = true;
                }
                if (dragged) {
                    int dy = (int) (y - lastTouchY);
                    if (dy != 0) {
                        lastTouchY += dy;
                        scrollItems(dy);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                if (dragged) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        startFling(velocity);
                    } else {
                        startSnap();
                    }
                } else {
                    // A tap above or below the centre moves that item into the centre.
                    int ih = itemHeight();
                    int centreTop = (getHeight() - ih) / 2;
                    int k = (int) Math.floor((event.getY() - centreTop) / ih);
                    if (k != 0) {
                        setCurrentItem(currentItem + k, true);
                    }
                    performClick();
                }
                releaseTracker();
                return true;
            }
            case MotionEvent.ACTION_CANCEL: {
                startSnap();
                releaseTracker();
                return true;
            }
            default:
                return true;
        }
    }

    private void releaseTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
