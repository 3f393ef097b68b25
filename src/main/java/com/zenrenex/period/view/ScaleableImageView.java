/*
 * Shows an image through a matrix that supports pinch zoom, drag, fling and double-tap zoom. When
 * needsLayout is set by a new drawable or by a finished or failed load, setFrame resets the matrix
 * to a fit scale that shrinks images larger than the view, centres the image and picks the
 * double-tap target. currentScale must always equal the matrix scale, because scaleTo, fixBounds
 * and computeScroll adjust or rebuild the matrix from it. After a gesture, fixBounds moves the
 * image back to the centre or to the edges, either at once or through the Scroller, whose steps
 * computeScroll turns into matrix translations. Double-tap zoom runs in ScaleAnimator, and
 * animating blocks other adjustments meanwhile.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.Scroller;

public class ScaleableImageView extends URLImageView implements
		GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener,
		ScaleGestureDetector.OnScaleGestureListener {

	protected Matrix matrix;

	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	private Scroller scroller;

	/**
	 * The scale a double tap zooms to when the image is at or below fitScale.
	 */
	private float doubleTapScale;
	/**
	 * The smallest scale kept after a pinch, and the scale a double tap returns to.
	 */
	private float fitScale;

	private float focusX;
	private float focusY;

	/**
	 * Fraction of the view the fitted image may fill; 1 means the whole view.
	 */
	private float viewRatio = 1.0f;
	private boolean needsLayout = true;

	/**
	 * Filled by fixBounds and read afterwards by onFling, which relies on that call having run
	 * first.
	 */
	private float[] matrixValues = new float[9];

	int imageWidth;
	int imageHeight;

	private float currentScale = 1.0f;

	boolean animating = false;

	/**
	 * Applies a relative factor: going from 2 to 3 post-scales the matrix by 1.5 around the focus.
	 */
	final void scaleTo(float scale, float focusX, float focusY) {
		matrix.postScale(scale / currentScale, scale / currentScale, focusX,
				focusY);
		currentScale = scale;
	}

	public ScaleableImageView(Context context) {
		super(context);
		init(context);
	}

	public ScaleableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScaleableImageView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ImageView.ScaleType.MATRIX);

		matrix = new Matrix();

		scaleDetector = new ScaleGestureDetector(context, this);
		gestureDetector = new GestureDetector(context, this);
		gestureDetector.setOnDoubleTapListener(this);
		scroller = new Scroller(context);
	}

	// centers the image if it is smaller than the view, otherwise removes gaps at the edges
	void centerImage() {
		// A 300 px tall image at top 10 in a 400 px view moves by (400 - 300) / 2 - 10 = 40.
		float dx = 0.0f;
		RectF rect = new RectF(0, 0, imageWidth, imageHeight);
		matrix.mapRect(rect);

		float rectHeight = rect.height();
		float rectWidth = rect.width();

		int viewH = getHeight();
		float dy;
		if (rectHeight < viewH) {
			dy = (viewH - rectHeight) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < viewH) {
			dy = getHeight() - rect.bottom;
		} else {
			dy = 0;
		}

		int viewW = getWidth();
		if (rectWidth < viewW) {
			dx = (viewW - rectWidth) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < viewW) {
			dx = viewW - rect.right;
		}

		matrix.postTranslate(dx, dy);
	}

	/**
	 * Returns true when an adjustment was started. The translation is read from the matrix, and an
	 * immediate fix rebuilds the matrix from currentScale alone. A 600 px wide image in a 400 px
	 * view at left 50 targets 0; at left -300 its right edge is at 300, so it targets -200.
	 */
	private boolean fixBounds(boolean immediate) {

		boolean result = false;

		matrix.getValues(matrixValues);

		int imageW = (int) (imageWidth * currentScale);
		int imageH = (int) (imageHeight * currentScale);

		int viewW = getWidth();
		int viewH = getHeight();

		int left = (int) matrixValues[Matrix.MTRANS_X];
		int top = (int) matrixValues[Matrix.MTRANS_Y];

		int hTarget = left;
		int vTarget = top;

		if (imageW < viewW) {
			hTarget = (viewW - imageW) / 2;
		} else {
			if (left > 0) {
				hTarget = 0;
			} else if (left + imageW < viewW) {
				hTarget = -(imageW - viewW);
			}
		}

		if (imageH < viewH) {
			vTarget = (viewH - imageH) / 2;
		} else {
			if (top > 0) {
				vTarget = 0;
			} else if (top + imageH < viewH) {
				vTarget = -(imageH - viewH);
			}
		}

		if (hTarget != left || vTarget != top) {
			if (immediate) {
				matrix.reset();
				matrix.setScale(currentScale, currentScale);
				matrix.postTranslate(hTarget, vTarget);
				setImageMatrix(matrix);
			} else {
				// The settle takes 500 ms, and computeScroll applies each step.
				scroller.startScroll(left, top, hTarget - left, vTarget - top,
						500);
			}
			postInvalidate();
			result = true;
		}

		return result;
	}

	/**
	 * Called by ScaleAnimator after its last frame, so touches and double taps work again.
	 */
	final void finishAnimator() {
		animating = false;
	}

	private void animateZoom(float dest, float focusX, float focusY) {

		final float delta = dest - currentScale;

		// The zoom is spread over 300 ms; from 1 to 2.5, scaleDeltaPerMs is 0.005.
		final float scaleDeltaPerMs = delta / 300.0f;
		final float start = currentScale;

		final long startTime = System.currentTimeMillis();

		// Set before posting, so double taps and the release fix are ignored until finishAnimator.
		animating = true;

		post(new ScaleAnimator(this, startTime, start, scaleDeltaPerMs, focusX, focusY));
	}

	@Override
	final public void onLoaded(RemoteImageDrawable image) {
		super.onLoaded(image);
		// The new image gets a fresh fit at the next setFrame.
		needsLayout = true;
	}

	@Override
	final public void onFailed(RemoteImageDrawable image) {
		super.onFailed(image);
		needsLayout = true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int x, y;
			x = scroller.getCurrX();
			y = scroller.getCurrY();

			// The matrix is rebuilt from currentScale and the scroller position, so only scale and
			// translation remain.
			matrix.reset();
			matrix.setScale(currentScale, currentScale);
			matrix.postTranslate(x, y);
			setImageMatrix(matrix);
			postInvalidate();
		}
	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		boolean result = false;
		// A running fling or settle is stopped first.
		scroller.abortAnimation();

		if (animating)
			return result;

		RectF rect = new RectF(0, 0, imageWidth, imageHeight);

		matrix.mapRect(rect);

		// Only taps on the image count. Above fitScale the image zooms back to fit; otherwise it
		// zooms to doubleTapScale, centred on the tap.
		if (rect.contains(event.getX(), event.getY())) {

			if (currentScale > fitScale) {
				animateZoom(fitScale, event.getX(), event.getY());
				result = true;
			} else {
				animateZoom(doubleTapScale, event.getX(), event.getY());
				result = true;
			}

		}

		return result;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		scroller.abortAnimation();
		// Returning true keeps the gesture detector tracking the gesture.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2,
			float velocityX, float velocityY) {
		boolean result = true;

		// A fling starts only if the image is already in bounds. On an axis where the image is
		// smaller than the view, min and max are both the centred position, so the image does not
		// move along it. Otherwise the range runs from -(image - view) to 0, e.g. -200 to 0 for
		// 600 px in 400 px.
		if (!fixBounds(false)) {
			int left = (int) matrixValues[Matrix.MTRANS_X];
			int top = (int) matrixValues[Matrix.MTRANS_Y];

			int imageW = (int) (imageWidth * currentScale);
			int imageH = (int) (imageHeight * currentScale);

			int min = imageW < getWidth() ? (getWidth() - imageW) / 2
					: -(imageW - getWidth());
			int max = imageW < getWidth() ? min : 0;
			int mint = imageH < getHeight() ? (getHeight() - imageH) / 2
					: -(imageH - getHeight());
			int maxt = imageH < getHeight() ? mint : 0;
			scroller.fling(left, top, (int) velocityX, (int) velocityY, min,
					max, mint, maxt);

			postInvalidate();
		}
		return result;
	}

	@Override
	public void onLongPress(MotionEvent event) {
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		boolean result = false;

		matrix.getValues(matrixValues);

		// The new scale is rounded to two decimals and applied only when it moves by more than
		// 0.01. From 1.00, a factor of 1.013 rounds to 1.01 and is dropped, while 1.05 is applied.
		float scale = (float) (Math
				.round(currentScale * detector.getScaleFactor() * 100) / 100.0);

		if (Math.abs(scale - currentScale) > 0.01) {

			float newFocusX, newFocusY;
			newFocusX = detector.getFocusX();
			newFocusY = detector.getFocusY();

			scaleTo(scale, newFocusX, newFocusY);

			setImageMatrix(matrix);

			// The focus is kept for onScaleEnd.
			focusX = newFocusX;
			focusY = newFocusY;

			result = true;

		}
		return result;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		// A pinch that ends below fitScale snaps back to it around the last focus, with no
		// animation.
		if (currentScale < fitScale) {
			matrix.postScale(fitScale / currentScale, fitScale / currentScale,
					focusX, focusY);
			currentScale = fitScale;
			setImageMatrix(matrix);
		}
	}

	@Override
	public boolean onScroll(MotionEvent event1, MotionEvent event2,
			float distanceX, float distanceY) {

		// Dragging is not bounded here; the bounds are fixed when the gesture ends.
		matrix.postTranslate(-distanceX, -distanceY);

		setImageMatrix(matrix);

		return true;
	}

	@Override
	public void onShowPress(MotionEvent event) {
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;

		// The scale detector sees only multi-touch events.
		if (event.getPointerCount() > 1) {

			result |= scaleDetector.onTouchEvent(event);

		}

		result |= gestureDetector.onTouchEvent(event);

		// Bounds are fixed on up or cancel only when neither detector handled the event and no
		// zoom animation runs. The view always reports the event as handled, so it keeps receiving
		// the gesture.
		if (!result && !animating) {
			if ((event.getAction() == MotionEvent.ACTION_UP)
					|| (event.getAction() == MotionEvent.ACTION_CANCEL)) {
				fixBounds(false);
				result = true;
			}
		}

		return result || true;
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {

		if (needsLayout) {

			Drawable drawable = getDrawable();

			if (drawable != null) {
				matrix.reset();

				currentScale = 1;
				fitScale = 1;

				float scale;

				int w = r - l;
				int h = b - t;

				// A 1000 by 500 image in a 400 by 800 view gives sw 0.4 and sh 1.6, so the fit
				// scale is 0.4 and the image shows at 400 by 200.
				int maxW = (int) (w * viewRatio);
				int maxH = (int) (h * viewRatio);

				imageWidth = drawable.getIntrinsicWidth();
				imageHeight = drawable.getIntrinsicHeight();

				if (imageWidth <= maxW && imageHeight <= maxH) {
					// image is smaller than view
				} else {
					float sw = (float) maxW / (float) imageWidth;
					float sh = (float) maxH / (float) imageHeight;

					scale = sw < sh ? sw : sh;

					currentScale = scale;
					fitScale = scale;

					matrix.setScale(scale, scale);
				}

				if (imageWidth <= w && imageHeight <= h) {
					// image is smaller than view: double tap enlarges it to fit
					float sw = (float) w / (float) imageWidth;
					float sh = (float) h / (float) imageHeight;

					// A 200 by 100 image in the same view gives 2 and 8, so a double tap zooms to
					// 2.
					scale = sw < sh ? sw : sh;
				} else {
					// Images larger than the view zoom to full size on a double tap.
					scale = 1;
				}

				doubleTapScale = scale;

				// The image centre is moved to the origin before the scale and then to the view
				// centre; integer halves lose a pixel for odd sizes.
				matrix.preTranslate(-imageWidth / 2, -imageHeight / 2);
				matrix.postTranslate(w / 2, h / 2);

				setImageMatrix(matrix);

				needsLayout = false;
			}
		}

		// fixBounds runs after super.setFrame because it reads getWidth and getHeight, which give
		// the new size only then; it runs only when the frame changed.
		if (super.setFrame(l, t, r, b)) {
			fixBounds(true);
			return true;
		}

		return false;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {

		super.setImageDrawable(drawable);

		// Setting needsLayout and calling requestLayout make the next setFrame fit the new
		// drawable.
		needsLayout = true;
		requestLayout();
	}

}
