/*
 * Lists the built-in symptom types followed by custom ones, which are loaded in the background,
 * and opens InputSymptomActivity for the tapped row. openSymptom maps positions below the built-in
 * count into Symptom.internalSymptomTypeList and the rest into customSymptoms, so rows must appear
 * in that order. The add button starts AddSymptomActivity with request code 0. A custom symptom
 * returned with result code 1 is appended to the array, and the list moves its selection. A blank
 * footer, 62dp high and not selectable, pads the end of the list.
 */
package com.zenrenex.period;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.zenrenex.period.data.Symptom;
import com.zenrenex.period.net.CustomSymptomsCallback;
import com.zenrenex.period.net.CustomSymptomsTask;
import com.umeng.analytics.MobclickAgent;

public class RecordSymptomActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, CustomSymptomsCallback {

	/**
	 * Stays empty until onCustomSymptomsLoaded, so until then only built-in rows exist.
	 */
	Symptom.CustomSymptomType[] customSymptoms = new Symptom.CustomSymptomType[0];
	private ListView symptomList;
	private BaseAdapter adapter;
	View.OnClickListener addClickListener;
	View.OnClickListener footerClickListener;

	public RecordSymptomActivity() {
		this.adapter = new RecordSymptomAdapter(this);
		this.addClickListener = new SymptomRemoveClickListener(this);
		this.footerClickListener = new SymptomHistogramClickListener(this);
	}

	final void openSymptom(int index) {
		trackEvent(1);
		Intent intent = new Intent(this, InputSymptomActivity.class);
		// built-in symptoms come first, custom ones follow
		if (index < Symptom.internalSymptomTypeList.length) {
			intent.putExtra("symptom_index",
					Symptom.internalSymptomTypeList[index]);
		} else {
			// Custom rows are offset by the built-in count; with 10 built-ins, position 12 opens
			// customSymptoms[2].
			intent.putExtra("symptom_index",
					customSymptoms[index - Symptom.internalSymptomTypeList.length]);
		}
		startActivity(intent);
	}

	@Override
	protected final void onNavigateBack() {
		trackEvent(3);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == 1) {
			Symptom.CustomSymptomType customSymptom = (Symptom.CustomSymptomType) data
					.getSerializableExtra("custom_symptom");

			// The local array shadows the field and is one slot longer; for example, 3 old entries
			// become 4, with the new symptom at index 3.
			Symptom.CustomSymptomType[] customSymptoms = new Symptom.CustomSymptomType[this.customSymptoms.length + 1];
			System.arraycopy(this.customSymptoms, 0, customSymptoms, 0,
					this.customSymptoms.length);
			customSymptoms[this.customSymptoms.length] = customSymptom;
			this.customSymptoms = customSymptoms;

			adapter.notifyDataSetChanged();
			// Selects the row whose position equals the new custom count, for example row 4 after
			// the fourth custom symptom is added.
			symptomList.setSelection(this.customSymptoms.length);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case ViewIds.add_symptom_button:
			MobclickAgent.onEvent(this, "new_record_symptom_add");
			Intent data = new Intent(this, AddSymptomActivity.class);
			// Request code 0 is the one onActivityResult checks for.
			startActivityForResult(data, 0);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.record_symptom);
		setLeftIcon(DrawableIds.title_back_icon,
				DrawableIds.title_button_bg);

		symptomList = (ListView) findViewById(ViewIds.symptom_list);

		FrameLayout space = new FrameLayout(this);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// For example, 124 px at density 2.0.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				62, dm);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, px);
		space.setLayoutParams(params);
		// Passing false as isSelectable means taps on the spacer are not item clicks, so
		// openSymptom never gets the footer's position.
		symptomList.addFooterView(space, null, false);

		symptomList.setAdapter(adapter);
		symptomList.setSelector(DrawableIds.list_item_selector);
		symptomList.setOnItemClickListener(this);
		findViewById(ViewIds.add_symptom_button).setOnClickListener(this);

		// onCustomSymptomsLoaded replaces the array, while onError keeps the empty one.
		new CustomSymptomsTask(this, this).execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long d) {
		openSymptom(position);
	}

	@Override
	public final void onCustomSymptomsLoaded(Symptom.CustomSymptomType[] symptoms) {
		customSymptoms = symptoms;
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onError(int step) {
	}

}
