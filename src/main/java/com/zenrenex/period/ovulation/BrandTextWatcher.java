/*
 * Copies each edit of one brand field back into the paper brand activity's list, at the row
 * position fixed when the watcher was made.
 */
package com.zenrenex.period.ovulation;

import android.text.Editable;
import android.text.TextWatcher;

final class BrandTextWatcher implements TextWatcher {
    final PaperBrandAdapter adapter;

    @Override
    public final void afterTextChanged(Editable editable) {
        String s = editable.toString();
        // Replaces rather than appends, so the list must already hold an entry at this position.
        adapter.activity.brandList.set(position, s);
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    private final int position;

    BrandTextWatcher(PaperBrandAdapter paperbrandadapter, int i) {
        super();
        adapter = paperbrandadapter;
        position = i;
    }
}
