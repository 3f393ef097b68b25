/*
 * Closes the soft keyboard whenever the user triggers an editor action in a text field of the
 * phone registration pager.
 */
package com.zenrenex.period;

import android.content.Context;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class HideKeyboardOnEditorActionListener implements
		TextView.OnEditorActionListener {
	final RegisterPhonePagerAdapter owner;
	
	HideKeyboardOnEditorActionListener(RegisterPhonePagerAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The field's window token tells the input method which window's keyboard to hide.
		IBinder token = v.getWindowToken();
		InputMethodManager manager = (InputMethodManager) owner.activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(token, 0);
		// Returning true marks the action as consumed, so the default handling does not run.
		return true;
	}
}
