/*
 * Builds the two-row login form: email at position 0 and password at position 1. Each row is a
 * freshly inflated edit row whose watcher copies typed text into the login activity.
 */
package com.zenrenex.period;

import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrenex.period.view.ListAdapterBase;

final class LoginFormAdapter extends ListAdapterBase {

	final LoginActivity activity;

	LoginFormAdapter(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final View getView(int position, ViewGroup parent) {
		// Any position other than 0 or 1 returns null; getCount keeps positions within 0 to 1.
		View ret = null;
		if (position == 0) {
			ret = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.account_form_edit, null);
			((TextView) ret.findViewById(R.id.key)).setText(R.string.email_title);
			EditText editText = (EditText) ret.findViewById(R.id.edit_value);
			editText.setHint(R.string.input_email_hint);
			editText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			// The field is filled before the watcher is added, so the refill does not write back
			// to the activity.
			editText.setText(activity.email);
			editText.addTextChangedListener(new LoginEmailWatcher(this));
		} else if (position == 1) {
			ret = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.account_form_edit, null);
			((TextView) ret.findViewById(R.id.key)).setText(R.string.password_title);
			EditText editText = (EditText) ret.findViewById(R.id.edit_value);
			editText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			// The password row is not refilled, so a rebuilt password row starts with an empty
			// field.
			editText.addTextChangedListener(new LoginPasswordWatcher(this));
		}
		return ret;
	}

	@Override
	public final int getCount() {
		return 2;
	}
}
