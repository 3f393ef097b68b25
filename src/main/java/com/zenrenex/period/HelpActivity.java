/*
 * Shows the help screen: it builds the layout and title bar, fills an expandable list from a help
 * adapter, and expands the group named by the "help_index" intent extra; both help callbacks close
 * the activity.
 */
package com.zenrenex.period;

import android.os.Bundle;
import android.widget.BaseExpandableListAdapter;

import com.zenrenex.period.view.ExpandableLinearListLayout;

public class HelpActivity extends BaseActivity
{
    private ExpandableLinearListLayout expandableLayout;
    
    private BaseExpandableListAdapter adapter = new HelpListAdapter(this);

    /**
     * Closing help here means leaving this screen.
     */
    @Override
    protected final void closeHelp()
    {
        finish();
    }

    @Override
    protected final void dismissHelp()
    {
        finish();    
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.help);
       
        initTitleBar(AppRes.helpTitle, AppRes.helpBack);
        
        expandableLayout = (ExpandableLinearListLayout)findViewById(IdRes.helpList);  
        // The adapter is set before expanding, so the group index refers to loaded groups.
        expandableLayout.setAdapter(adapter);
        
        // Group to open on start; -1 when no index was passed
        int index = getIntent().getIntExtra("help_index", -1);
        expandableLayout.expandGroup(index);
    }
}
