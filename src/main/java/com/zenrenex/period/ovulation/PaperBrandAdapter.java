/*
 * Builds one editable row for each entry in the paper brand activity's brand list. Each row has a
 * numbered label and a text field whose edits flow back into the list through a BrandTextWatcher.
 */
package com.zenrenex.period.ovulation;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.StringIds;
import com.zenrenex.period.ViewIds;
import com.zenrenex.period.view.ListAdapterBase;

final class PaperBrandAdapter extends ListAdapterBase {
    final PaperBrandActivity activity;

    @Override
    public final int getCount() {
        return activity.brandList.size();
    }

    @Override
    public final View getView(int index, ViewGroup viewgroup) {
        // Label numbers start at 1, so index 0 shows as brand 1.
        View view = LayoutInflater.from(viewgroup.getContext()).inflate(LayoutIds.item_paper_brand, null);
        ((TextView) view.findViewById(ViewIds.brand_label)).setText(viewgroup.getContext().getString(StringIds.format_brand_label, new Object[] {
            Integer.valueOf(index + 1)
        }));
        EditText edittext = (EditText) view.findViewById(ViewIds.brand_input);
        edittext.setGravity(Gravity.RIGHT);
        edittext.setText((CharSequence) activity.brandList.get(index));
        // The watcher is added after setText, so filling in the saved text does not write it back
        // into the list.
        edittext.addTextChangedListener(new BrandTextWatcher(this, index));
        return view;
    }

    PaperBrandAdapter(PaperBrandActivity paperbrandactivity) {
        super();
        activity = paperbrandactivity;
    }
}
