/*
 * Builds a three-row password form: old, new and confirm password edit rows. Each row is refilled
 * from its own activity field and gets its own watcher.
 */
package com.zenrenex.period;

import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrenex.period.view.ListAdapterBase;

final class ModifyPasswordAdapter extends ListAdapterBase {

	final ModifyPasswordActivity activity;

	ModifyPasswordAdapter(ModifyPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final View getView(int position, ViewGroup parent) {
		// Positions outside 0 to 2 return null; getCount keeps positions in that range.
		View ret = null;
		if (position == 0) {
			// Each call inflates a new row, so each watcher is attached to a new field.
			ret = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.account_form_edit, null);
			((TextView) ret.findViewById(R.id.key)).setText(R.string.old_password);
			EditText editText = (EditText) ret.findViewById(R.id.edit_value);
			editText.setHint(R.string.old_password_hint);
			// setText runs before the watcher is added, in each of the three rows, so refilling a
			// field does not trigger its watcher.
			editText.setText(activity.oldPassword);
			editText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			// This watcher writes every edit of the field into activity.oldPassword.
			editText.addTextChangedListener(new ModifyOldPasswordWatcher(this));
		} else if (position == 1) {
			ret = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.account_form_edit, null);
			((TextView) ret.findViewById(R.id.key)).setText(R.string.new_password);
			EditText editText = (EditText) ret.findViewById(R.id.edit_value);
			editText.setHint(R.string.input_new_password_hint);
			editText.setText(activity.newPassword);
			editText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			editText.addTextChangedListener(new NewPasswordWatcher(this));
		} else if (position == 2) {
			ret = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.account_form_edit, null);
			((TextView) ret.findViewById(R.id.key)).setText(R.string.confirm_password);
			EditText editText = (EditText) ret.findViewById(R.id.edit_value);
			editText.setHint(R.string.confirm_password_hint);
			editText.setText(activity.confirmPassword);
			editText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			editText.addTextChangedListener(new ConfirmPasswordWatcher(this));
		}
		return ret;
	}

	@Override
	public final int getCount() {
		return 3;
	}
}
