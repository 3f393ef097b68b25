/*
 * Supplies the two pages of email registration. Page 0 is an email input bound to
 * registerUserInfo. Page 1 shows the chosen email tip, or an icon when no tip is set. Any other
 * position yields null.
 */
package com.zenrenex.period;

import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrenex.period.view.ListAdapterBase;

final class RegisterEmailPagerAdapter extends ListAdapterBase
{

    final RegisterEmailActivity activity;

    RegisterEmailPagerAdapter(RegisterEmailActivity registeremailactivity)
    {
        activity = registeremailactivity;
    }

    public final View getView(int i, ViewGroup viewgroup)
    {
        View view;
        if (i == 0)
        {
            view = LayoutInflater.from(viewgroup.getContext()).inflate(LayoutIds.TEXT_INPUT_PAGE, null);
            ((TextView)view.findViewById(ViewIds.PAGE_LABEL)).setText(StringIds.EMAIL_TITLE);
            EditText edittext = (EditText)view.findViewById(ViewIds.INPUT_EDIT);
            edittext.setHint(StringIds.EMAIL_HINT);
            // Prefilling from registerUserInfo keeps the typed email when notifyDataSetChanged
            // rebuilds the page.
            edittext.setText(activity.registerUserInfo.getEmail());
            // The watcher is added after setText, so the prefill is not passed through it.
            edittext.addTextChangedListener(new RegisterEmailTextWatcher(this));
            edittext.requestFocus();
            // Text class with the email variation asks the keyboard for an email layout.
            edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else
        if (i == 1)
        {
            view = LayoutInflater.from(viewgroup.getContext()).inflate(LayoutIds.EMAIL_TIP_PAGE, null);
            // A set tip becomes the label text, and the method returns early.
            if (activity.registerUserInfo.getEmailTips() != null)
            {
                ((TextView)view.findViewById(ViewIds.PAGE_LABEL)).setText(activity.registerUserInfo.getEmailTips());
                return view;
            }
            // no tip yet: show an icon in place of the text
            SpannableString spannablestring = new SpannableString("a");
            // The image replaces the single placeholder character.
            spannablestring.setSpan(new ImageSpan(activity, DrawableIds.ICON_SPAN), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView)view.findViewById(ViewIds.PAGE_LABEL)).setText(spannablestring);
            return view;
        } else
        {
            // Positions past 1 return null, so getCount must stay 2.
            view = null;
        }
        return view;
    }

    public final int getCount()
    {
        return 2;
    }
}
