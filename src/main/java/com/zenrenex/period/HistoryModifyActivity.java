/*
 * Edits, adds or deletes one period, shown between the neighbouring periods passed in the starting
 * intent. When the intent has a modify_period the screen edits that period; without one it adds a
 * new period. pre_period and post_period bound the dates the pickers allow. Touches on the date
 * fields arrive through onPositionChanged from a shading overlay set up in onGlobalLayout. onSave
 * reads startDate and endDate to run the delete, add or modify task, and that task's callback
 * returns the updated history to the caller and finishes.
 */
package com.zenrenex.period;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.PeriodCycleData;
import com.zenrenex.period.task.AddMenstruationTask;
import com.zenrenex.period.net.DeleteMenstruationTask;
import com.zenrenex.period.net.MenstruationModifyListener;
import com.zenrenex.period.net.ModifyMenstruationTask;
import com.zenrenex.period.util.DialogHelper;
import com.zenrenex.period.view.ClearShapeBackGroundView;
import com.zenrenex.period.view.DatePickDialog;
import com.zenrenex.period.view.PositionListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class HistoryModifyActivity extends BaseActivity implements View.OnClickListener,
		ViewTreeObserver.OnGlobalLayoutListener, MenstruationModifyListener, PositionListener {
	/**
	 * Null when adding a new period; otherwise the period being edited, whose start date
	 * identifies it to the modify and delete tasks.
	 */
	private Period modifiedPeriod;
	private Period prePeriod;
	private Period postPeriod;
	EditText startDateEdit;
	EditText endDateEdit;
	/**
	 * Chosen dates. In edit mode null means unchanged; in add mode it means the date is still
	 * missing.
	 */
	Date startDate = null;
	Date endDate = null;
	private Button deleteButton;
	private LinearLayout editPanel;
	/**
	 * Set by the delete button; once true, onSave deletes the period instead of saving dates.
	 */
	private boolean panelOpened = false;
	private boolean isNewPeriod = false;

	@Override
	public final void onAction() {
		try {
			dismissDialog(0);
		} catch (Exception ex) {
		}

		DialogHelper.showDateSettingsDialog(this);
	}

	@Override
	public final void onError(int code) {
		trackEvent(-1);
		try {
			dismissDialog(0);
		} catch (Exception localException) {
		}
		Toast.makeText(this, StringIds.operationFailed, Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onMenstruationModified(ArrayList periods, Period currentPeriod, PeriodCycleData cycleState) {
		try {
			dismissDialog(0);
		} catch (Exception localException) {
		}

		Intent intent = new Intent();
		intent.putExtra("history_list", periods);
		intent.putExtra("current_period", currentPeriod);
		intent.putExtra("cycle_state", cycleState);

		setResult(RESULT_OK, intent);

		finish();
	}

	@Override
	protected final void onSave() {
		trackEvent(4);

		if (this.panelOpened) {
			showDialog(0);
			new DeleteMenstruationTask(this, this.modifiedPeriod.getCycleStartDate(), this).execute();
		} else {
			if (this.isNewPeriod) {
				if ((this.startDate == null) || (this.endDate == null)) {
					Toast.makeText(this, StringIds.datesRequired, Toast.LENGTH_LONG).show();
				} else {
					showDialog(0);
					new AddMenstruationTask(this, this.startDate, this.endDate, this).execute();
				}
			} else if ((this.startDate == null) && (this.endDate == null)) {
				Toast.makeText(this, StringIds.datesRequired, Toast.LENGTH_LONG).show();
			} else {
				if (this.startDate == null) {
					this.startDate = this.modifiedPeriod.getCycleStartDate();
				}
				if (this.endDate == null) {
					this.endDate = this.modifiedPeriod.getPeriodEndDate();
				}

				showDialog(0);
				ModifyMenstruationTask task = new ModifyMenstruationTask(this, this.modifiedPeriod.getCycleStartDate(),
						this.startDate, this.endDate, this);
				task.execute();
			}
		}
	}

	@Override
	public final void onNetworkError() {
		try {
			dismissDialog(0);
		} catch (Exception localException) {
		}
	}

	@Override
	public final void onHistoryLoaded(ArrayList periods) {
		try {
			dismissDialog(0);
		} catch (Exception localException) {
		}

		Intent intent = new Intent();
		intent.putExtra("history_list", periods);
		setResult(RESULT_OK, intent);

		finish();
	}

	@Override
	protected final void onNavigateBack() {
		trackEvent(5);
		finish();
	}

	@Override
	public final void onPositionChanged(int editTextId) {
		if (editTextId == ViewIds.startDateEdit) {
			trackEvent(1);

			DatePickDialog dialog = new DatePickDialog(this, StringIds.pickStartDateTitle, new ModifyStartDateListener(this));

			// The latest start is the earliest of now, the day before the end date (the chosen
			// one, else the stored one) and 15 days before the next period's start. E.g. with the
			// end on the 20th and the next period on the 30th of a past month, the limits are the
			// 19th and the 15th, so the 15th applies.
			long maxDate = System.currentTimeMillis();
			if (this.endDate != null) {
				long dayBeforeEnd = this.endDate.getTime() - 24 * 60 * 60 * 1000l;
				maxDate = maxDate <= dayBeforeEnd ? maxDate : dayBeforeEnd;
			} else if (this.modifiedPeriod != null) {
				long dayBeforeEnd = this.modifiedPeriod.getPeriodEndDate().getTime() - 24 * 60 * 60 * 1000l;
				if (maxDate > dayBeforeEnd) {
					maxDate = dayBeforeEnd;
				}
			}

			if (this.postPeriod != null) {
				long latestStart = this.postPeriod.getCycleStartDate().getTime() - 15 * 24 * 60 * 60 * 1000l;
				if (maxDate > latestStart) {
					maxDate = latestStart;
				}
			}

			// The earliest start is the later of 15 days after the previous start and the day
			// after the previous end. E.g. a previous period from the 1st to the 5th gives the
			// 16th and the 6th, so the 16th applies. Without a previous period the bound is 0.
			long minDate = 0L;
			if (this.prePeriod != null) {
				minDate = this.prePeriod.getCycleStartDate().getTime() + 15 * 24 * 60 * 60 * 1000l;
				if (minDate < this.prePeriod.getPeriodEndDate().getTime() + 1 * 24 * 60 * 60 * 1000l) {
					minDate = this.prePeriod.getPeriodEndDate().getTime() + 1 * 24 * 60 * 60 * 1000l;
				}
			}

			dialog.setRange(minDate, maxDate);

			if (this.startDate != null) {
				Calendar cal = Calendar.getInstance();
				cal.setTime(this.startDate);

				int year = cal.get(Calendar.YEAR);
				int month = cal.get(Calendar.MONTH);
				dialog.setYearMonth(year, month);
				dialog.setDate(this.startDate);
			} else if (this.modifiedPeriod != null) {
				Calendar cal = Calendar.getInstance();
				cal.setTime(this.modifiedPeriod.getCycleStartDate());

				int year = cal.get(Calendar.YEAR);
				int month = cal.get(Calendar.MONTH);
				dialog.setYearMonth(year, month);
				dialog.setDate(this.modifiedPeriod.getCycleStartDate());
			}

			dialog.show(this);
		} else if (editTextId == ViewIds.endDateEdit) {
			trackEvent(2);

			DatePickDialog dialog = new DatePickDialog(this, StringIds.pickEndDateTitle, new ModifyEndDateListener(this));

			// The earliest end is one day after the start, using the chosen start first, then the
			// stored one. For a new period with no start yet, it is the later of 16 days after the
			// previous start and 2 days after the previous end, each one day past the matching
			// start limit.
			long minDate = 0L;
			if (this.startDate != null) {
				minDate = this.startDate.getTime() + 24 * 60 * 60 * 1000;
			} else if (this.modifiedPeriod != null) {
				minDate = this.modifiedPeriod.getCycleStartDate().getTime() + 24 * 60 * 60 * 1000;
			} else if (this.prePeriod != null) {
				minDate = this.prePeriod.getCycleStartDate().getTime() + 16 * 24 * 60 * 60 * 1000l;
				if (minDate < this.prePeriod.getPeriodEndDate().getTime() + 2 * 24 * 60 * 60 * 1000l) {
					minDate = this.prePeriod.getPeriodEndDate().getTime() + 2 * 24 * 60 * 60 * 1000l;
				}
			}

			// The end must come at least a day before the next period's start; without a next
			// period the bound stays 0.
			long maxDate = 0L;
			if (this.postPeriod != null) {
				maxDate = this.postPeriod.getCycleStartDate().getTime() - 1 * 24 * 60 * 60 * 1000l;
			}

			dialog.setRange(minDate, maxDate);

			// The picker opens on the chosen date, else on the stored one; with neither it keeps
			// its own default.
			if (this.endDate != null) {
				Calendar cal = Calendar.getInstance();
				cal.setTime(this.endDate);

				int year = cal.get(Calendar.YEAR);
				int month = cal.get(Calendar.MONTH);
				dialog.setYearMonth(year, month);
				dialog.setDate(this.endDate);
			} else if (this.modifiedPeriod != null) {
				Calendar cal = Calendar.getInstance();
				cal.setTime(this.modifiedPeriod.getPeriodEndDate());

				int year = cal.get(Calendar.YEAR);
				int month = cal.get(Calendar.MONTH);
				dialog.setYearMonth(year, month);
				dialog.setDate(this.modifiedPeriod.getPeriodEndDate());
			}

			dialog.show(this);
		}
	}

	@Override
	public void onClick(View target) {
		trackEvent(3);
		if (!this.panelOpened) {
			getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
			this.editPanel.setVisibility(View.GONE);
			this.panelOpened = true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.activityHistoryModify);

		setLeftIcon(DrawableIds.iconCancel, DrawableIds.titleButtonBackground);
		setRightIcon(DrawableIds.iconSave, DrawableIds.titleButtonBackground);

		final LinearLayout prePeriodLayout = (LinearLayout) findViewById(ViewIds.prePeriodLayout);
		final LinearLayout postPeriodLayout = (LinearLayout) findViewById(ViewIds.postPeriodLayout);
		this.editPanel = ((LinearLayout) findViewById(ViewIds.editPanel));
		final TextView preStartDateText = (TextView) findViewById(ViewIds.preStartDateText);
		final TextView preEndDateText = (TextView) findViewById(ViewIds.preEndDateText);
		final TextView postStartDateText = (TextView) findViewById(ViewIds.postStartDateText);
		final TextView postEndDateText = (TextView) findViewById(ViewIds.postEndDateText);
		this.startDateEdit = ((EditText) findViewById(ViewIds.startDateEdit));
		this.endDateEdit = ((EditText) findViewById(ViewIds.endDateEdit));
		this.deleteButton = ((Button) findViewById(ViewIds.deleteButton));
		this.deleteButton.setOnClickListener(this);

		Intent intent = getIntent();
		this.modifiedPeriod = (Period) intent.getSerializableExtra("modify_period");
		this.prePeriod = (Period) intent.getSerializableExtra("pre_period");
		this.postPeriod = (Period) intent.getSerializableExtra("post_period");

		if (this.prePeriod != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(prePeriod.getCycleStartDate());
			String startDate = getString(StringIds.startDateFormat, calendar.get(Calendar.YEAR),
					DialogHelper.getStringArrayItem(this, calendar.get(Calendar.MONTH)), calendar.get(Calendar.DAY_OF_MONTH));

			calendar.setTime(prePeriod.getPeriodEndDate());
			String endDate = getString(StringIds.endDateFormat, calendar.get(Calendar.YEAR),
					DialogHelper.getStringArrayItem(this, calendar.get(Calendar.MONTH)), calendar.get(Calendar.DAY_OF_MONTH));

			preStartDateText.setText(startDate);
			preEndDateText.setText(endDate);
		} else {
			prePeriodLayout.setVisibility(View.GONE);
		}

		if (this.postPeriod != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(postPeriod.getCycleStartDate());
			String startDate = getString(StringIds.startDateFormat, calendar.get(Calendar.YEAR),
					DialogHelper.getStringArrayItem(this, calendar.get(Calendar.MONTH)), calendar.get(Calendar.DAY_OF_MONTH));

			calendar.setTime(postPeriod.getPeriodEndDate());
			String endDate = getString(StringIds.endDateFormat, calendar.get(Calendar.YEAR),
					DialogHelper.getStringArrayItem(this, calendar.get(Calendar.MONTH)), calendar.get(Calendar.DAY_OF_MONTH));

			postStartDateText.setText(startDate);
			postEndDateText.setText(endDate);
		} else {
			this.deleteButton.setVisibility(View.GONE);
			postPeriodLayout.setVisibility(View.GONE);
		}

		if (this.modifiedPeriod == null) {
			this.isNewPeriod = true;

			setTitle(StringIds.addPeriodTitle);

			this.startDateEdit.setText(null);
			this.endDateEdit.setText(null);

			deleteButton.setVisibility(View.GONE);
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(this.modifiedPeriod.getCycleStartDate());
			String startDate = getString(StringIds.startDateFormat, calendar.get(Calendar.YEAR),
					DialogHelper.getStringArrayItem(this, calendar.get(Calendar.MONTH)), calendar.get(Calendar.DAY_OF_MONTH));

			calendar.setTime(this.modifiedPeriod.getPeriodEndDate());
			String endDate = getString(StringIds.endDateFormat, calendar.get(Calendar.YEAR),
					DialogHelper.getStringArrayItem(this, calendar.get(Calendar.MONTH)), calendar.get(Calendar.DAY_OF_MONTH));

			this.startDateEdit.setText(startDate);
			this.endDateEdit.setText(endDate);
		}

		// The overlay needs measured positions, so it is built in onGlobalLayout after a layout
		// pass.
		getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
		setResult(RESULT_CANCELED);
	}

	@Override
	public void onGlobalLayout() {
		Rect currentViewRegion = new Rect();

		ClearShapeBackGroundView shades = (ClearShapeBackGroundView) findViewById(ViewIds.clearShapeBackground);
		shades.setDarkShadow();

		shades.getGlobalVisibleRect(currentViewRegion);
		// The overlay gets its own top edge, in the same global coordinates as the regions added
		// below.
		shades.setScrollOffset(currentViewRegion.top);

		shades.clearRegions();

		View editFields = findViewById(ViewIds.editPanel);

		if (editFields.getVisibility() == View.VISIBLE) {
			if (editFields.getGlobalVisibleRect(currentViewRegion)) {
				shades.addRect(0, currentViewRegion);
			}

			boolean startVisible = this.startDateEdit.getGlobalVisibleRect(currentViewRegion);
			int left = currentViewRegion.left;
			if (startVisible) {
				shades.addRect(this.startDateEdit.getId(), currentViewRegion);
			}

			boolean endVisible = this.endDateEdit.getGlobalVisibleRect(currentViewRegion);
			int right = currentViewRegion.right;
			if (endVisible) {
				shades.addRect(this.endDateEdit.getId(), currentViewRegion);
			}

			deleteButton.setMinimumWidth(right - left);
		}

		shades.setListener(this);

		getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
