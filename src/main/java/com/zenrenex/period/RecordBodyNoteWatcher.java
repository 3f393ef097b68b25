/*
 * Switches the editor's content container to the filled background once the note text is
 * non-empty.
 */
package com.zenrenex.period;

import android.text.Editable;
import android.text.TextWatcher;

final class RecordBodyNoteWatcher
    implements TextWatcher
{

    final RecordBodyEditorActivity activity;

    public final void afterTextChanged(Editable editable)
    {
        // Only a non-empty edit changes the background; clearing the text leaves the filled
        // background in place.
        if (editable.length() > 0)
            activity.contentContainer.setBackgroundResource(DrawableIds.FILLED_BACKGROUND);
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    RecordBodyNoteWatcher(RecordBodyEditorActivity recordbodyeditoractivity)
    {
        activity = recordbodyeditoractivity;
    }
}
