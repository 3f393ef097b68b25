/*
 * Builds a two-row email form. The first row is read-only and shows the current email from the
 * activity's user info. The second is an edit row filled from getUncertificateEmail, with a
 * watcher that writes edits back through setUncertificateEmail.
 */
package com.zenrenex.period;

import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrenex.period.view.ListAdapterBase;

final class ModifyEmailAdapter extends ListAdapterBase {

	final ModifyEmailActivity activity;

	ModifyEmailAdapter(ModifyEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final View getView(int position, ViewGroup parent) {
		View ret = null;
		if (position == 0) {
			ret = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.account_form_text, null);
			((TextView) ret.findViewById(R.id.key)).setText(R.string.current_email);
			// A null userInfo leaves the value text empty and shows only the label.
			if (activity.userInfo != null) {
				((TextView) ret.findViewById(R.id.text_value)).setText(activity.userInfo
						.getEmail());
			}

		} else if (position == 1) {
			ret = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.account_form_edit, null);
			((TextView) ret.findViewById(R.id.key)).setText(R.string.new_email);
			// Without userInfo the edit row gets no hint, input type, text or watcher. As a result
			// the watcher is only attached once userInfo is non-null.
			if (activity.userInfo != null) {
				EditText editText = (EditText) ret.findViewById(R.id.edit_value);
				editText.setHint(R.string.input_new_email_hint);
				editText.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				// Filled before the watcher is added, so the refill does not call setUncertificateEmail.
				editText.setText(activity.userInfo.getUncertificateEmail());
				editText.addTextChangedListener(new ModifyEmailWatcher(this));
			}
		}
		return ret;
	}

	@Override
	public final int getCount() {
		// Two rows keep positions within 0 to 1, the only cases getView builds; any other position
		// would return null.
		return 2;
	}
}
