/*
 * Builds the three pages of the registration info flow: a target choice saved in OtherSettings, a
 * gender choice stored in userInfo, and a birthday display. Each page reads its current value when
 * it is built and checks the matching radio button or formats the date. It then attaches the
 * listener that writes changes back and calls notifyDataSetChanged, which rebuilds the pages from
 * the new values. Positions past 2 return null.
 */
package com.zenrenex.period;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenrenex.period.data.OtherSettings;
import com.zenrenex.period.util.DialogHelper;
import com.zenrenex.period.view.ListAdapterBase;

import java.util.Calendar;

final class RegisterInfoPagerAdapter extends ListAdapterBase
{

    final RegisterInfoActivity activity;

    RegisterInfoPagerAdapter(RegisterInfoActivity registerinfoactivity)
    {
        activity = registerinfoactivity;
    }

    public final View getView(int i, ViewGroup viewgroup)
    {
        View view = null;
        switch (i)
        {
        case 0:
        {
            // -1 leaves both buttons unchecked, 0 checks the first button and any other value
            // checks the second; CycleRadioListener saves only 0 or 1.
            int j = OtherSettings.load(activity).getTarget();
            view = LayoutInflater.from(viewgroup.getContext()).inflate(LayoutIds.RADIO_PAGE, null);
            // TARGET_OPTIONS needs at least two entries, one for each button.
            String as[] = activity.getResources().getStringArray(ArrayIds.TARGET_OPTIONS);
            ((RadioButton)view.findViewById(ViewIds.RADIO_FIRST)).setText(as[0]);
            ((RadioButton)view.findViewById(ViewIds.RADIO_SECOND)).setText(as[1]);
            ((TextView)view.findViewById(ViewIds.FIELD_LABEL)).setText(StringIds.TARGET_TITLE);
            RadioGroup radiogroup1 = (RadioGroup)view.findViewById(ViewIds.RADIO_GROUP);
            if (j != -1)
            {
                if (j == 0)
                    radiogroup1.check(ViewIds.RADIO_FIRST);
                else
                    radiogroup1.check(ViewIds.RADIO_SECOND);
            } else
            {
                radiogroup1.clearCheck();
            }
            // The listener is attached after check or clearCheck, so setting the initial state
            // does not trigger a save.
            radiogroup1.setOnCheckedChangeListener(new CycleRadioListener(this));
            break;
        }

        case 1:
        {
            view = LayoutInflater.from(viewgroup.getContext()).inflate(LayoutIds.RADIO_PAGE, null);
            ((TextView)view.findViewById(ViewIds.FIELD_LABEL)).setText(StringIds.GENDER_TITLE);
            RadioButton radiobutton = (RadioButton)view.findViewById(ViewIds.RADIO_FIRST);
            RadioButton radiobutton1 = (RadioButton)view.findViewById(ViewIds.RADIO_SECOND);
            RadioGroup radiogroup = (RadioGroup)view.findViewById(ViewIds.RADIO_GROUP);
            // The gender page reuses the radio layout and replaces the button text with icon
            // backgrounds.
            radiobutton.setBackgroundResource(DrawableIds.FEMALE_ICON);
            radiobutton.setText("");
            radiobutton1.setBackgroundResource(DrawableIds.MALE_ICON);
            radiobutton1.setText("");
            String s = activity.userInfo.getGender();
            // A null gender leaves both buttons unchecked; the string GenderRadioListener stores
            // for RADIO_SECOND checks RADIO_SECOND, and any other value checks RADIO_FIRST.
            if (activity.userInfo.getGender() != null)
            {
                if ("\u7537".equals(s))
                    radiogroup.check(ViewIds.RADIO_SECOND);
                else
                    radiogroup.check(ViewIds.RADIO_FIRST);
            } else
            {
                radiogroup.clearCheck();
            }
            // Attached last here as well, so the initial check is not written back.
            radiogroup.setOnCheckedChangeListener(new GenderRadioListener(this));
            break;
        }

        case 2:
            view = LayoutInflater.from(viewgroup.getContext()).inflate(LayoutIds.BIRTHDAY_PAGE, null);
            ((TextView)view.findViewById(ViewIds.FIELD_LABEL)).setText(StringIds.BIRTHDAY_TITLE);
            // With no birthday the value text stays as inflated; otherwise year, month name by
            // zero-based month and day are formatted, so 12 May 1990 passes 1990, index 4 and 12.
            if (activity.userInfo.getBirthday() != null)
            {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(activity.userInfo.getBirthday());
                Context context = viewgroup.getContext();
                ((TextView)view.findViewById(ViewIds.FIELD_VALUE)).setText(context.getString(StringIds.BIRTHDAY_FORMAT, new Object[] {
                    Integer.valueOf(calendar.get(Calendar.YEAR)), DialogHelper.getStringArrayItem(context, calendar.get(Calendar.MONTH)), Integer.valueOf(calendar.get(Calendar.DAY_OF_MONTH))
                }));
            }
            break;

        default:
            break;
        }
        return view;
    }

    public final int getCount()
    {
        // Must match the cases in getView; positions beyond 2 return null.
        return 3;
    }
}
