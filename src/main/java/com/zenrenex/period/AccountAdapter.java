/*
 * Supplies a one-row list for the account screen; the row uses the marked title layout with its
 * marker made visible and the account item title set.
 */
package com.zenrenex.period;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrenex.period.view.ListAdapterBase;

final class AccountAdapter extends ListAdapterBase
{
    final AccuntActivity activity;

    AccountAdapter(AccuntActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public int getCount()
    {
        // Exactly one row, so getView never needs to look at position.
        return 1;
    }

    @Override
    public View getView(int position, ViewGroup parent)
    {
        // A new view is inflated on every call because this getView signature offers no view to
        // reuse.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.markedTitleItem, null);
        view.findViewById(ViewIds.itemMarker).setVisibility(View.VISIBLE);
        ((TextView)view.findViewById(ViewIds.itemTitle)).setText(StringIds.accountItemTitle);
        return view;
    }
}
