/*
 * Routes the user into period setup according to the integer "is_first_init" extra. Values 0 and 2
 * go straight to InputInitDateActivity for a result. Value 1 instead shows the stored current
 * period's start date, today's date and the whole days between, with its controls wired to helper
 * listener classes. A successful result, or a finished sync reported through SyncCallback, opens
 * TabPeriodActivity with the period, a cycle state and the "boot_setting" received at launch, and
 * then this screen finishes.
 */
package com.zenrenex.period;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.TextView;

import com.zenrenex.period.data.BootSetting;
import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.PeriodCycleData;
import com.zenrenex.period.data.PeriodCycleData.CycleState;
import com.zenrenex.period.data.UsageRecorder;
import com.zenrenex.period.net.SyncCallback;
import com.zenrenex.period.util.DialogHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class InitDateActivity extends Activity implements SyncCallback {
    
    /**
     * Read from the launching intent in onCreate and passed on unchanged with every
     * TabPeriodActivity intent built here; null if the extra was absent.
     */
    BootSetting bootSetting;

    // Records a usage action of this screen; used by its click listeners
    static void recordUsage(InitDateActivity activity, int action) {
        UsageRecorder.appendRecord(activity, 14, action);
    }
    
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        bootSetting = (BootSetting) getIntent().getSerializableExtra(
                "boot_setting");

        // Logged before the mode branch, so it is written whatever the extra holds.
        UsageRecorder.appendRecord(this, 14, 99);

        // A missing extra defaults to 0, so a plain launch takes the first-time input route.
        int isFirstInit = getIntent().getIntExtra(
                "is_first_init", 0);
        
        // 第一次初始化大姨妈数据，或者重新设置大姨妈数据
        if (isFirstInit == 0 || 2 == isFirstInit) {
            
            UsageRecorder.appendRecord(this, 14, 1);
            
            Intent intent = new Intent(this, InputInitDateActivity.class);
            intent.putExtra("is_first_init", isFirstInit);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 selects the first branch of onActivityResult, which finishes this
            // activity whatever result comes back.
            startActivityForResult(intent, 0);

        } else if (1 == isFirstInit) {

            UsageRecorder.appendRecord(this, 14, 2);
            
            setContentView(R.layout.init_date);

            TextView datesText = (TextView) findViewById(R.id.id_choose_date_text);
            
            Period currentPeriod = LocalDataStore.getCurrentPeriod(this);
            
            Calendar startDate = Calendar.getInstance();
            startDate.setTime(currentPeriod.getCycleStartDate());
            
            Calendar now = Calendar.getInstance();
            
            // Whole days since the cycle start, truncated by integer division: a start 3 days 20
            // hours ago gives 331,200,000 ms / 86,400,000 = 3.
            long timeMillis = now.getTimeInMillis() - startDate.getTimeInMillis();
            int days = (int)(timeMillis / (1000 * 60 * 60 * 24));
            
            // Calendar months are zero-based (January = 0) and are passed as that index to
            // DialogHelper.getStringArrayItem.
            String dates = getString(R.string.init_period_activity_daysinfo,
                    startDate.get(Calendar.YEAR),
                    DialogHelper.getStringArrayItem(this, startDate.get(Calendar.MONTH)),
                    startDate.get(Calendar.DAY_OF_MONTH),
                    now.get(Calendar.YEAR),
                    DialogHelper.getStringArrayItem(this, now.get(Calendar.MONTH)),
                    now.get(Calendar.DAY_OF_MONTH),
                    days);
            
            datesText.setText(dates);
            
            TextView modifyDate = (TextView) findViewById(R.id.id_modify_date);
            String txt = getString(R.string.init_period_activity_modifydate);
            SpannableString content = new SpannableString(txt);
            // The span runs from 0 to the full length, so it covers every character of the text.
            content.setSpan(new InitDateLinkSpan(this), 0, txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            modifyDate.setText(content);
            
            modifyDate.setOnClickListener(new InitDateSaveClickListener(this));
            
            findViewById(R.id.id_choose_date_btn).setOnClickListener(new InitDateInputClickListener(this));
            findViewById(R.id.id_too_later_btn).setOnClickListener(new InitDateTooLateClickListener(this));

        }
        
    }
    
    /**
     * Id 0 is built as a progress dialog that cannot be cancelled; other ids go to the platform
     * default, which returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case 0:
            ProgressDialog pdialog = new ProgressDialog(this, R.style.ProgressDialogStyle);
            dialog = pdialog;
            // Neither back nor an outside touch closes it, so it stays until dismissDialog(0) is
            // called.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            Resources res = getResources();
            String text = res.getString(R.string.progress_dialog_message);
            pdialog.setMessage(text);
            break;
        default:
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume so the analytics library sees each
        // visible stretch of this screen.
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public final void onUpdateDone() {
        // dismissDialog throws if dialog 0 was never shown; the exception is swallowed so the
        // callback carries on.
        try {
            dismissDialog(0);
        } catch (Exception e) {
        }
        // The period is read back from the local store rather than taken from the callback, and
        // the state passed on is a fixed ALREADY_PREGNANCY value.
        Period currenPeriod = LocalDataStore.getCurrentPeriod(this);
        Intent i = new Intent(this, TabPeriodActivity.class);
        i.putExtra("currentperiod", currenPeriod);
        i.putExtra("period_status", new PeriodCycleData(CycleState.ALREADY_PREGNANCY));
        i.putExtra("boot_setting", bootSetting);
        startActivity(i);
        
        // Finishing removes this routing screen, so back from TabPeriodActivity does not land
        // here.
        finish();
    }

    @Override
    public final void onNetworkError() {
        // Only the dialog is closed; the user stays on this screen with no message.
        try {
            dismissDialog(0);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onError(int errorCode) {
        try {
            dismissDialog(0);
        } catch (Exception e) {
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK the returned "period" and "state" go on to TabPeriodActivity; on any other
        // result this activity still finishes without opening anything.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                Period period = (Period) data.getSerializableExtra("period");
                PeriodCycleData periodCycleData = (PeriodCycleData) data.getSerializableExtra("state");

                Intent i = new Intent(this, TabPeriodActivity.class);
                i.putExtra("currentperiod", period);
                i.putExtra("period_status", periodCycleData);
                i.putExtra("boot_setting", bootSetting);
                startActivity(i);
            }
            finish();
        } else if (requestCode == 1) {
            // Request 1 also asks TabPeriodActivity to show its modify guide; on any other result
            // this screen stays open.
            if (resultCode == RESULT_OK) {
                Period period = (Period) data.getSerializableExtra("period");
                PeriodCycleData periodCycleData = (PeriodCycleData) data.getSerializableExtra("state");

                Intent i = new Intent(this, TabPeriodActivity.class);
                i.putExtra("currentperiod", period);
                i.putExtra("show_modify_guide_window", true);
                i.putExtra("period_status", periodCycleData);
                i.putExtra("boot_setting", bootSetting);
                startActivity(i);
                
                finish();
                
                // Returning skips the superclass call that every other path reaches.
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
