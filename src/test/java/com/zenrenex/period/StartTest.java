/*
 * Tests the app's start path against the back-end replacement: the splash screen, the routing it
 * does from device id, account and period, and the tabbed main screen it opens. The splash is
 * built directly and polled until it starts another activity, whose intent is checked and, for the
 * main screen, used to build it. State in the back end's store and the local store is set up or
 * removed between runs to choose each route. The last test drives the main screen's first-time
 * hint, update download, history result and tab swap.
 */
package com.zenrenex.period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zenrenex.period.data.AppConstants;
import com.zenrenex.period.data.BootSetting;
import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.PeriodCycleData;
import com.zenrenex.period.data.PeriodCycleData.CycleState;
import com.zenrenex.period.net.BootCheckTask;
import com.zenrenex.period.net.BootListener;
import com.zenrenex.period.net.CurrentPeriodCallback;
import com.zenrenex.period.net.CurrentPeriodTask;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The start: splash, boot routing against the back-end replacement, and the main tabbed screen. */
public class StartTest extends ScreenTestBase {

	/**
	 * Kept so a test can check the splash finishing after startSplash returns.
	 */
	private Activity splash;

	/** Starts the launcher activity; the intent of the screen it routes to. */
	private Intent startSplash() throws Exception {
		splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// Up to 300 rounds: the sleep lets background tasks run on their threads, and idleFor
		// advances the main looper so delayed posts fire. That is about 3 s of real time and 15 s
		// of looper time before giving up with null.
		for (int i = 0; i < 300; i++) {
			Intent next = shadowOf(splash).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		return null;
	}

	private TabPeriodActivity mainScreen(Intent intent) {
		// Builds the main screen from an intent the splash produced, unlike the inherited
		// mainScreen, which builds one from a BootSetting.
		return Robolectric.buildActivity(TabPeriodActivity.class, intent).setup().get();
	}

	@Test
	public void aNewDeviceGetsAnIdAndReachesTheWelcomeScreen() throws Exception {
		Intent next = startSplash();
		assertEquals(RegistLoginActivity.class.getName(), next.getComponent().getClassName());
		// A fresh device is registered once with the back end, which hands out id "1".
		assertEquals(1, backend.store.devices.size());
		assertEquals("1", AppConstants.deviceId);
		// The first broadcast the app sends asks the launcher to add a shortcut.
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT",
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void withoutADeviceIdOfflineTheSplashOffersSettingsOrExit() throws Exception {
		offline();
		// Null means the splash started nothing within the polling rounds.
		assertNull(startSplash());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The negative button finishes the splash; the device id stays "-1".
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
		assertEquals("-1", AppConstants.deviceId);
	}

	@Test
	public void aKnownUserReachesTheMainScreenWithItsTabs() throws Exception {
		userWithPeriod(LocalDate.now());
		Intent next = startSplash();
		assertEquals(TabPeriodActivity.class.getName(), next.getComponent().getClassName());
		// A period begun today is still running, so the state asks whether it ended early.
		assertEquals(CycleState.ASK_END_EARLAY, ((PeriodCycleData) next.getSerializableExtra("period_status")).getState());
		TabPeriodActivity main = mainScreen(next);
		assertEquals(6, ((ViewGroup) main.findViewById(ViewIds.tab_bar)).getChildCount());
		assertTrue(main.tabs.get(0) instanceof TabPeriodCycle);
		assertNotNull(main.findTab(TabPreference.class));
		// every tab shows its view
		for (int i = 5; i >= 0; i--) {
			((ViewGroup) main.findViewById(ViewIds.tab_bar)).getChildAt(i).performClick();
			// After a click, the content area's first child is the selected tab's view.
			assertEquals(main.tabs.get(i).view, ((ViewGroup) main.findViewById(ViewIds.tab_content)).getChildAt(0));
		}
		// The loop runs from the last tab to the first, so it ends with tab 0 selected and the
		// title is the cycle tab's.
		assertEquals(main.getString(StringIds.tab_cycle_title), ((android.widget.TextView) main.findViewById(ViewIds.title_text)).getText());
	}

	@Test
	public void offlineWithLocalDataTheMainScreenIsReadOnly() throws Exception {
		userWithPeriod(LocalDate.now());
		run(new CurrentPeriodTask(context, record(CurrentPeriodCallback.class)));
		LocalDataStore.savePeriodCycleData(context, (PeriodCycleData) lastArgs[0]);
		LocalDataStore.saveCurrentPeriod(context, (Period) lastArgs[1]);
		// Locally stored period and device id let the splash route without the back end.
		LocalDataStore.saveDeviceId(context, 1);
		offline();
		Intent next = startSplash();
		// Offline, the splash marks the main screen read-only with period_read_only 1.
		assertEquals(1, next.getIntExtra("period_read_only", 0));
		TabPeriodActivity main = mainScreen(next);
		main.findViewById(ViewIds.action_button).performClick();
		// In read-only mode the action button only shows a hint.
		assertEquals(main.getString(StringIds.read_only_hint), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theBackEndDecidesBetweenCycleSetupAndWelcome() throws Exception {
		// an account the back end holds no period for: set the cycle up
		signUp();
		Intent next = startSplash();
		assertEquals(InitDateActivity.class.getName(), next.getComponent().getClassName());
		// An account with no period goes to cycle setup with is_first_init 0.
		assertEquals(0, next.getIntExtra("is_first_init", -1));
		// a user with a period on a device the back end no longer knows: set the cycle up again
		userWithPeriod(LocalDate.now());
		// The account and its period remain, but the device is unknown, so setup is asked again.
		backend.store.devices.clear();
		next = startSplash();
		assertEquals(InitDateActivity.class.getName(), next.getComponent().getClassName());
		// a token the back end does not know: local data cleared, welcome screen
		backend.store.accounts.clear();
		next = startSplash();
		assertEquals(RegistLoginActivity.class.getName(), next.getComponent().getClassName());
		// With the token unknown, the locally stored user info is removed before the welcome
		// screen.
		assertFalse(LocalDataStore.hasUserInfo(context));
	}

	@Test
	public void theHostReplacesSelectsAndForwardsResultsToItsTabs() throws Exception {
		userWithPeriod(LocalDate.now());
		// the back end offers an update at the boot check
		backend.store.updateFile = new byte[] { 1, 2, 3 };
		backend.store.updateNote = "Fixes";
		run(new BootCheckTask(context, record(BootListener.class)));
		// Taken before the next run, because CurrentPeriodTask overwrites lastArgs.
		BootSetting bootSetting = (BootSetting) lastArgs[0];
		run(new CurrentPeriodTask(context, record(CurrentPeriodCallback.class)));
		Intent intent = new Intent(context, TabPeriodActivity.class).putExtra("period_status", (PeriodCycleData) lastArgs[0])
				.putExtra("currentperiod", (Period) lastArgs[1])
				.putExtra("boot_setting", bootSetting)
				.putExtra("show_modify_guide_window", true);
		TabPeriodActivity main = mainScreen(intent);
		// the hint on changing the dates is shown once
		shadowOf(Looper.getMainLooper()).idle();
		// Every window holding a button_container gets its third button clicked, which dismisses
		// the date-change hint and clears its first-time flag.
		for (View window : ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews()) {
			if (window.findViewById(R.id.button_container) != null) {
				((ViewGroup) window.findViewById(R.id.button_container)).getChildAt(2).performClick();
			}
		}
		assertFalse(main.getSharedPreferences("setting", 0).getBoolean("is_first_time_show_modify", true));
		// the update offered by the boot check downloads through DownloadService
		AlertDialog update = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Accepting the update starts a service carrying the back end's download URL.
		assertEquals("http://server.example/update_manager/download/", shadowOf(main).getNextStartedService().getStringExtra("update_url"));
		// the history button opens the period tab's history; its answer reaches that tab, which
		// gives its slot to the pregnancy tab
		main.findViewById(ViewIds.arrowHintTarget).performClick();
		Intent history = shadowOf(main).getNextStartedActivity();
		assertEquals(HistoryActivity.class.getName(), history.getComponent().getClassName());
		// lastArgs[1] is still the period from the CurrentPeriodTask run, since nothing ran in
		// between.
		shadowOf(main).receiveResult(history, Activity.RESULT_OK, new Intent().putExtra("current_period", (Period) lastArgs[1])
				.putExtra("cycle_state", new PeriodCycleData(CycleState.ALREADY_PREGNANCY)));
		// A pregnancy state replaces the cycle tab in slot 0 rather than adding a tab.
		assertTrue(main.tabs.get(0) instanceof TabPregnancy);
		assertNull(main.findTab(TabPeriodCycle.class));
		assertEquals(main.tabs.get(0).view, ((ViewGroup) main.findViewById(ViewIds.tab_content)).getChildAt(0));
		main.selectTab(2);
		// Selecting tab 2 makes it current, and its title is the plugin tab's.
		assertEquals(main.getString(StringIds.tab_plugin_title), main.current.getTitle());
		// Still six tabs after the swap.
		assertEquals(6, ((ViewGroup) main.findViewById(ViewIds.tab_bar)).getChildCount());
	}
}
