/*
 * Wraps a ListView in a FrameLayout and adds pull-to-refresh: onLayout places an optional header
 * just above the view and a footer just below the list, and dragging past the top or bottom of the
 * list scrolls this frame itself to reveal them. Header and footer are PageFlipper views showing
 * page 0 while being pulled, page 1 once pulled far enough and page 2 while refreshing. On release
 * the Scroller animates either back to 0 or to a position that keeps the header or footer in
 * sight, sets refreshing and calls the listener's onShow or onHide. run() steps that animation by
 * reposting itself, and startScrollHidden ends the refreshing state.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

public class RefreshListView extends FrameLayout implements View.OnClickListener,
		Runnable {

	PageFlipper headerView;
	PageFlipper footerView;
	ListView listView;
	Scroller scroller;
	/**
	 * While true, pulling is off and every touch goes straight to the list; it is set on release
	 * or on a footer click and cleared only by startScrollHidden.
	 */
	boolean refreshing = false;

	private VisibilityListener refreshListener;

	/**
	 * True once a pull has taken over the gesture, so later moves with no vertical change keep
	 * pulling.
	 */
	private boolean dragging = false;
	private boolean headerReady = false;
	private boolean footerReady = false;
	private boolean footerEnabled = false;
	private boolean headerEnabled = false;

	private float lastY = 0f;

	private ScrollOnChangeObserver adapterObserver = new ScrollOnChangeObserver(
			this);

	public RefreshListView(Context context) {
		this(context, null);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RefreshListView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);

		scroller = new Scroller(context);
		// The inner list is built with this view's attributes.
		listView = new ListView(context, attrs);
		addView(listView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public final void setOnItemClickListener(
			AdapterView.OnItemClickListener onItemClickListener) {
		listView.setOnItemClickListener(onItemClickListener);
	}

	public final void setHeaderView(PageFlipper view) {
		if (headerView != null) {
			removeView(headerView);
		}
		this.headerView = view;
		if (headerView != null) {
			addView(headerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
	}

	public final void setRefreshListener(VisibilityListener listener) {
		this.refreshListener = listener;
	}

	/**
	 * adapter must not be null. The shared observer is unregistered from the old adapter before
	 * the new adapter registers it through registerScrollObserver.
	 */
	public final void setAdapter(ObservableAdapter adapter) {
		ListAdapter oldAdapter = listView.getAdapter();

		if (oldAdapter != null) {
			oldAdapter.unregisterDataSetObserver(adapterObserver);
		}

		listView.setAdapter(adapter);

		adapter.registerScrollObserver(adapterObserver);
	}

	public final void setFooterView(PageFlipper view) {
		if (footerView != null) {
			removeView(footerView);
		}
		this.footerView = view;
		if (footerView != null) {
			addView(footerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean result = true;

		// During a refresh the event is shifted by the scroll offset and sent directly to the
		// list, so no pull can start.
		if (refreshing) {
			event.offsetLocation(0, getScrollY());
			result = listView.dispatchTouchEvent(event);
		} else {

			float y = event.getY();

			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				dragging = false;

				lastY = y;

				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				dragging = false;

				// A release while the frame is scrolled settles it and consumes the event, so the
				// list never sees this up or cancel. If not ready, the frame returns to 0; if the
				// header is ready, it ends at minus the header height with the header fully shown;
				// if the footer is ready, it ends at plus the footer height.
				if (getScrollY() != 0) {
					if (!headerReady && !footerReady) {

						scroller.startScroll(0, getScrollY(), 0,
								-getScrollY());
					} else if (headerReady) {
						scroller.startScroll(0, getScrollY(), 0,
								-getScrollY() - headerView.getHeight());

						refreshing = true;

						headerReady = false;
						headerView.setDisplayedPage(2);

						if (refreshListener != null) {
							refreshListener.onShow();
						}
					} else if (footerReady) {
						scroller.startScroll(0, getScrollY(), 0,
								-getScrollY() + footerView.getHeight());

						refreshing = true;

						footerReady = false;
						footerView.setDisplayedPage(2);

						if (refreshListener != null) {
							refreshListener.onHide();
						}
					}
					post(this);
					return result;
				}
			}
				break;
			case MotionEvent.ACTION_MOVE: {

				boolean doOffset = false;
				// lastY advances on every move, so deltaY is the step since the previous event,
				// not since the down.
				float deltaY = y - lastY;

				lastY = y;

				// pull the header down at the top of the list, or the footer up at its end
				do {
					// The do-while(false) lets a break leave both edge checks at once and fall
					// through to the normal dispatch below.
					int oldScrollY, scrollOffset;
					if (headerEnabled
							&& (listView.getFirstVisiblePosition() == 0)) {
						View firstChild = listView.getChildAt(0);

						if (firstChild == null) {
							break;
						}

						if (firstChild.getTop() == 0) {
							oldScrollY = getScrollY();

							// The header pulls when the finger moves down, keeps pulling while
							// already dragging, and lets the frame scroll back while it is still
							// open.
							doOffset = (deltaY > 0 || (deltaY == 0 && dragging) || (oldScrollY < 0 && deltaY <= 0)) ? true
									: false;

							if (doOffset) {
								if (!dragging) {
									dragging = true;
									// The first pulling move is passed to the list as
									// ACTION_CANCEL so the list drops its own press or scroll;
									// from then on the moves are consumed here.
									event.setAction(MotionEvent.ACTION_CANCEL);

									listView.dispatchTouchEvent(event);
								}

								// Ready once the whole header shows; a 100 px header is ready at
								// scrollY -100.
								boolean ready = (-getScrollY() >= headerView
										.getHeight()) ? true : false;

								if (ready != headerReady) {
									headerReady = ready;

									headerView
											.setDisplayedPage(headerReady ? 1
													: 0);
								}

								// The frame moves a third of the finger travel, so a 30 px move
								// down gives scrollOffset -10. If the step would carry scrollY
								// past 0, it stops exactly at 0 instead.
								scrollOffset = (int) (-deltaY / 3.0f);
								oldScrollY += scrollOffset;

								if (oldScrollY > 0) {
									scrollOffset = -getScrollY();
								}

								scrollBy(0, scrollOffset);

								return result;
							}
						}
					}

					if (footerEnabled
							&& (listView.getLastVisiblePosition() == listView
									.getCount() - 1)) {
						View lastChild = listView.getChildAt(listView
								.getChildCount() - 1);

						if (lastChild == null) {
							break;
						}

						Rect rect = new Rect();
						lastChild.getLocalVisibleRect(rect);

						// The footer pulls only when the last row is wholly visible.
						boolean viewFullyVisible = (rect.height() == lastChild
								.getHeight()) ? true : false;

						if (viewFullyVisible) {
							oldScrollY = getScrollY();

							doOffset = (deltaY < 0 || (deltaY == 0 && dragging) || (oldScrollY > 0 && deltaY >= 0)) ? true
									: false;

							if (doOffset) {
								if (!dragging) {
									dragging = true;
									event.setAction(MotionEvent.ACTION_CANCEL);

									listView.dispatchTouchEvent(event);
								}

								// The footer needs strictly more than its own height, unlike the
								// header's test.
								boolean ready = (getScrollY() > footerView
										.getHeight()) ? true : false;

								if (ready != footerReady) {
									footerReady = ready;

									footerView
											.setDisplayedPage(footerReady ? 1
													: 0);
								}

								scrollOffset = (int) (-deltaY / 3.0f);
								oldScrollY += scrollOffset;

								if (oldScrollY < 0) {
									scrollOffset = -getScrollY();
								}

								scrollBy(0, scrollOffset);

								return result;
							}
						}
					}
					// Neither edge took the move, so the pull ends and the move goes to the list.
					dragging = false;
				} while (false);

			}
				break;
			}

			// Events that reach normal dispatch are shifted by minus the current scroll.
			event.offsetLocation(0, -getScrollY());
			result = super.dispatchTouchEvent(event);
		}
		return result;
	}

	@Override
	public void onClick(View view) {
		if (view == footerView) {
			refreshing = true;
			footerView.setDisplayedPage(2);

			if (refreshListener != null) {
				refreshListener.onHide();
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (headerView != null) {
			headerView.layout(0, -headerView.getHeight(), right - left, 0);
			headerEnabled = true;
		}
		if (footerView != null) {
			// The footer sits right below the list, out of sight until the frame scrolls.
			footerView.layout(0, listView.getHeight(), right - left,
					listView.getHeight() + footerView.getHeight());
			// pulling the footer only works when the list fills the view; otherwise it is clicked
			footerEnabled = (listView.getHeight() < getHeight()) ? false
					: true;

			if (!footerEnabled) {
				// The click listener is set only in this case; once set, later layouts do not
				// remove it.
				footerView.setOnClickListener(this);
			}
		}
	}

	/**
	 * Ends the refresh, so pulling works again; the caller then scrolls the header or footer out
	 * of sight.
	 */
	final void startScrollHidden() {
		refreshing = false;
	}

	@Override
	public void run() {

		// computeScrollOffset returns false once the animation has finished, but the final
		// position is still applied before stopping.
		boolean scrolling = scroller.computeScrollOffset();
		scrollTo(0, scroller.getCurrY());
		if (scrolling)
			post(this);
	}
}
