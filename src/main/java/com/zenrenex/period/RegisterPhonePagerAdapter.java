/*
 * Supplies the two pages of phone registration. Page 0 shows the chosen country name from
 * activity.countryCodes. Page 1 is a phone input whose edits go into userInfo. Other positions
 * return null.
 */
package com.zenrenex.period;

import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrenex.period.view.ListAdapterBase;

final class RegisterPhonePagerAdapter extends ListAdapterBase
{

    final RegisterPhoneActivity activity;

    RegisterPhonePagerAdapter(RegisterPhoneActivity registerphoneactivity)
    {
        activity = registerphoneactivity;
    }

    public final View getView(int i, ViewGroup viewgroup)
    {
        View view = null;
        if (i == 0)
        {
            // This page has no input of its own; it only displays the country index held in
            // userInfo.
            view = LayoutInflater.from(viewgroup.getContext()).inflate(LayoutIds.COUNTRY_PAGE, null);
            ((TextView)view.findViewById(ViewIds.PAGE_LABEL)).setText(StringIds.COUNTRY_TITLE);
            TextView textview = (TextView)view.findViewById(ViewIds.COUNTRY_TEXT);
            // -1 means no country is chosen and shows empty text; any other index must be valid in
            // countryCodes.countryNames.
            int j = activity.userInfo.getCountryIndex();
            if (j != -1)
                textview.setText(activity.countryCodes.countryNames[j]);
            else
                textview.setText("");
        } else
        if (i == 1)
        {
            view = LayoutInflater.from(viewgroup.getContext()).inflate(LayoutIds.TEXT_INPUT_PAGE, null);
            ((TextView)view.findViewById(ViewIds.PAGE_LABEL)).setText(StringIds.PHONE_TITLE);
            EditText edittext = (EditText)view.findViewById(ViewIds.INPUT_EDIT);
            edittext.setHint(StringIds.PHONE_HINT);
            // The field is not prefilled, so a rebuilt page starts empty.
            edittext.setInputType(InputType.TYPE_CLASS_PHONE);
            // Each edit copies the field text into userInfo through RegisterPhoneTextWatcher.
            edittext.addTextChangedListener(new RegisterPhoneTextWatcher(this));
            edittext.setOnEditorActionListener(new HideKeyboardOnEditorActionListener(this));
            // Focus goes to the phone field as the page is built, as it does on the email page.
            edittext.requestFocus();
        }
        return view;
    }

    public final int getCount()
    {
        // Must match the two branches of getView; other positions return null.
        return 2;
    }
}
