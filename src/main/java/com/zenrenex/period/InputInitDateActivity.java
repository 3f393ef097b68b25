/*
 * Collects a period start date, period length and cycle length from PeriodSettingsAdapter, then
 * saves the resulting period locally and uploads it. In first-time mode, or when no earlier period
 * was loaded, the new period itself is uploaded with this activity as listener, and
 * onPeriodUploaded hands the period and cycle data back to the caller as RESULT_OK. Otherwise the
 * previously stored period is first closed off, marked STATE_RESTORE_REMAIN_BEGIN and uploaded
 * through InputInitDateCallback. Progress dialog 0 is shown before the upload, and each listener
 * callback here dismisses it.
 */
package com.zenrenex.period;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.OtherSettings;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.Period.PeriodState;
import com.zenrenex.period.data.PeriodCycleData;
import com.zenrenex.period.data.PeriodTimeLine;
import com.zenrenex.period.net.PeriodUploadListener;
import com.zenrenex.period.net.UploadPeriodTask;
import com.zenrenex.period.util.DialogHelper;
import com.zenrenex.period.view.LinearListLayout;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class InputInitDateActivity extends BaseActivity implements PeriodUploadListener {
    
    /**
     * The new period from the latest onSave, kept in a field so it outlives that call; reset to
     * null at the start of each save that passes validation.
     */
    Period period;
    
    private PeriodSettingsAdapter adapter;
    private boolean firstInit;
    /**
     * Loaded only in edit mode, so it is null in first-time mode; onSave takes the direct upload
     * path whenever it is null.
     */
    private Period existingPeriod;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RESULT_CANCELED is the default, so leaving by back or onNavigateBack reports a cancel;
        // within this class only onPeriodUploaded replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.input_init_date);
        
        LinearListLayout datesList = (LinearListLayout) findViewById(R.id.id_input_init_date_listview);
        
        int isFirstInit = getIntent().getIntExtra( 
            "is_first_init", 0);
        
        // 0 (also the default for a missing extra) and 2 both mean first-time setup; any other
        // value, such as 1, is edit mode.
        firstInit = isFirstInit == 0 || isFirstInit == 2; 
        
        adapter = new PeriodSettingsAdapter(this, firstInit);
        datesList.setAdapter(adapter);
        datesList.setItemClickListener(adapter);
        
        TextView periodNote = (TextView) findViewById(R.id.id_input_init_period_note);
        
        // First-time mode hides the note and offers no back icon; edit mode shows the note, loads
        // the stored period for merging in onSave and adds a back icon.
        if (firstInit) {
            periodNote.setVisibility(View.GONE);
            setRightIcon(R.drawable.title_ok, R.drawable.title_button_bg_highlight);
        } else {
            periodNote.setVisibility(View.VISIBLE);
            periodNote.setText(getString(R.string.input_init_date_activity_note));
            existingPeriod = LocalDataStore.getCurrentPeriod(this);
            setTitle(R.string.input_init_date_activity_title);
            setRightIcon(R.drawable.title_ok, R.drawable.title_button_bg_highlight);
            setLeftIcon(R.drawable.title_back, R.drawable.title_button_bg);
        }
        
    }
    
    @Override
    protected void onSave() {

        Date startDate = adapter.getSelectedDate();
        
        int periodLength = adapter.getPeriodLength();
        
        int cycleLength = adapter.getCycleLength();
        
        OtherSettings otherSettings = OtherSettings.load(this);
        
        int reg = otherSettings.getRegularity();
        // Regularity -1 blocks saving only in first-time mode; in both modes a null date or a
        // length of -1 stops the save before anything is stored.
        if ((firstInit && reg == -1 ) || startDate == null || periodLength == -1 || cycleLength == -1) {
            Toast.makeText(this,
                    R.string.input_init_date_activity_incomplete,
                    Toast.LENGTH_SHORT).show();
            
            return;
        }
        
        showDialog(0);
        
        Calendar c = Calendar.getInstance();
        c.clear();
        c.setTime(startDate);
        
        // c becomes the day after the period ends, at the start date's time of day: a start on the
        // 1st with length 5 gives the 6th.
        c.add(Calendar.DAY_OF_MONTH, periodLength);
        
        Calendar now = Calendar.getInstance();
        now.clear();
        now.setTimeInMillis(System.currentTimeMillis());
        
        period = null;
        // With that example, saving on the 4th gives STATE_INIT (still in the period) and saving
        // on the 7th gives STATE_UPDATE_END_EARLY.
        if (now.before(c)) {
            period = new Period(startDate, periodLength, cycleLength, PeriodState.STATE_INIT);
        } else {
            period = new Period(startDate, periodLength, cycleLength, PeriodState.STATE_UPDATE_END_EARLY);
        }
        
        
        try {
            // The new period is stored before any upload; a failed write is only printed and the
            // upload still goes ahead.
            LocalDataStore.saveCurrentPeriod(this, period);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        
        
        if (firstInit || existingPeriod == null) {
            (new UploadPeriodTask(this, period, this)).execute();
        } else {

            PeriodState existingPeriodState = existingPeriod.getState();
            // The enum's numeric order sets how much of the old period is closed off: a state
            // below STATE_UPDATE_END_EARLY collapses both period and cycle to zero length at its
            // start; a state from there up to STATE_UPDATE_BEGIN_EARLY collapses only the cycle;
            // later states are left as they are.
            if (existingPeriodState.value < PeriodState.STATE_UPDATE_END_EARLY.value) {
                existingPeriod.setPeriodEndDate(existingPeriod.getCycleStartDate());
                existingPeriod.setPeriodLength(0);
                existingPeriod.setCycleEndDate(existingPeriod.getCycleStartDate());
                existingPeriod.setCycleLength(0);
            } else if (existingPeriodState.value < PeriodState.STATE_UPDATE_BEGIN_EARLY.value){
                existingPeriod.setCycleEndDate(existingPeriod.getCycleStartDate());
                existingPeriod.setCycleLength(0);
            }
            
            PeriodTimeLine periodTimeLine = new PeriodTimeLine(existingPeriod, period);
            // When PeriodTimeLine gives no date range, the old cycle is made to end where the new
            // one starts and its length is recomputed in days.
            if (periodTimeLine.getDateRange() == null) {
                existingPeriod.setCycleEndDate(period.getCycleStartDate());
                
                long millis = (existingPeriod.getCycleEndDate().getTime() - 
                        existingPeriod.getCycleStartDate().getTime());
                // Rounding instead of truncating absorbs a daylight-saving hour: 27.96 days
                // becomes 28, not 27.
                int cycleLength_ = (int) Math.round(millis / (1000.0 * 60 * 60 * 24));
                
                existingPeriod.setCycleLength(cycleLength_);
            }
            existingPeriod.setState(PeriodState.STATE_RESTORE_REMAIN_BEGIN);
            
            // On this path the old period, not the new one, is uploaded.
            new UploadPeriodTask(this, existingPeriod, new InputInitDateCallback(this)).execute();
        }

    }
    
    
    @Override
    public final void onAction() {
        try {
            dismissDialog(0);
        } catch (Exception e) {
        }
        DialogHelper.showDateSettingsDialog(this);
    }
    
    @Override
    public final void onError(int errorCode) {
        try {
            dismissDialog(0);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onNetworkError() {
        try {
            dismissDialog(0);
        } catch (Exception e) {
        }
    }
    
    @Override
    public final void onPeriodUploaded(PeriodCycleData data, Period period) {
        try {
            dismissDialog(0);
        } catch (Exception e) {
        }
        Intent intent = new Intent();
        intent.putExtra("period", period);
        intent.putExtra("state", data);
        // The result is set before finish, so the caller's onActivityResult gets the period under
        // "period" and the cycle data under "state".
        setResult(RESULT_OK, intent);
        finish();
        try {
            // These writes still run after finish, which only schedules the end of the activity;
            // they replace the period stored in onSave with the one passed to this callback.
            LocalDataStore.saveCurrentPeriod(this, period);
            LocalDataStore.savePeriodCycleData(this, data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected final void onNavigateBack() {
        finish();
    }

}
