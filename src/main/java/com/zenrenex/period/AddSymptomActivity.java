/*
 * Lets the user name a custom symptom and pick an icon from a grid, then saves it through
 * AddSymptomTask. onSave, a BaseActivity hook, shows progress dialog 0 and starts the task with
 * the typed title and the adapter's selected index. On success, the new CustomSymptomType goes
 * back to the caller as the custom_symptom extra with result code 1, and the screen closes. On
 * error, a toast is shown and the screen stays open.
 */
package com.zenrenex.period;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.zenrenex.period.data.Symptom.CustomSymptomType;
import com.zenrenex.period.net.AddSymptomListener;
import com.zenrenex.period.net.AddSymptomTask;

public class AddSymptomActivity extends BaseActivity implements
		AddSymptomListener {
	private EditText symptomInput;
	private SymptomIconAdapter symptomAdapter;

	@Override
	public final void onError(int responseId) {
		try {
			dismissDialog(0);
		} catch (Exception e) {
		}

		Toast.makeText(this, StringIds.add_symptom_failed, Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onSymptomAdded(CustomSymptomType type) {
		try {
			dismissDialog(0);
		} catch (Exception e) {
		}

		final Intent data = new Intent();
		data.putExtra("custom_symptom", type);
		setResult(1, data);
		finish();
	}

	@Override
	protected final void onSave() {
		super.onSave();
		// The title is read exactly as typed; this method does no trimming or empty check.
		final String title = symptomInput.getEditableText().toString();

		showDialog(0);
		new AddSymptomTask(this, title, symptomAdapter.getSelectedIndex(), this)
				.execute();
	}

	@Override
	protected final void onNavigateBack() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.add_symptom);
		setLeftIcon(DrawableIds.title_cancel, DrawableIds.title_button_background);
		setRightIcon(DrawableIds.title_confirm, DrawableIds.title_button_background);

		symptomInput = (EditText) findViewById(ViewIds.symptom_name);

		GridView iconsView = (GridView) findViewById(ViewIds.symptom_icons);
		symptomAdapter = new SymptomIconAdapter(this);
		iconsView.setAdapter(symptomAdapter);
		// The adapter is also the click listener, so it keeps track of the selected icon index
		// that onSave reads.
		iconsView.setOnItemClickListener(symptomAdapter);
	}
}
