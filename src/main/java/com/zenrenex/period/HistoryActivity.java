/*
 * Shows a user's period history on three flipper pages: a month calendar of the sex symptom, a
 * histogram with a short text hint about recent lengths, and an editable list of periods. History
 * arrives from MenstruationHistoryTask through onHistoryProgress and onHistoryLoaded, and every
 * path ends in setPeriods. setPeriods keeps the list with the current period at index 0 and pushes
 * reversed copies to the calendar and chart. Symptom counts for the shown month come from
 * UserSymptomByMonthTask and are cleared per day with SymptomSaveTask. List taps open
 * HistoryModifyActivity for a result, and a changed current period is passed back to the caller
 * through setResult.
 */
package com.zenrenex.period;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.zenrenex.period.data.DateLength;
import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.PeriodCycleData;
import com.zenrenex.period.data.Symptom;
import com.zenrenex.period.net.CycleModifyListener;
import com.zenrenex.period.net.MenstruationHistoryProgressCallback;
import com.zenrenex.period.net.MenstruationHistoryTask;
import com.zenrenex.period.task.SymptomSaveCallback;
import com.zenrenex.period.net.SymptomSaveTask;
import com.zenrenex.period.net.UserSymptomByMonthCallback;
import com.zenrenex.period.net.UserSymptomByMonthTask;
import com.zenrenex.period.util.DialogHelper;
import com.zenrenex.period.view.CalendarSymptomView;
import com.zenrenex.period.view.Cell;
import com.zenrenex.period.view.CellClickListener;
import com.zenrenex.period.view.HighlightHintOverlay;
import com.zenrenex.period.view.PeriodCell;
import com.zenrenex.period.view.PeriodLengthHistogramView;
import com.zenrenex.period.view.RangeWheelPopup;
import com.zenrenex.period.view.Refreshable;
import com.zenrenex.period.view.RepeatOptionsPopup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class HistoryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		MenstruationHistoryProgressCallback, UserSymptomByMonthCallback, CycleModifyListener,
		SymptomSaveCallback, CellClickListener, Refreshable {
	private TextView sexTabButton;
	private TextView lengthsTabButton;
	private TextView periodsTabButton;
	/**
	 * Periods as delivered by the history callbacks. Index 0 is treated as the current period by
	 * setPeriods, onCycleModified and the cycle-length picker, and higher indexes are its earlier
	 * neighbours in onItemClick.
	 */
	ArrayList periods = new ArrayList();
	/**
	 * Bit flags read by onSymptomsSaved to choose its toast; onCellClick resets them to 0 before
	 * clearing a day.
	 */
	int pendingFlags = 0;
	private BaseAdapter adapter = new HistoryAdapter(this);
	/**
	 * Chart data whose arrays setPeriods fills in reverse list order and updateSummary reads from
	 * the end.
	 */
	HistoryChartAdapter lengthStats;
	private ViewFlipper flipper;
	CalendarSymptomView symptomCalendar;
	TextView summaryText;
	private ProgressBar progressBar;
	private TextView averageText;

	/**
	 * Applies per-day counts from the symptom task to the calendar, reading dates and counts in
	 * parallel by index. A result for a month that is no longer shown, or one that arrives while
	 * finishing, is dropped so a slow reply can't overwrite the current month. Days missing from
	 * dates stay 0, and if two dates fall on the same day the later array entry wins.
	 */
	private void updateSymptoms(int year, int month, Date[] dates, int[] counts) {
		if (isFinishing() || symptomCalendar.getYear() != year || symptomCalendar.getMonth() != month) {
			return;
		}

		int[] symptoms = new int[symptomCalendar.getDaysInMonth()];
		Calendar cal = Calendar.getInstance();

		for (int index = 0; index < dates.length; ++index) {
			Date date = dates[index];
			int count = counts[index];

			cal.setTime(date);
			int dayOfMonth = cal.get(Calendar.DATE);

			// Day of month is 1-based, so the 1st goes to slot 0; e.g. the 15th of a 30-day month
			// fills symptoms[14].
			symptoms[dayOfMonth - 1] = count;
		}

		symptomCalendar.setSymptomCounts(symptoms);
	}

	// Picks the summary hint from the last two cycle lengths and the last two period lengths.
	static void updateSummary(HistoryActivity activity) {
		DateLength[] cycleLengths = activity.lengthStats.cycleLengths;
		int cycleCount = cycleLengths.length;
		DateLength[] periodLengths = activity.lengthStats.periodDates;
		int periodCount = periodLengths.length;

		// The combined hints need two values of both kinds. E.g. cycles 23 and 22 with periods 3
		// and 2 give the short-cycle-short-period hint and return before the separate cycle and
		// period hints are written.
		if (cycleCount > 1 && periodCount > 1) {
			activity.summaryText.setVisibility(View.VISIBLE);
			int lastCycle = cycleLengths[cycleCount - 1].length;
			int previousCycle = cycleLengths[cycleCount - 2].length;
			int lastPeriod = periodLengths[periodCount - 1].length;
			int previousPeriod = periodLengths[periodCount - 2].length;
			if (lastCycle <= 24 && previousCycle <= 24 && lastPeriod <= 3 && previousPeriod <= 3) {
				activity.summaryText.setText(StringIds.hintShortCycleShortPeriod);
				return;
			}
			if (lastCycle >= 40 && previousCycle >= 40 && lastPeriod >= 8 && previousPeriod >= 8) {
				activity.summaryText.setText(StringIds.hintLongCycleLongPeriod);
				return;
			}
		}

		// Otherwise the cycle hint is set here and a period hint is appended below. A gap of 7
		// days or more is tested before the length checks: cycles 45 and 38 differ by 7, so the
		// irregular hint is shown even though 45 alone counts as long.
		if (cycleCount > 1) {
			activity.summaryText.setVisibility(View.VISIBLE);
			int lastCycle = cycleLengths[cycleCount - 1].length;
			int previousCycle = cycleLengths[cycleCount - 2].length;
			if (Math.abs(lastCycle - previousCycle) >= 7) {
				activity.summaryText.setText(StringIds.hintIrregularCycle);
			} else if (lastCycle >= 40 && previousCycle >= 40) {
				activity.summaryText.setText(StringIds.hintLongCycle);
			} else if (lastCycle <= 24 && previousCycle <= 24) {
				activity.summaryText.setText(StringIds.hintShortCycle);
			} else {
				activity.summaryText.setText(StringIds.hintNormalCycle);
			}
		} else {
			activity.summaryText.setVisibility(View.INVISIBLE);
		}

		if (periodCount > 1) {
			int lastPeriod = periodLengths[periodCount - 1].length;
			int previousPeriod = periodLengths[periodCount - 2].length;
			// A period gap of 3 or more days counts as irregular; e.g. 7 and 4 give the irregular
			// hint before the 8-day and 3-day thresholds are tried.
			if (Math.abs(lastPeriod - previousPeriod) >= 3) {
				activity.summaryText.append(activity.getString(StringIds.hintIrregularPeriod));
			} else if (lastPeriod >= 8 && previousPeriod >= 8) {
				activity.summaryText.append(activity.getString(StringIds.hintLongPeriod));
			} else if (lastPeriod <= 3 && previousPeriod <= 3) {
				activity.summaryText.append(activity.getString(StringIds.hintShortPeriod));
			} else {
				activity.summaryText.append(activity.getString(StringIds.hintNormalPeriod));
			}
		}
	}

	/**
	 * Every history update ends here. The list is copied into this.periods, and three arrays of
	 * the same size are filled in reverse, so array index 0 holds the last list element and the
	 * chart's final entry holds list element 0. E.g. a list [C, B, A] gives arrays for A, B, C.
	 * Each DateLength pairs a cycle start date with its period length or cycle length.
	 */
	private void setPeriods(ArrayList periods) {
		Period[] any = new Period[periods.size()];
		DateLength[] periodLength = new DateLength[periods.size()];
		DateLength[] cyclesLength = new DateLength[periods.size()];

		for (int index = 0; index < periods.size(); index++) {
			Period period = (Period) periods.get(periods.size() - index - 1);
			any[index] = period;
			periodLength[index] = new DateLength(period.getCycleStartDate(), period.getPeriodLength());
			cyclesLength[index] = new DateLength(period.getCycleStartDate(), period.getCycleLength());
		}

		// The field is cleared and refilled rather than replaced, so any other holder of this list
		// object sees the new contents.
		this.periods.clear();
		this.periods.addAll(periods);

		adapter.notifyDataSetChanged();
		symptomCalendar.setPeriods(any);
		lengthStats.cycleLengths = cyclesLength;
		lengthStats.periodDates = periodLength;
		lengthStats.notifyChanged();

		// Shows the cycle length of list element 0, the current period, not a mean computed over
		// the list.
		int averageLength = ((Period) periods.get(0)).getCycleLength();
		averageText.setText(getString(StringIds.cycleLengthFormat, averageLength));
	}

	/**
	 * The tab index doubles as the flipper child index, so 0, 1 and 2 select the first, second and
	 * third pages. Each case marks its own button selected and the other two normal, and logs its
	 * own event.
	 */
	private void switchTab(int index) {
		switch (index) {
		case 0:
			trackEvent(1);
			this.sexTabButton.setBackgroundResource(DrawableIds.tabLeftSelected);
			this.lengthsTabButton.setBackgroundResource(DrawableIds.tabMiddleNormal);
			this.periodsTabButton.setBackgroundResource(DrawableIds.tabRightNormal);
			break;
		case 1:
			trackEvent(2);
			this.sexTabButton.setBackgroundResource(DrawableIds.tabLeftNormal);
			this.lengthsTabButton.setBackgroundResource(DrawableIds.tabMiddleSelected);
			this.periodsTabButton.setBackgroundResource(DrawableIds.tabRightNormal);
			break;
		case 2:
			trackEvent(3);
			this.sexTabButton.setBackgroundResource(DrawableIds.tabLeftNormal);
			this.lengthsTabButton.setBackgroundResource(DrawableIds.tabMiddleNormal);
			this.periodsTabButton.setBackgroundResource(DrawableIds.tabRightSelected);

			// only on the first visit to this tab
			SharedPreferences prefs = getSharedPreferences("setting", MODE_PRIVATE);
			if (prefs.getBoolean("is_first_time_show_modify_period", true)) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("is_first_time_show_modify_period", false);
				editor.commit();

				// Posted rather than run directly, so the runnable executes after this click
				// handling and the flipper switch below have finished.
				new Handler().post(new HistoryRefreshRunnable(this));
			}
			break;
		}

		this.flipper.setDisplayedChild(index);
	}

	/**
	 * Requests sex-symptom counts for the month the calendar shows. The progress bar stays visible
	 * until onUserSymptomsLoaded, onError or onNetworkError hides it; progress callbacks update
	 * the calendar without hiding it.
	 */
	private void loadData() {
		int month = symptomCalendar.getMonth();
		int year = symptomCalendar.getYear();

		Symptom.SymptomType symptom = Symptom.hasSex;
		UserSymptomByMonthTask task = new UserSymptomByMonthTask(this, year, month, symptom.getSymptomKey(), this);
		task.execute();

		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onError(int code) {
		this.progressBar.setVisibility(View.GONE);
		// Dialog 0 is shown only by onCellClick, so for other failures dismissDialog throws and
		// the exception is ignored.
		try {
			dismissDialog(0);
		} catch (Exception e) {
		}

		Toast.makeText(this, StringIds.operationFailed, Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onUserSymptomsLoaded(int year, int month, Date[] dates, int[] counts, Period[] periods) {
		this.progressBar.setVisibility(View.GONE);
		updateSymptoms(year, month, dates, counts);
	}

	@Override
	public final void onCycleModified(Period currentPeriod, PeriodCycleData cycleState) {
		Intent intent = new Intent();
		intent.putExtra("current_period", currentPeriod);
		intent.putExtra("cycle_state", cycleState);

		setResult(RESULT_OK, intent);

		ArrayList newPeriods = new ArrayList();
		newPeriods.addAll(periods);
		newPeriods.remove(0);
		newPeriods.add(0, currentPeriod);

		onHistoryLoaded(newPeriods);

		Toast.makeText(this, StringIds.cycleLengthSaved, Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onCellClick(Cell cell) {
		// Unknown period days cannot be edited; other cell types skip this check.
		if ((cell instanceof PeriodCell)) {
			Period.Type color = ((PeriodCell) cell).getType();
			if (color == Period.Type.Unknow) {
				Toast.makeText(this, StringIds.unknownDayNotEditable, Toast.LENGTH_LONG).show();
				return;
			}
		}

		// getMonth is zero-based, as GregorianCalendar expects.
		int year = cell.getYear();
		int month = cell.getMonth();
		int day = cell.getDay();

		Calendar calendar = new GregorianCalendar(year, month, day);
		final Date date = calendar.getTime();
		// Future days are rejected. Today passes, because the calendar date is at midnight, which
		// is before the current time.
		if (date.after(new Date())) {
			Toast.makeText(this, StringIds.futureDateNotEditable, Toast.LENGTH_LONG).show();
			return;
		}

		int[] counts = symptomCalendar.getSymptomCounts();
		int count = counts[day - 1];

		// A positive count means the day is marked, so a tap clears it: the day is zeroed on
		// screen first, then a single 0 is saved for that date. An unmarked day opens the option
		// popup instead.
		if (count > 0) {
			// 当前一重复状态为选中, 则清空与之相关的所有症状
			counts[day - 1] = 0;
			this.pendingFlags = 0;
			symptomCalendar.setSymptomCounts(counts);

			// Closed again in onSymptomsSaved or onError.
			showDialog(0);

			Symptom.SymptomType symptom = Symptom.hasSex;
			new SymptomSaveTask(this, symptom.getSymptomKey(), new Date[] { date }, new Integer[] { 0 }, this).execute();
		} else {
			StringBuilder builder = new StringBuilder();
			// The popup title is built from the month's name and the day number.
			builder.append(getString(StringIds.symptomDialogTitleFormat, DialogHelper.getStringArrayItem(this, month), day));

			RepeatOptionsPopup popup = new RepeatOptionsPopup(this, builder.toString(), new SymptomSelectListener(this, day, date));
			popup.show(this);
		}
	}

	@Override
	public final void onHistoryProgress(ArrayList periods) {
		setPeriods(periods);
	}

	@Override
	public final void onNetworkError() {
		progressBar.setVisibility(View.GONE);
		Toast.makeText(this, StringIds.requestFailed, Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onUserSymptomsProgress(int year, int month, Date[] dates, int[] counts, Period[] periods) {
		updateSymptoms(year, month, dates, counts);
	}

	@Override
	public final void onHistoryLoaded(ArrayList periods) {
		this.progressBar.setVisibility(View.GONE);
		try {
			dismissDialog(0);
		} catch (Exception e) {
		}

		setPeriods(periods);
	}

	@Override
	protected final void onNavigateBack() {
		finish();
	}

	@Override
	public final void onSymptomsSaved() {
		try {
			dismissDialog(0);
		} catch (Exception e) {
		}

		int resId = StringIds.symptomSaved;

		if (pendingFlags == 0) {
			resId = StringIds.symptomSaved;
		} else if ((pendingFlags & 1) == 1) {
			resId = StringIds.symptomSavedFlag1;
		} else if ((pendingFlags & 2) == 2) {
			resId = StringIds.symptomSavedFlag2;
		} else if ((pendingFlags & 4) == 4) {
			resId = StringIds.symptomSavedFlag4;
		}

		Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
	}

	@Override
	public final void refresh() {
		loadData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			ArrayList historyList = (ArrayList) data.getSerializableExtra("history_list");
			Period currentPeriod = (Period) data.getSerializableExtra("current_period");
			PeriodCycleData cycleState = (PeriodCycleData) data.getSerializableExtra("cycle_state");

			onHistoryLoaded(historyList);

			if ((currentPeriod != null) && (cycleState != null)) {
				setResult(RESULT_OK, data);
			}

			if (requestCode == 0) {
				Toast.makeText(this, StringIds.periodModified, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, StringIds.periodAdded, Toast.LENGTH_LONG).show();
			}
		} else if (requestCode == 0) {
			Toast.makeText(this, StringIds.periodModifyCancelled, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, StringIds.periodAddCancelled, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();

		if (id == ViewIds.historyTab1) {
			switchTab(0);
		} else if (id == ViewIds.historyTab2) {
			switchTab(1);
		} else if (id == ViewIds.historyTab3) {
			switchTab(2);
		} else if (id == ViewIds.cycleLengthButton) {
			// Cycle lengths can be picked from 15 to 60 days, starting at the current period's
			// length.
			final RangeWheelPopup cyclePopup = new RangeWheelPopup(this, getString(StringIds.cycleLengthPickerTitle), 15, 60,
					new HistoryDeleteListener(this));
			cyclePopup.setValue(((Period) this.periods.get(0)).getCycleLength());
			cyclePopup.show(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activityHistory);
		setLeftIcon(DrawableIds.iconBack, DrawableIds.titleButtonBackground);

		// The tabs are inflated against a throwaway parent only to resolve their layout params,
		// then placed in the title bar by setTitleContent.
		View tabLayout = LayoutInflater.from(this).inflate(LayoutIds.historyTitleTabs, new FrameLayout(this), false);
		this.sexTabButton = ((TextView) tabLayout.findViewById(ViewIds.historyTab1));
		this.sexTabButton.setOnClickListener(this);

		this.lengthsTabButton = ((TextView) tabLayout.findViewById(ViewIds.historyTab2));
		this.lengthsTabButton.setOnClickListener(this);

		this.periodsTabButton = ((TextView) tabLayout.findViewById(ViewIds.historyTab3));
		this.periodsTabButton.setOnClickListener(this);

		progressBar = ((ProgressBar) findViewById(ViewIds.progressBar));

		setTitleContent(tabLayout);

		this.flipper = ((ViewFlipper) findViewById(ViewIds.flipper));

		this.symptomCalendar = ((CalendarSymptomView) findViewById(ViewIds.symptomCalendar));
		this.symptomCalendar.setMonthChangeListener(this);
		this.symptomCalendar.setDateSelectListener(this);
		this.symptomCalendar.setSymptomType(Symptom.hasSex);

		PeriodLengthHistogramView histogram = (PeriodLengthHistogramView) findViewById(ViewIds.histogram);
		this.lengthStats = new HistoryChartAdapter(this);
		summaryText = (TextView) findViewById(ViewIds.summaryText);
		histogram.setAdapter(this.lengthStats);

		findViewById(ViewIds.cycleLengthButton).setOnClickListener(this);

		averageText = ((TextView) findViewById(ViewIds.cycleLengthText));

		ListView listView = (ListView) findViewById(ViewIds.historyList);
		listView.setAdapter(this.adapter);
		listView.setOnItemClickListener(this);

		Period currentPeriod = LocalDataStore.getCurrentPeriod(this);
		ArrayList periods = new ArrayList();
		periods.add(currentPeriod);
		onHistoryLoaded(periods);

		progressBar.setVisibility(View.VISIBLE);
		new MenstruationHistoryTask(this, this).execute();

		loadData();
		switchTab(0);

		setResult(RESULT_CANCELED);

		SharedPreferences prefs = getSharedPreferences("setting", MODE_PRIVATE);
		// The hint overlay is shown once, because the flag is committed before it is shown.
		if (prefs.getBoolean("is_first_time_show_history", true)) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("is_first_time_show_history", false);
			editor.commit();

			HighlightHintOverlay overlay = new HighlightHintOverlay(this);
			overlay.show(this);
		}
	}

	@Override
	public void onItemClick(AdapterView adapter, View target, int pos, long id) {
		Period preHistoryPeriod, currentPeriod, postHistoryPeriod;

		int index;
		if (pos % 2 == 0) {
			index = pos / 2;

			trackEvent(6);

			preHistoryPeriod = index + 1 < periods.size() ? (Period) periods.get(index + 1) : null;
			postHistoryPeriod = index > 0 ? (Period) periods.get(index - 1) : null;
			currentPeriod = (Period) periods.get(index);

			Intent intent = new Intent(this, HistoryModifyActivity.class);

			intent.putExtra("pre_period", preHistoryPeriod);
			intent.putExtra("post_period", postHistoryPeriod);
			intent.putExtra("modify_period", currentPeriod);

			startActivityForResult(intent, 0);

		} else {
			trackEvent(7);

			index = pos / 2;

			currentPeriod = (Period) periods.get(index);
			preHistoryPeriod = (index + 1) < periods.size() ? (Period) periods.get(index + 1) : null;

			Intent intent = new Intent(this, HistoryModifyActivity.class);
			intent.putExtra("pre_period", preHistoryPeriod);
			intent.putExtra("post_period", currentPeriod);

			startActivityForResult(intent, 1);
		}
	}
}
