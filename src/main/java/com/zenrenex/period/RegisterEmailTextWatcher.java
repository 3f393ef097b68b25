/*
 * Copies the email field's text into registerUserInfo after each edit, so the stored email follows
 * the field; clearing the field stores an empty string.
 */
package com.zenrenex.period;

import android.text.Editable;
import android.text.TextWatcher;

final class RegisterEmailTextWatcher
    implements TextWatcher
{

    final RegisterEmailPagerAdapter adapter;

    public final void afterTextChanged(Editable editable)
    {
        adapter.activity.registerUserInfo.setEmail(editable.toString());
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    RegisterEmailTextWatcher(RegisterEmailPagerAdapter registeremailpageradapter)
    {
        adapter = registeremailpageradapter;
    }
}
