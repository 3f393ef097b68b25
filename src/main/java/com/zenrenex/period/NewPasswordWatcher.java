package com.zenrenex.period;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Mirrors the field text into activity.newPassword after every edit; clearing the field stores an empty
 * string.
 */
final class NewPasswordWatcher implements TextWatcher {

  final ModifyPasswordAdapter adapter;

  public final void afterTextChanged(Editable editable) {
    adapter.activity.newPassword = editable.toString();
  }

  public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
  }

  public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
  }

  NewPasswordWatcher(ModifyPasswordAdapter modifyPasswordAdapter) {
    adapter = modifyPasswordAdapter;
  }
}
