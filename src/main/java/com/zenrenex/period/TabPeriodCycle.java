/*
 * Shows the current cycle as a ring of day types, with one action button whose label and effect
 * follow the cycle state. The constructor takes the period, cycle data and mode from the launching
 * intent, falling back to local storage for the cycle data. When the time is still unchecked, it
 * settles the mode from a boot setting or starts CheckTimeTask, whose onCheckTime result sets it.
 * A click, allowed only in mode 0, opens a date picker limited to the cycle data's picker range.
 * onDatePicked then asks for confirmation through an OptionDialog backed by CycleClickHandler. New
 * data from a reload or from the history screen is stored, passed to
 * PeriodWidget.sendUserBroadcast and drawn through refreshState.
 */
package com.zenrenex.period;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrenex.period.data.BootSetting;
import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.Period.Type;
import com.zenrenex.period.data.PeriodCycleData;
import com.zenrenex.period.data.PeriodCycleData.CycleState;
import com.zenrenex.period.net.CheckTimeListener;
import com.zenrenex.period.net.CheckTimeTask;
import com.zenrenex.period.net.CurrentPeriodCallback;
import com.zenrenex.period.net.CurrentPeriodTask;
import com.zenrenex.period.util.DialogHelper;
import com.zenrenex.period.view.ClockView;
import com.zenrenex.period.view.DatePickDialog;
import com.zenrenex.period.view.DatePickListener;
import com.zenrenex.period.view.OptionDialog;
import com.zenrenex.period.view.PeriodHintOverlay;
import com.zenrenex.period.widget.PeriodWidget;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class TabPeriodCycle extends TabMainActivity.Tab implements
		View.OnClickListener, CurrentPeriodCallback, CheckTimeListener,
		DatePickListener {

	private Button actionButton;
	/**
	 * Either a ClockView or any view exposing a public setPeriodData(int, int, int[]), which is
	 * reached by reflection in updateCycleView.
	 */
	private View cycleView;
	// 0: normal, 1: read only, 2: device time wrong, 3: time not checked yet
	private int mode;
	private TextView hintView;
	/**
	 * The cycle start date of this period is the day-0 anchor for the day index computed in
	 * onDatePicked.
	 */
	Period period;
	PeriodCycleData cycleData;
	/**
	 * Day, as yyyy-MM-dd, on which the data was last taken; onRelease compares today against it to
	 * decide whether to reload.
	 */
	String lastDate;

	public TabPeriodCycle(TabMainActivity activity) {
		super(activity);
		// When the extra is missing the mode defaults to 3, so clicks are refused until the device
		// time has been checked.
		this.mode = activity.getIntent().getIntExtra("period_read_only", 3);
		period = (Period) activity.getIntent().getSerializableExtra(
				"currentperiod");
		this.cycleData = (PeriodCycleData) activity.getIntent()
				.getSerializableExtra("period_status");
		// Cycle data carried in the intent wins; only when it is absent is the stored copy read.
		if (cycleData == null) {
			cycleData = LocalDataStore.getPeriodCycleData(activity);
		}
		SharedPreferences pref = getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		// The flag is written as true whenever the state is anything but UPDATE_BEGIN_TOOLATE, and
		// is left untouched in that state.
		if (cycleData.getState() != CycleState.UPDATE_BEGIN_TOOLATE)
			pref.edit().putBoolean("is_first_time_too_late", true).commit();
		PeriodWidget.sendUserBroadcast(activity, period, cycleData);

		lastDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Mode 3 is resolved at once from the boot setting when one was passed; otherwise it is
		// resolved asynchronously, and until onCheckTime arrives onClick only shows the
		// time-checking hint.
		if (mode == 3) {
			BootSetting bootSetting = (BootSetting) activity.getIntent()
					.getSerializableExtra("boot_setting");
			if (bootSetting != null) {
				if (bootSetting.isTimeOK())
					mode = 0;
				else
					mode = 2;
			} else {
				new CheckTimeTask(this).execute();
			}
		}
	}

	/**
	 * The four entries of the cycle data are segment lengths in the order period, safe, ovulation,
	 * safe, and one type ordinal is written per day. Example: {5, 9, 5, 9} gives a total of 28,
	 * with days 0–4 Period, 5–13 Safe, 14–18 Ovulation and 19–27 Safe; a current index of 30
	 * becomes 30 % 28 = 2. A total of zero makes the modulo throw ArithmeticException.
	 */
	private void updateCycleView() {
		int currIndex = cycleData.getCurrentIndex();
		int[] cycle_data = cycleData.getCycleData();
		final int total = cycle_data[0] + cycle_data[1] + cycle_data[2]
				+ cycle_data[3];
		currIndex = currIndex % total;
		int offset = 0;
		int[] periodData = new int[total];
		Arrays.fill(periodData, offset, offset + cycle_data[0],
				Type.Period.ordinal());
		offset += cycle_data[0];
		Arrays.fill(periodData, offset, offset + cycle_data[1],
				Type.Safe.ordinal());
		offset += cycle_data[1];
		Arrays.fill(periodData, offset, offset + cycle_data[2],
				Type.Ovulation.ordinal());
		offset += cycle_data[2];
		Arrays.fill(periodData, offset, offset + cycle_data[3],
				Type.Safe.ordinal());
		// For any other view type, setPeriodData is looked up by reflection; every reflection
		// exception is caught, and the view is then left unchanged.
		if (cycleView instanceof ClockView)
			((ClockView) cycleView).setPeriodData(total, currIndex, periodData);
		else
			try {
				Method setPeriodData = cycleView
						.getClass()
						.getMethod("setPeriodData", int.class, int.class,
								int[].class);
				setPeriodData.invoke(cycleView, total, currIndex, periodData);
			} catch (SecurityException e) {
			} catch (NoSuchMethodException e) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
	}

	/**
	 * Starts from a visible button and a hidden hint, then chooses the label and colours from the
	 * mode and the state. Both views must already be set by onCreateView.
	 */
	final void refreshState() {
		actionButton.setVisibility(View.VISIBLE);
		hintView.setVisibility(View.GONE);

		boolean noOp = false;
		// Read-only mode or an unknown state shows the end label and draws the ring, but schedules
		// no reminders.
		if (mode == 1
				|| cycleData.getState() == CycleState.UNKNOW)
			noOp = true;

		if (noOp) {
			actionButton.setText(StringIds.period_end);
			actionButton.setTextColor(getResources().getColor(ColorRes.end_button_text));
			actionButton.setBackgroundResource(DrawableIds.end_button_bg);
			updateCycleView();
		} else {
			switch (cycleData.getState()) {
			// Deliberate fall-through: the LATE state is lowered to its EARLAY form and the hint
			// overlay is shown, then the EARLAY label is applied. Because the state is changed in
			// memory, later refreshes do not show the overlay again.
			case ASK_BEGIN_LATE:
				cycleData.setState(CycleState.ASK_BEGIN_EARLAY);
				// 1: begin hint
				new PeriodHintOverlay(activity, 1,
						ViewIds.action_button).show(activity);
			case ASK_BEGIN_EARLAY:
				actionButton.setText(StringIds.period_begin);
				actionButton.setTextColor(getResources().getColor(ColorRes.begin_button_text));
				actionButton.setBackgroundResource(DrawableIds.begin_button_bg);
				break;
			case ASK_END_LATE:
				cycleData.setState(CycleState.ASK_END_EARLAY);
				// 2: end hint
				new PeriodHintOverlay(activity, 2,
						ViewIds.action_button).show(activity);
			case ASK_END_EARLAY:
				actionButton.setText(StringIds.period_end);
				actionButton.setTextColor(getResources().getColor(ColorRes.end_button_text));
				actionButton.setBackgroundResource(DrawableIds.end_button_bg);
				break;
			case ADJUST_END:
				actionButton.setText(StringIds.period_adjust_end);
				actionButton.setTextColor(getResources().getColor(ColorRes.end_button_text));
				actionButton.setBackgroundResource(DrawableIds.end_button_bg);
				break;
			// These two states hand over to another tab and return early, skipping reminder
			// scheduling and the ring update.
			case ALREADY_PREGNANCY:
				activity.onShow();
				TabPregnancy tabPregnancy = new TabPregnancy(activity);
				activity.addTab(tabPregnancy);
				return;
			case UPDATE_BEGIN_TOOLATE:
				activity.onShow();
				TabTooLate tabTooLate = new TabTooLate(activity);
				activity.addTab(tabTooLate);
				return;
			// In this state the hint text takes the button's place.
			case HIDE_UPDATE:
				actionButton.setVisibility(View.GONE);
				hintView.setVisibility(View.VISIBLE);
				break;
			case UNKNOW:
				return;
			default:
				break;
			}

			// Reminders are rescheduled on every refresh that reaches this point, using the
			// current period.
			NotificationReceiver.scheduleReminders(activity, period);

			updateCycleView();
		}

	}

	@Override
	public final View onCreateView() {
		// The three view references are read by refreshState and updateCycleView, so this must run
		// before either of them.
		View view = LayoutInflater.from(activity).inflate(LayoutIds.tab_period_cycle, null);
		cycleView = view.findViewById(ViewIds.cycle_view);
		actionButton = (Button) view.findViewById(ViewIds.action_button);
		hintView = (TextView) view.findViewById(ViewIds.hint_text);

		actionButton.setOnClickListener(this);
		return view;
	}

	@Override
	public final void onError(int code) {
		Toast.makeText(activity,
				activity.getString(StringIds.request_failed_code, code), Toast.LENGTH_LONG)
				.show();
		hideProgress();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 is the one onHistoryClick starts HistoryActivity with.
		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			// The history screen returns the new period and cycle data. A failed save is only
			// printed; the in-memory state, the widget and the view are still updated.
			Period new_period = (Period) data
					.getSerializableExtra("current_period");
			PeriodCycleData new_cycle_data = (PeriodCycleData) data
					.getSerializableExtra("cycle_state");
			try {
				LocalDataStore.saveCurrentPeriod(activity, new_period);
				LocalDataStore.savePeriodCycleData(activity, new_cycle_data);
			} catch (IOException e) {
				e.printStackTrace();
			}
			this.period = new_period;
			this.cycleData = new_cycle_data;
			PeriodWidget.sendUserBroadcast(activity, period, cycleData);
			refreshState();
		}

	}

	/**
	 * Resetting lastDate stops onRelease from fetching again on the same day. Save failures are
	 * ignored. The mode goes back to 3 and a new time check starts, so clicks stay blocked until
	 * onCheckTime.
	 */
	@Override
	public final void onCurrentPeriodLoaded(PeriodCycleData cycleData,
			Period current_period) {

		hideProgress();
		lastDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		this.cycleData = cycleData;
		this.period = current_period;

		try {
			LocalDataStore.saveCurrentPeriod(activity, current_period);
			LocalDataStore.savePeriodCycleData(activity, cycleData);
		} catch (IOException e) {
		}
		mode = 3;
		new CheckTimeTask(this).execute();

		PeriodWidget.sendUserBroadcast(activity, period, cycleData);
		refreshState();

	}

	// Called with the date chosen in the picker; asks the user how to apply it.
	@Override
	public final void onDatePicked(DatePickDialog dialog, Date newDateTime) {
		// The old month and day come from the cycle start date; the month name is the string-array
		// item at the zero-based Calendar.MONTH index.
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.setTime(period.getCycleStartDate());
		String oldMonth = DialogHelper.getStringArrayItem(activity,
				cal.get(Calendar.MONTH));
		int oldDay = cal.get(Calendar.DAY_OF_MONTH);

		cal = Calendar.getInstance();
		cal.setTime(newDateTime);
		String newMonth = DialogHelper.getStringArrayItem(activity,
				cal.get(Calendar.MONTH));
		int newDay = cal.get(Calendar.DAY_OF_MONTH);
		// Whole days from the cycle start, rounded so that a daylight-saving change in between
		// loses no day; a date before the start gives a negative value.
		int newDayIndex = (int) Math.round((cal.getTimeInMillis() - period
				.getCycleStartDate().getTime()) / 86400000.0);

		// Example: a cycle start of March 1 and a picked date of March 8 give a day index of 7. In
		// any state not listed, msg stays empty and the dialog is shown with no text.
		String msg = "";
		switch (cycleData.getState()) {
		case ASK_BEGIN_LATE:
		case ASK_BEGIN_EARLAY:
			// The format arguments are the new month and day, the old month and day, then the day
			// index; the ADJUST_END message takes only the new date and the index.
			msg = String.format(getResources().getString(StringIds.confirm_begin),
					newMonth, newDay, oldMonth, oldDay, newDayIndex);
			break;
		case ASK_END_LATE:
			msg = String.format(getResources().getString(StringIds.confirm_end_late),
					newMonth, newDay, oldMonth, oldDay, newDayIndex);
			break;
		case ASK_END_EARLAY:
			msg = String.format(getResources().getString(StringIds.confirm_end_early),
					newMonth, newDay, oldMonth, oldDay, newDayIndex);
			break;
		case ADJUST_END:
			msg = String.format(getResources().getString(StringIds.confirm_adjust_end),
					newMonth, newDay, newDayIndex);
			break;
		}

		// The picker itself is passed along with the chosen date, because onClick turned off its
		// auto-dismiss.
		OptionDialog dlg = new OptionDialog(activity, msg,
				new CycleClickHandler(this, dialog, newDateTime));
		dlg.show(activity);
	}

	@Override
	public final void onCheckTime(boolean isOK) {

		// Turns mode 3 into 0 or 2. After onCurrentPeriodLoaded this also replaces an earlier
		// read-only mode, since that method sets the mode to 3 first.
		if (isOK) {
			mode = 0;
		} else {
			mode = 2;
		}
	}

	@Override
	public void onClick(View view) {
		// The modes are tested in order 1, 2, 3; each shows its own hint and returns, so only mode
		// 0 reaches the picker.
		if (mode == 1) {
			Toast.makeText(activity, StringIds.read_only_hint, Toast.LENGTH_LONG)
					.show();
			return;
		}
		if (mode == 2) {
			Toast.makeText(activity, StringIds.time_wrong_hint, Toast.LENGTH_LONG)
					.show();
			return;
		}
		if (mode == 3) {
			Toast.makeText(activity, StringIds.time_checking_hint, Toast.LENGTH_LONG)
					.show();
			return;
		}

		if (view.getId() == ViewIds.action_button) {
			logAction(1);
			{
				// The title id stays 0 for any state not listed.
				int title_id = 0;
				switch (cycleData.getState()) {
				case ASK_BEGIN_EARLAY:
				case ASK_BEGIN_LATE:
					title_id = StringIds.pick_begin_title;
					break;
				case ASK_END_EARLAY:
				case ASK_END_LATE:
					title_id = StringIds.pick_end_title;
					break;
				case ADJUST_END:
					title_id = StringIds.pick_adjust_end_title;
					break;
				default:
				}

				// The picker range comes from the cycle data as [earliest, latest]. When earliest
				// is after latest, a toast warns, but the dialog still opens with that range.
				long beginTime = cycleData.getPicker()[0].getTime();
				long endTime = cycleData.getPicker()[1].getTime();

				DatePickDialog dialog = new DatePickDialog(activity, title_id,
						this);
				if (beginTime > endTime) {
					Toast.makeText(activity, StringIds.date_range_invalid,
							Toast.LENGTH_LONG).show();
				}

				dialog.setRange(beginTime, endTime);
				dialog.disableAutoDismiss();
				dialog.show(activity);
			}
		}
	}

	@Override
	public final void onHistoryClick() {
		logAction(2);
		Intent intent = new Intent(activity, HistoryActivity.class);
		// Request code 2 is the one onActivityResult checks for the history result.
		activity.startActivityForResult(intent, 2);
	}

	@Override
	public final void onNetworkError() {
		// Network failures reuse the request-failed message, with -2 as the code.
		Toast.makeText(activity,
				activity.getString(StringIds.request_failed_code, -2), Toast.LENGTH_LONG)
				.show();
		hideProgress();
	}

	@Override
	public final void onRelease() {
		logAction(99);
		// A reload starts only when the calendar day has changed since lastDate. refreshState runs
		// at once with the current data and again when onCurrentPeriodLoaded delivers new data.
		if (!new SimpleDateFormat("yyyy-MM-dd").format(new Date()).equals(
				lastDate)) {
			showProgress();
			new CurrentPeriodTask(this, this).execute();
		}

		refreshState();
	}

	@Override
	public final int getTitleRes() {
		return DrawableIds.tab_cycle_icon;
	}

	@Override
	public final int getSubtitleRes() {
		return DrawableIds.tab_cycle_icon_selected;
	}

	@Override
	public final int getHeaderRes() {
		return DrawableIds.tab_normal;
	}

	@Override
	public final int getFooterRes() {
		return DrawableIds.tab_active;
	}

	@Override
	public final String getTitle() {
		return activity.getResources().getString(StringIds.tab_cycle_title);
	}

	@Override
	public final int getEmptyTextRes() {
		return DrawableIds.tab_cycle_hint;
	}

	@Override
	public final int getEmptyButtonRes() {
		return DrawableIds.tab_cycle_desc;
	}

	@Override
	public final void onUnauthorized() {
		hideProgress();
	}

}
