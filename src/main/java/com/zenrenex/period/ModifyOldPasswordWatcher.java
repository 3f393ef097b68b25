/*
 * Text watcher that copies the old-password field into the activity's oldPassword after each edit;
 * the password form reads it back when rebuilding that row.
 */
package com.zenrenex.period;

import android.text.Editable;
import android.text.TextWatcher;

final class ModifyOldPasswordWatcher implements TextWatcher {

	final ModifyPasswordAdapter behavior;

	ModifyOldPasswordWatcher(ModifyPasswordAdapter behavior) {
		this.behavior = behavior;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		behavior.activity.oldPassword = s.toString();
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
