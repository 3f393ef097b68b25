/*
 * Reminder settings screen made of four LinearListLayout sections, each given its own adapter and
 * item-click listener built with this activity. On creation it opens the "ovl" preferences and one
 * editor and keeps both in fields. Confirm and back each call the base handler and then close the
 * screen.
 */
package com.zenrenex.period.ovulation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.zenrenex.period.BaseActivity;
import com.zenrenex.period.DrawableIds;
import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.StringIds;
import com.zenrenex.period.ViewIds;
import com.zenrenex.period.view.ListAdapterBase;
import com.zenrenex.period.view.LinearListLayout;

public class SettingRemindActivity extends BaseActivity {

    /**
     * Package-private and set once in onCreate, so classes in this package that hold this activity
     * can read them.
     */
    SharedPreferences preferences = null;
    SharedPreferences.Editor editor = null;
    
    ListAdapterBase topReminder = null;
    ListAdapterBase secondReminder = null;
    ListAdapterBase thirdReminder = null;
    ListAdapterBase bottomReminder = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activitySettingRemind);
        
        // Uses the resource-id overload of setTitle.
        setTitle(StringIds.remindSettingsTitle);
        setLeftIcon(DrawableIds.cancelIcon, DrawableIds.titleButtonBackground);
        setRightIcon(DrawableIds.confirmIcon, DrawableIds.titleButtonBackground);
        
        preferences = getSharedPreferences("ovl", Context.MODE_PRIVATE);
        editor = preferences.edit();
        
        // Each section pairs an adapter with its own click listener; a list id, its adapter and
        // its listener must be changed together.
        LinearListLayout topListView = (LinearListLayout) findViewById(ViewIds.remindTimeList);
        topReminder = new SettingRemindAdapter(this);
        topListView.setAdapter(topReminder);
        topListView.setItemClickListener(new RemindTimeClickListener(this));
        
        LinearListLayout secondListView = (LinearListLayout) findViewById(ViewIds.neckRemindList);
        secondReminder = new NeckRemindAdapter(this);
        secondListView.setAdapter(secondReminder);
        secondListView.setItemClickListener(new NeckRemindItemClickListener(this));
        
        LinearListLayout thirdListView = (LinearListLayout) findViewById(ViewIds.hormoneRemindList);
        thirdReminder = new HormoneRemindAdapter(this);
        thirdListView.setAdapter(thirdReminder);
        thirdListView.setItemClickListener(new HormoneRemindItemClickListener(this));
        
        LinearListLayout lastListView = (LinearListLayout) findViewById(ViewIds.salivaRemindList);
        bottomReminder = new SalivaRemindAdapter(this);
        lastListView.setAdapter(bottomReminder);
        lastListView.setItemClickListener(new SalivaRemindItemClickListener(this));
    }

    @Override
    protected final void onSave() {
        super.onSave();
        finish();
    }

    @Override
    protected final void onNavigateBack() {
        super.onNavigateBack();
        finish();
    }
 

}
