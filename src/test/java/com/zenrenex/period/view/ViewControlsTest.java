/*
 * Exercises the custom views on a bare Robolectric Activity, the way the app's screens use them.
 * Popups are shown and found through Robolectric's window manager, and touches are built with
 * MotionEvent.obtain. Animations are stepped by advancing the system clock one 16 ms frame per
 * main-looper task. Every control's callback appends to the reported list, which JUnit builds anew
 * for each test method, so a test checks the exact sequence its own control reported.
 */
package com.zenrenex.period.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenrenex.period.R;
import com.zenrenex.period.ViewIds;
import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.Symptom;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/** The view/ controls driven as the screens drive them. */
@RunWith(RobolectricTestRunner.class)
public class ViewControlsTest {
	/**
	 * A fresh plain Activity per test; it supplies the context, the window and the content view.
	 */
	private Activity activity;
	private final List<Object> reported = new ArrayList<>();

	@Before
	public void startActivity() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private List<View> windows() {
		// Robolectric's window manager keeps every view added through the activity's window
		// manager, so popups appear here as windows.
		return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
	}

	/** Shows the popup and returns the view it added to the window manager. */
	private View show(PopupDialog popup) {
		// The popup's view is appended after the existing windows, so it is found at the old
		// count.
		int before = windows().size();
		popup.show(activity);
		// Idling runs anything the popup posted before the window count is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before + 1, windows().size());
		return windows().get(before);
	}

	private static void tap(View view, float x, float y) {
		// Down and up at the same point, 50 ms apart: a tap, not a drag or a long press.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void wheelPickerReportsThePickedItem() {
		WheelPickerPopup popup = new WheelPickerPopup(activity, R.string.app_name,
				new String[] { "21", "28", "35" }, (p, index) -> reported.add(index));
		// The selection is set before show, so the wheel opens on the third value, 35.
		popup.setSelection(2);
		View window = show(popup);
		window.findViewById(ViewIds.confirm_button).performClick();
		// Confirm reports the index, not the text, and removes the popup's window.
		assertEquals(List.of(2), reported);
		assertFalse(windows().contains(window));
	}

	@Test
	public void datePickerReturnsTheChosenDayInsideItsRange() {
		DatePickDialog dialog = new DatePickDialog(activity, R.string.app_name,
				(d, date) -> reported.add(date));
		// GregorianCalendar months are zero based, so the range is 1 May to 20 June 2024.
		dialog.setRange(new GregorianCalendar(2024, Calendar.MAY, 1).getTimeInMillis(),
				new GregorianCalendar(2024, Calendar.JUNE, 20).getTimeInMillis());
		View window = show(dialog);
		CalendarDatePickView picker = (CalendarDatePickView) window.findViewById(ViewIds.datePicker);
		// The picker must be laid out, or cell bounds are empty and the taps miss.
		assertTrue(picker.getWidth() > 0);
		// It opens on the range's last month; the 25th lies past the range and cannot be picked.
		assertEquals(Calendar.JUNE, picker.getMonth());
		tap(picker, cellOf(picker, 25).bounds.centerX(), cellOf(picker, 25).bounds.centerY());
		assertNull(picker.getSelectedDate());
		tap(picker, cellOf(picker, 15).bounds.centerX(), cellOf(picker, 15).bounds.centerY());
		window.findViewById(ViewIds.confirm_button).performClick();
		// The reported Date equals midnight local time on 15 June, as built here by
		// GregorianCalendar.
		assertEquals(List.of(new GregorianCalendar(2024, Calendar.JUNE, 15).getTime()), reported);
	}

	/**
	 * Finds the current-month cell for a day number. Cells from neighbouring months that fill out
	 * the grid can carry the same number, so they are skipped. Fails with the day if nothing
	 * matches.
	 */
	private static Cell cellOf(CalendarView view, int day) {
		for (Cell[] row : view.cells) {
			for (Cell cell : row) {
				if (cell.monthState == CalendarView.MonthState.thisMonth && cell.getDay() == day) {
					return cell;
				}
			}
		}
		throw new AssertionError(day);
	}

