/*
 * Text watcher that copies the password field into the login activity's password after each edit;
 * the other two callbacks do nothing.
 */
package com.zenrenex.period;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginPasswordWatcher implements TextWatcher {

	final LoginFormAdapter behavior;

	LoginPasswordWatcher(LoginFormAdapter behavior) {
		this.behavior = behavior;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		behavior.activity.password = s.toString();
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
