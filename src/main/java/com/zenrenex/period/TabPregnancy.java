/*
 * Pregnancy tab that reads the current period from local storage when it is constructed and
 * schedules that period's reminders right away, before any view exists. Its view shows the start
 * date and, once the period's state is past the extended-end state, the end date as well. The end
 * button asks for confirmation through a popup whose listener receives this tab, and the history
 * action opens the history screen with a custom transition.
 */
package com.zenrenex.period;

import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenrenex.period.data.BootSetting;
import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.util.DialogHelper;
import com.zenrenex.period.view.ConfirmPopupWindow;

import java.util.Calendar;
import java.util.Date;

public class TabPregnancy extends TabMainActivity.Tab implements View.OnClickListener {

	private Period period;
	BootSetting bootSetting;

	public TabPregnancy(TabMainActivity activity) {
		super(activity);

		Intent intent = activity.getIntent();
		bootSetting = (BootSetting) intent.getSerializableExtra("boot_setting");
		
		// The period is loaded only here, and onCreateView uses this same object, so later changes
		// in storage are not seen until a new tab is built.
		period = LocalDataStore.getCurrentPeriod(this.activity);
		NotificationReceiver.scheduleReminders(this.activity, period);
	}

	@Override
	public final View onCreateView() {
		View root = LayoutInflater.from(this).inflate(LayoutIds.tabPregnancy, null);
		TextView contentView = (TextView) root.findViewById(ViewIds.pregnancyContent);
		Date date = period.getCycleStartDate();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int d = calendar.get(Calendar.DAY_OF_MONTH);
		// Month names come from a string array indexed by Calendar's zero-based month.
		String content = getString(StringIds.pregnancyStartFormat, year, DialogHelper.getStringArrayItem(
				activity, month), d);
		// States are compared by their numeric value, so every state ordered after
		// STATE_EXTEND_END adds the end date line.
		if (period.getState().value > Period.PeriodState.STATE_EXTEND_END.value) {
			date = period.getPeriodEndDate();
			calendar.setTime(date);
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			d = calendar.get(Calendar.DAY_OF_MONTH);
			content += getString(StringIds.pregnancyEndFormat, year,
					DialogHelper.getStringArrayItem(activity, month), d);
		}
		contentView.setText(content);
		

		Button overButton = (Button) root.findViewById(ViewIds.pregnancyOverButton);
		overButton.setOnClickListener(this);

		return root;
	}

	@Override
	public final int getTitleRes() {
		return DrawableIds.periodTitle;
	}

	@Override
	public final int getSubtitleRes() {
		return DrawableIds.periodSubtitle;
	}

	@Override
	public final int getHeaderRes() {
		return DrawableIds.tabHeader;
	}

	@Override
	public final int getFooterRes() {
		return DrawableIds.tabFooter;
	}

	@Override
	public final String getTitle() {
		Resources r = activity.getResources();
		return r.getString(StringIds.periodTabTitle);
	}

	@Override
	public final int getEmptyTextRes() {
		return DrawableIds.periodEmptyText;
	}

	@Override
	public final int getEmptyButtonRes() {
		return DrawableIds.periodEmptyButton;
	}

	@Override
	public void onClick(View clicked) {
		logAction(1);

		// The popup's own listener handles the confirmed choice; this method only builds and shows
		// it.
		ConfirmPopupWindow confirmWindow = new ConfirmPopupWindow(activity, new PregnancyOverListener(this));
		String msg = activity.getString(StringIds.pregnancyOverMessage);
		confirmWindow.addPrimaryAndGrayButtons(StringIds.pregnancyOverConfirm, StringIds.pregnancyOverCancel);
		confirmWindow.setMessage(msg);
		confirmWindow.show(activity);

	}

	@Override
	public final void onHistoryClick() {
		logAction(2);

		Intent intent = new Intent(activity, HistoryActivity.class);
		activity.startActivity(intent);
		// Called right after startActivity so the enter and exit animations replace the default
		// transition.
		activity.overridePendingTransition(AnimIds.enter, AnimIds.exit);
	}

	@Override
	public final void onRelease() {
		logAction(99);
		super.onRelease();
	}

	@Override
	public final void onDismiss() {
	}

}