	@Test
	public void calendarMarksPeriodOvulationAndSafeDaysFromThePeriods() throws Exception {
		// A 5-day period on 1 June in a 28-day cycle; the stored current period gives the
		// predicted next periods.
		Period period = new Period(new GregorianCalendar(2024, Calendar.JUNE, 1).getTime(), 5, 28,
				Period.PeriodState.values()[0]);
		// The calendar reads the stored current period to predict later ones, so it is saved
		// before the view is built.
		LocalDataStore.saveCurrentPeriod(activity, period);
		CalendarSymptomView calendar = new CalendarSymptomView(activity);
		calendar.setSymptomType(Symptom.hasSex);
		calendar.setMonth(2024, Calendar.JUNE);
		calendar.setPeriods(new Period[] { period });
		// Each triple is first day, last day and Period.Type ordinal. Day 29 is 28 days after 1
		// June, where the next predicted period starts, so it takes the same type as days 1–5.
		int[][] expected = { { 1, 5, 0 }, { 6, 9, 2 }, { 10, 19, 1 }, { 20, 28, 2 }, { 29, 30, 0 } };
		for (int[] run : expected) {
			for (int day = run[0]; day <= run[1]; day++) {
				assertEquals("day " + day, Period.Type.values()[run[2]],
						((PeriodCell) cellOf(calendar, day)).getType());
			}
		}
	}

