/*
 * Copies the phone field's text into activity.userInfo after each edit, even though the page does
 * not prefill it; clearing the field stores an empty string.
 */
package com.zenrenex.period;

import android.text.Editable;
import android.text.TextWatcher;

final class RegisterPhoneTextWatcher
    implements TextWatcher
{

    final RegisterPhonePagerAdapter adapter;

    public final void afterTextChanged(Editable editable)
    {
        adapter.activity.userInfo.setPhone(editable.toString());
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    RegisterPhoneTextWatcher(RegisterPhonePagerAdapter registerphonepageradapter)
    {
        adapter = registerphonepageradapter;
    }
}
