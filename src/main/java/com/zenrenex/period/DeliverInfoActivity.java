/*
 * Collects a name, phone number and address, checks each one, then submits them with
 * SubmitDeliverInfoTask behind dialog 0. The screen starts with a cancelled result, and only
 * access$900 replaces it with result 1 and closes it.
 */
package com.zenrenex.period;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class DeliverInfoActivity extends BaseActivity implements View.OnClickListener {
	EditText nameField, phoneField, addressField;

	// Marks the submission as done and closes the screen.
	static void access$900(DeliverInfoActivity activity) {
		activity.setResult(1);
		activity.finish();
	}

	@Override
	public void onClick(View v) {
		// Fields are trimmed, so input made only of spaces counts as empty. The checks run in
		// order, and only the first empty field gets a toast.
		String name = nameField.getText().toString().trim();
		String phone = phoneField.getText().toString().trim();
		String address = addressField.getText().toString().trim();
		if (name.length() == 0) {
			Toast.makeText(this, StringIds.deliver_name_empty,
					Toast.LENGTH_LONG).show();
		} else if (phone.length() == 0) {
			Toast.makeText(this, StringIds.deliver_phone_empty,
					Toast.LENGTH_LONG).show();
		} else if (address.length() == 0) {
			Toast.makeText(this, StringIds.deliver_address_empty,
					Toast.LENGTH_LONG).show();
		} else {
			showDialog(0);
			// The activity is passed as the task's context and listener.
			SubmitDeliverInfoTask task = new SubmitDeliverInfoTask(this, this);
			task.execute();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.deliver_info);
		findViewById(ViewIds.deliver_submit).setOnClickListener(this);
		nameField = (EditText) findViewById(ViewIds.deliver_name);
		phoneField = (EditText) findViewById(ViewIds.deliver_phone);
		addressField = (EditText) findViewById(ViewIds.deliver_address);
		// Leaving with back before a successful submit therefore reports a cancelled result.
		setResult(RESULT_CANCELED);
	}
}