	@Test
	public void histogramDrawsAColumnForEachDayWithAValue() {
		FixLableHistogramView histogram = new FixLableHistogramView(activity);
		// What the layout attribute needhistogram="true" sets.
		histogram.drawHistogram = true;
		// NONE marks a day without a value, so only two bars are expected.
		final float[] values = { 2, TextDataSource.NONE, 1, TextDataSource.NONE };
		histogram.setAdapter(new TextDataSource() {
			@Override
			public int getItemCount() {
				return values.length;
			}

			@Override
			public float getItemValue(int position) {
				return values[position];
			}

			@Override
			public int getLevelCount() {
				return 3;
			}
		});
		histogram.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		histogram.layout(0, 0, 600, 400);
		final List<float[]> bars = new ArrayList<>();
		// This canvas records every drawRect in the histogram colour instead of painting, so only
		// the bars are collected.
		histogram.draw(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawRect(float l, float t, float r, float b, Paint paint) {
				if (paint.getColor() == histogram.histogramColor) {
					bars.add(new float[] { l, t, r, b });
				}
			}
		});
		assertEquals(2, bars.size());
		// The bars sit at positions 0 and 2, two column widths apart.
		assertEquals(2 * histogram.columnWidth, bars.get(1)[0] - bars.get(0)[0], 0.01f);
		float height0 = bars.get(0)[3] - bars.get(0)[1], height2 = bars.get(1)[3] - bars.get(1)[1];
		// Height is proportional to value: 2 against 1 gives twice the height, within a pixel of
		// rounding.
		assertEquals(2 * height2, height0, 1f);
	}

	@Test
	public void confirmPopupReportsThePressedButton() {
		ConfirmPopupWindow popup = new ConfirmPopupWindow(activity, index -> reported.add(index));
		popup.setMessage("Log out?");
		popup.addPrimaryAndGrayButtons(R.string.app_name, R.string.cancel);
		View window = show(popup);
		ViewGroup buttons = (ViewGroup) window.findViewById(R.id.button_container);
		// The gray button is added second, so it is the last child and reports index 1.
		buttons.getChildAt(buttons.getChildCount() - 1).performClick();
		assertEquals(List.of(1), reported);
		assertFalse(windows().contains(window));
	}

	@Test
	public void linearListBuildsOneRowPerItemAndReportsClicks() {
		final String[] rows = { "a", "b", "c" };
		ListAdapterBase adapter = new ListAdapterBase() {
			@Override
			public int getCount() {
				return rows.length;
			}

			@Override
			public View getView(int position, ViewGroup parent) {
				TextView row = new TextView(parent.getContext());
				row.setText(rows[position]);
				return row;
			}
		};
		LinearListLayout list = new LinearListLayout(activity);
		list.setAdapter(adapter);
		list.setItemClickListener((layout, index) -> reported.add(index));
		// Rows with a divider between each two.
		assertEquals(5, list.getChildCount());
		assertEquals("c", ((TextView) list.getChildAt(4)).getText());
		// Clicking child 4 reports row index 2, not the child index.
		list.getChildAt(4).performClick();
		rows[0] = "z";
		// notifyDataSetChanged rebuilds the rows from the adapter, so child 0 now shows z.
		adapter.notifyDataSetChanged();
		assertEquals("z", ((TextView) list.getChildAt(0)).getText());
		list.getChildAt(0).performClick();
		assertEquals(List.of(2, 0), reported);
	}

	@Test
	public void pullToRefreshEndsItsRefreshWhenTheDataArrive() {
		RefreshListView refresh = new RefreshListView(activity);
		// The header is a flipper of three pages; after the refresh it must be back on its first
		// page.
		refresh.setHeaderView(new PageFlipper(activity, new TextView(activity),
				new TextView(activity), new TextView(activity)));
		final int[] rows = { 30 };
		ObservableAdapter adapter = new ObservableAdapter() {
			@Override
			public int getCount() {
				return rows[0];
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = new TextView(parent.getContext());
				row.setText("row " + position);
				return row;
			}
		};
		refresh.setAdapter(adapter);
		refresh.setRefreshListener(new VisibilityListener() {
			@Override
			public void onShow() {
				reported.add("show");
			}

			@Override
			public void onHide() {
				reported.add("hide");
			}
		});
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The margin moves the list within its parent; the header must still run from 0 to the
		// list's width in the list's own coordinates.
		params.leftMargin = 30;
		activity.setContentView(refresh, params);
		shadowOf(Looper.getMainLooper()).idle();
		// the header spans this view's own width
		assertEquals(0, refresh.headerView.getLeft());
		assertEquals(refresh.getWidth(), refresh.headerView.getRight());

		long t = SystemClock.uptimeMillis();
		// Down at y 10, then twenty moves of 30 px up to y 610, and release: a 600 px pull that
		// starts a refresh and reports show once.
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y = 40; y <= 610; y += 30) {
			refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 610, 0));
		assertTrue(refresh.refreshing);
		assertEquals(List.of("show"), reported);

		// More rows plus a scroll notification are the data arriving, which ends the refresh.
		rows[0] = 40;
		adapter.notifyDataSetChanged();
		adapter.notifyScrollObservers();
		// The scroll back reposts itself each frame, so the clock moves one frame per task.
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Capped at 200 frames, 3.2 s, so a scroll-back that never settles fails the assertions
		// instead of looping for ever.
		for (int frame = 0; frame < 200 && !looper.isIdle(); frame++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			looper.runOneTask();
		}
		assertFalse(refresh.refreshing);
		assertEquals(0, refresh.getScrollY());
		assertSame(refresh.headerView.getChildAt(0), refresh.headerView.getCurrentView());
	}

	@Test
	public void blockDividerLaysOutInItsOwnCoordinatesAndATouchStopsTheFling() {
		BlockDividerView divider = new BlockDividerView(activity, null);
		View top = new View(activity);
		top.setMinimumHeight(1000);
		divider.addView(top);
		divider.addView(new View(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
		divider.addView(new View(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
		// Called by hand because the children were added in code, not inflated.
		divider.onFinishInflate();
		FrameLayout parent = new FrameLayout(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200, 800);
		// The 30 px margin shows whether the children are placed relative to the divider or to its
		// parent.
		params.leftMargin = 30;
		parent.addView(divider, params);
		activity.setContentView(parent);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		looper.idle();
		View middle = divider.getChildAt(1);
		assertEquals(30, divider.getLeft());
		assertEquals(0, middle.getLeft());
		assertEquals(200, middle.getRight());

		// a fling upwards from offset -300, then a new touch drags 100 back down while it runs
		long t = SystemClock.uptimeMillis();
		// Down at 700 and a move to 400 give −300. The second touch then drags from 400 to 500,
		// 100 down, for −300 + 100 = −200.
		divider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 700, 0));
		divider.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 400, 0));
		divider.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 300, 0));
		divider.dispatchTouchEvent(MotionEvent.obtain(t + 30, t + 30, MotionEvent.ACTION_DOWN, 50, 400, 0));
		divider.dispatchTouchEvent(MotionEvent.obtain(t + 30, t + 40, MotionEvent.ACTION_MOVE, 50, 500, 0));
		// 50 frames, 800 ms, in which a running fling would move the offset; it must stay at −200.
		for (int frame = 0; frame < 50; frame++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			looper.runOneTask();
		}
		// Laid out again at its own bounds, 30 to 230 wide and 0 to 800 high, before the middle
		// child's top is read.
		divider.layout(30, 0, 230, 800);
		assertEquals(-200, middle.getTop());
	}

	@Test
	public void tabButtonShowsABadgeTurnedOnAfterLayout() {
		TabButton button = new TabButton(activity);
		activity.setContentView(button, new ViewGroup.LayoutParams(200, 100));
		shadowOf(Looper.getMainLooper()).idle();
		// The badge is turned on only after the first layout has run.
		button.setShowIcon(true);
		// 100 ms of idling lets any delayed work posted by setShowIcon run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Drawable badge = ReflectionHelpers.getField(button, "icon");
		// Non-empty bounds mean the badge has been placed for drawing.
		assertFalse(badge.getBounds().isEmpty());
	}
}
