/*
 * Routes header clicks for a BaseActivity by view id: the back button or back area calls
 * onNavigateBack, the save button or save area calls onSave, and clicks on any other view do
 * nothing.
 */
package com.zenrenex.period;

import android.view.View;

final class BaseActivityClickListener implements View.OnClickListener
{
    final BaseActivity activity;

    BaseActivityClickListener(BaseActivity baseActivity)
    {
        activity = baseActivity;
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == ViewIds.backButton || id == ViewIds.backArea)
        {
            activity.onNavigateBack();
        }
        else if (id == ViewIds.saveButton || id == ViewIds.saveArea)
        {
            activity.onSave();
        }
    }
}
