/*
 * Supplies one cycle's daily data to a histogram for a single symptom type. Day index n maps to
 * the cycle start of activity.periods[0] plus n days, and each getter rebuilds that date the same
 * way before matching it against periods or recorded symptoms.
 */
package com.zenrenex.period;

import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.Symptom;
import com.zenrenex.period.view.PeriodCountDataSource;
import com.zenrenex.period.view.TextDataSource;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

final class HistogramDataProvider extends PeriodCountDataSource {
	
	final SymptomHistogramActivity activity;
	
	private Symptom.SymptomType symptomType;
	
	/**
	 * Labels look like "03-05" for March 5.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("MM-dd");

	public HistogramDataProvider(SymptomHistogramActivity activity, Symptom.SymptomType symptomType) {
		this.activity = activity;
		this.symptomType = symptomType;
	}

	@Override
	public int getItemCount() {
		int length = activity.periods[0].getCycleLength();
		// A cycle length of 0 falls back to 15 days, so the chart is never empty.
		return length == 0 ? 15 : length;
	}

	@Override
	public String getItemLabel(int index) {
		// Index is a day offset from cycle start, so index 2 with a March 1 start gives March 3.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(activity.periods[0].getCycleStartDate());
		calendar.add(Calendar.DAY_OF_MONTH, index);
		Period.Type type = Period.typeOf(calendar.getTime(), activity.periods);
		// Only label the first and last day and days where the period type changes
		return getPeriodType(index - 1) == type
				&& index != getItemCount() - 1
				&& index != 0 ? "" : dateFormat.format(calendar.getTime());
	}

	@Override
	public float getItemValue(int index) {
		// NONE means no bar; a day is matched only when a symptom's Date equals the computed date
		// exactly, to the millisecond.
		float value = TextDataSource.NONE;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(activity.periods[0].getCycleStartDate());
		calendar.add(Calendar.DAY_OF_MONTH, index);
		Date date = calendar.getTime();
		for (int i = 0; i < activity.symptoms.length; i++) {
			if (date.equals(activity.symptoms[i].getDate())) {
				// Any nonzero value for the chosen type is flattened to 1, so the histogram shows
				// presence rather than intensity.
				value = activity.symptoms[i].getSymptomValue(symptomType) == 0 ? TextDataSource.NONE : 1;
				break;
			}
		}
		return value;
	}

	/**
	 * Same date match as getItemValue, but returns the raw value of Symptom.hasSex instead of the
	 * chosen type.
	 */
	@Override
	public int getSymptomValue(int index) {
		int value = TextDataSource.NONE;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(this.activity.periods[0].getCycleStartDate());
		calendar.add(Calendar.DAY_OF_MONTH, index);
		Date date = calendar.getTime();
		for (int i = 0; i < activity.symptoms.length; i++) {
			if (date.equals(activity.symptoms[i].getDate())) {
				value = activity.symptoms[i].getSymptomValue(Symptom.hasSex);
				break;
			}
		}
		return value;
	}

	@Override
	public Period.Type getPeriodType(int index) {

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(activity.periods[0].getCycleStartDate());
		calendar.add(Calendar.DAY_OF_MONTH, index);
		return Period.typeOf(calendar.getTime(), activity.periods);
	}

	@Override
	public int getLevelCount() {
		return 1;
	}
}
