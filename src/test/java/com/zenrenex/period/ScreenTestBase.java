/*
 * Helpers shared by screen tests on top of the back-end replacement: opening screens, finding the
 * newest popup window, clicking or tapping views, turning wheels and building the main screen's
 * boot intent. Most interactions idle the main looper afterwards, so posted UI work runs before
 * the test asserts. Network tasks are run and their callback arguments are read from lastArgs,
 * then saved to the local store, as the boot routing does.
 */
package com.zenrenex.period;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrenex.period.data.BootSetting;
import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.PeriodCycleData;
import com.zenrenex.period.net.BackendTestBase;
import com.zenrenex.period.net.CurrentPeriodCallback;
import com.zenrenex.period.net.CurrentPeriodTask;
import com.zenrenex.period.net.PeriodUploadListener;
import com.zenrenex.period.net.UploadPeriodTask;
import com.zenrenex.period.view.LinearListLayout;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Screens of the running app against the back-end replacement: open, find popups, click, wait. */
public abstract class ScreenTestBase extends BackendTestBase {

	/** The next activity the given one starts, waiting for its tasks. */
	protected static Intent started(Activity activity) throws InterruptedException {
		// Waits until the activity has started something, then removes that intent from the queue
		// so the next call sees the one after it.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertNotNull(next);
		return next;
	}

	protected static String name(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/** The newest popup window of the activity. */
	protected static View popup(Activity activity) {
		// Idles first so a popup posted by the last click is attached. Views are kept in the order
		// added, so the last is the newest; null when the window manager holds none.
		shadowOf(Looper.getMainLooper()).idle();
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
		return views.isEmpty() ? null : views.get(views.size() - 1);
	}

	/** Row i of a LinearListLayout (rows and dividers alternate). */
	protected static View row(Activity activity, int listId, int i) {
		// Rows and dividers alternate, so row i is child 2 * i.
		return ((LinearListLayout) activity.findViewById(listId)).getChildAt(2 * i);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point, 10 ms apart, make a tap; idling afterwards runs the
		// click handlers they post.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the view under root that shows the text. */
	protected static void click(View root, String text) {
		View view = find(root, text);
		// The text is the failure message, so a missing label names itself.
		assertNotNull(text, view);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static View find(View root, String text) {
		// Depth-first and in child order, returning the first match. contentEquals compares
		// characters only, so styled text still matches.
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Turns the newest popup's wheel to index and confirms. */
	protected static void pick(Activity activity, int wheelId, int index) {
		View window = popup(activity);
		((WheelView) window.findViewById(wheelId)).setCurrentItem(index, false);
		// The index is the wheel position, not the value it shows.
		window.findViewById(ViewIds.confirm_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static Date date(LocalDate day) {
		// Midnight in the default zone, so it moves with any TimeZone.setDefault.
		return Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
	}

	/** A signed-up user whose account holds a period begun on start. */
	protected void userWithPeriod(LocalDate start) throws Exception {
		signUp();
		// A 5-day period in a 28-day cycle, not yet confirmed as ended.
		run(new UploadPeriodTask(context, new Period(date(start), 5, 28, Period.PeriodState.STATE_INIT),
				record(PeriodUploadListener.class)));
	}

	/** The boot routing's intent of the main screen: the account's current period, saved. */
	protected Intent bootIntent(BootSetting setting) throws Exception {
		run(new CurrentPeriodTask(context, record(CurrentPeriodCallback.class)));
		// lastArgs holds the callback's arguments: [0] the cycle data, [1] the period. Both are
		// saved before they are put under the extras the main screen is opened with.
		LocalDataStore.savePeriodCycleData(context, (PeriodCycleData) lastArgs[0]);
		LocalDataStore.saveCurrentPeriod(context, (Period) lastArgs[1]);
		return new Intent().putExtra("period_status", (PeriodCycleData) lastArgs[0])
				.putExtra("currentperiod", (Period) lastArgs[1]).putExtra("boot_setting", setting);
	}

	protected TabPeriodActivity mainScreen(BootSetting setting) throws Exception {
		return open(TabPeriodActivity.class, bootIntent(setting));
	}
}
