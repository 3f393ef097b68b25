/*
 * Shows per-symptom histograms for one cycle and lets the user step to the previous or next cycle.
 * onCreate fills symptomTypes from the built-in list minus its first entry, and builds one
 * HistogramDataProvider per type plus one for the has-sex header. It then starts two loads:
 * SymptomsByPeriodTask for the current cycle and CustomSymptomsTask for user-defined types. Each
 * loaded cycle replaces periods and symptoms and notifies every provider, and loaded custom types
 * extend symptomTypes and rebuild the providers. The list keeps trying to show the symptom type
 * passed in the intent.
 */
package com.zenrenex.period;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.Symptom;
import com.zenrenex.period.data.Symptom.CustomSymptomType;
import com.zenrenex.period.data.Symptom.SymptomType;
import com.zenrenex.period.net.CustomSymptomsCallback;
import com.zenrenex.period.net.CustomSymptomsTask;
import com.zenrenex.period.net.SymptomsByPeriodCallback;
import com.zenrenex.period.net.SymptomsByPeriodTask;
import com.zenrenex.period.util.DialogHelper;
import com.zenrenex.period.view.HasSexHistogramView;

import java.util.Calendar;

public class SymptomHistogramActivity extends BaseActivity implements
		View.OnClickListener, SymptomsByPeriodCallback, CustomSymptomsCallback {
	private TextView endDateView;
	private TextView startDateView;
	private HistogramDataProvider hasSexHistogram = new HistogramDataProvider(
			this, Symptom.hasSex);
	private ListView listView;
	private SymptomType selectedSymptomType;
	/**
	 * Holds one provider per entry of symptomTypes, in the same order; onShow rebuilds it whenever
	 * symptomTypes changes.
	 */
	HistogramDataProvider[] symptomHistograms;
	SymptomType[] symptomTypes;
	/**
	 * Empty until the first onSymptomsLoaded replaces it.
	 */
	Symptom[] symptoms = new Symptom[0];
	/**
	 * Always holds exactly one period, the cycle being shown, and only index 0 is read.
	 */
	Period[] periods;
	private BaseAdapter histogramAdapter = new SymptomHistogramAdapter(this);

	/**
	 * Returns the last index whose type equals the argument, or 0 when none matches, a null
	 * argument included.
	 */
	private int indexOfSymptomType(SymptomType type) {
		int index = 0;
		int i = 0;
		while (i < symptomTypes.length) {
			if (symptomTypes[i].equals(type)) {
				index = i;
			}
			i++;
		}
		return index;
	}

	/**
	 * "pre", "post" and "cur" are relative to the start date of periods[0]. The month is zero-based.
	 */
	private void loadSymptoms(String date) {
		// The task gets the shown cycle's start as year, zero-based month and day, so a start in
		// March passes month 2.
		Period period = periods[0];
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(period.getCycleStartDate());
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		new SymptomsByPeriodTask(this,
				date, year, month, day, this).execute();
	}

	private void onShow() {
		// The array is recreated, not resized, so earlier providers are dropped; the has-sex
		// provider is separate and is kept.
		symptomHistograms = new HistogramDataProvider[symptomTypes.length];
		for (int i = 0; i < symptomTypes.length; i++) {
			SymptomType type = symptomTypes[i];
			symptomHistograms[i] = new HistogramDataProvider(this, type);
		}
	}

	private void updateDateLabels() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(periods[0].getCycleStartDate());
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// DialogHelper turns the zero-based month into its display string.
		startDateView.setText(getString(StringIds.histogram_start_date, new Object[] {
				Integer.valueOf(year), DialogHelper.getStringArrayItem(this, month),
				Integer.valueOf(day) }));

		calendar.setTime(periods[0].getCycleEndDate());
		// When the start and end are equal, the end label shows the start plus 15 days; the stored
		// period is not changed.
		if (periods[0].getCycleStartDate().compareTo(
				periods[0].getCycleEndDate()) == 0) {
			calendar.add(Calendar.DAY_OF_MONTH, 15);
		}
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		endDateView.setText(getString(StringIds.histogram_end_date, new Object[] {
				Integer.valueOf(year), DialogHelper.getStringArrayItem(this, month),
				Integer.valueOf(day) }));
	}

	@Override
	public final void onError(int errorCode) {
		trackEvent(-1);
	}

	@Override
	public final void onSymptomsLoaded(String date, Period period, Symptom[] symptoms) {
		trackEvent(1);
		// A null period or list means there is no cycle in that direction: "pre" and "post" get a
		// toast, "cur" stays silent, and the data already shown is kept.
		if (period == null || symptoms == null) {
			if ("pre".equals(date)) {
				Toast.makeText(this,
						StringIds.no_previous_period, Toast.LENGTH_LONG)
						.show();
			} else if ("post".equals(date)) {
				Toast.makeText(this,
						StringIds.no_next_period, Toast.LENGTH_LONG)
						.show();
			}
		} else {
			this.symptoms = symptoms;
			this.periods = new Period[] { period };
			// The fields are replaced first, then every type provider and the has-sex provider is
			// notified, and then the labels move to the new cycle.
			HistogramDataProvider[] histograms = symptomHistograms;
			int arrayLength = histograms.length;
			int i = 0;
			while (i < arrayLength) {
				histograms[i].notifyChanged();
				i++;
			}
			hasSexHistogram.notifyChanged();
			updateDateLabels();
		}
	}

	@Override
	public final void onCustomSymptomsLoaded(CustomSymptomType[] customSymptoms) {
		// The size is the built-in count minus the skipped first entry plus the custom count; with
		// 10 built-in and 3 custom types that is 9 + 3 = 12, with the custom types starting at
		// index 9.
		symptomTypes = new SymptomType[Symptom.internalSymptomTypeList.length - 1
				+ customSymptoms.length];
		System.arraycopy(Symptom.internalSymptomTypeList, 1, symptomTypes, 0,
				Symptom.internalSymptomTypeList.length - 1);
		System.arraycopy(customSymptoms, 0, symptomTypes,
				Symptom.internalSymptomTypeList.length - 1, customSymptoms.length);
		// onShow rebuilds the providers for the longer list before the adapter refreshes, and the
		// selection is set again because rows were added.
		onShow();
		histogramAdapter.notifyDataSetChanged();
		listView.setSelection(indexOfSymptomType(selectedSymptomType));
	}

	@Override
	public final void onNetworkError() {
	}

	@Override
	protected final void onNavigateBack() {
		finish();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == ViewIds.previous_period_button) {
			loadSymptoms("pre");
		} else if (id == ViewIds.next_period_button) {
			loadSymptoms("post");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_symptom_histogram);
		// A missing extra leaves null, which indexOfSymptomType maps to 0.
		selectedSymptomType = (SymptomType) getIntent().getSerializableExtra("symptom_index");
		// Starts from the locally stored current period, so the labels can be filled before any
		// load returns.
		periods = new Period[] { LocalDataStore.getCurrentPeriod(this) };
		startDateView = (TextView) findViewById(ViewIds.start_date_text);
		endDateView = (TextView) findViewById(ViewIds.end_date_text);
		// Entry 0 of the built-in list is left out, the same way as in onCustomSymptomsLoaded.
		symptomTypes = new SymptomType[Symptom.internalSymptomTypeList.length - 1];
		System.arraycopy(Symptom.internalSymptomTypeList, 1, symptomTypes, 0,
				symptomTypes.length);
		onShow();
		listView = (ListView) findViewById(ViewIds.histogram_list);

		LayoutInflater inflater = LayoutInflater.from(this);
		View hasSexHeader = inflater.inflate(
				LayoutIds.has_sex_histogram_header, null);
		((HasSexHistogramView) hasSexHeader.findViewById(ViewIds.has_sex_histogram))
				.setAdapter(hasSexHistogram);
		// On older platforms ListView accepts header and footer views only before setAdapter, so
		// both are added first.
		listView.addHeaderView(hasSexHeader);

		FrameLayout footer = new FrameLayout(this);
		Resources res = getResources();
		// The footer is 200 dp tall and lets the last rows scroll up.
		int footerHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200.0f, res.getDisplayMetrics());
		footer.setMinimumHeight(footerHeightPx);
		listView.addFooterView(footer);

		listView.setAdapter(histogramAdapter);
		listView.setSelection(indexOfSymptomType(selectedSymptomType));
		updateDateLabels();
		// "cur" asks for the cycle at periods[0]'s own start; a found result replaces periods[0].
		loadSymptoms("cur");
		findViewById(ViewIds.next_period_button).setOnClickListener(this);
		findViewById(ViewIds.previous_period_button).setOnClickListener(this);
		setLeftIcon(DrawableIds.title_back,
				DrawableIds.title_back_pressed);
		new CustomSymptomsTask(this,
				this).execute();
	}
}
