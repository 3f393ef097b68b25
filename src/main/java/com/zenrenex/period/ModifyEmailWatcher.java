/*
 * Text watcher that passes each edit of the new-email field to userInfo.setUncertificateEmail. The
 * adapter attaches it only when userInfo is non-null, so it does no null check of its own.
 */
package com.zenrenex.period;

import android.text.Editable;
import android.text.TextWatcher;

final class ModifyEmailWatcher implements TextWatcher {

	final ModifyEmailAdapter behavior;

	ModifyEmailWatcher(ModifyEmailAdapter behavior) {
		this.behavior = behavior;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		behavior.activity.userInfo.setUncertificateEmail(s.toString());
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
