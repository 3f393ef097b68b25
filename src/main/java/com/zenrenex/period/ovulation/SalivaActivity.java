/*
 * Records a daily saliva pattern as one of three shapes chosen in a radio group. On creation it
 * asks for today's stored value with an OvulationSyncTask of type "saliva" and the flag false;
 * onResult then checks the matching button or clears the group. Saving maps the checked button to
 * an OvulationRecord shape constant and sends it for the same date with the flag true. After a
 * successful save, a two-choice popup lets the user close the screen or open the symptom chart.
 */
package com.zenrenex.period.ovulation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrenex.period.BaseActivity;
import com.zenrenex.period.DrawableIds;
import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.StringIds;
import com.zenrenex.period.ViewIds;
import com.zenrenex.period.view.TwoChoiceListener;
import com.zenrenex.period.view.TwoChoicePopup;

import java.util.Calendar;
import java.util.Date;

public class SalivaActivity extends BaseActivity implements OvulationResultCallback, TwoChoiceListener {

    TextView dateLabel        = null;
    private Button     submitButton    = null;

    Calendar calendar  = null;
    Date     startDate = null;
    Date     endDate   = null;
    
    String token = null;
    private LinearLayout progressLayout = null;
    private RadioGroup optionGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate; when the intent has no token, a fixed string is used
        // instead.
        token  = getIntent().getStringExtra("token");
        if (token == null) token  = "user:login:TOKEN_PLACEHOLDER";
        
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activitySaliva);
        
        setTitle(getString(StringIds.salivaTitle));
        setLeftIcon(DrawableIds.cancelIcon, DrawableIds.titleButtonBackground);
        setRightIcon(DrawableIds.confirmIcon, DrawableIds.titleButtonBackground);
        
        progressLayout = (LinearLayout) findViewById(ViewIds.salivaProgress);
        calendar = Calendar.getInstance();
        dateLabel = (TextView) findViewById(ViewIds.salivaDate);
        // The zero-based Calendar month is shown plus one.
        dateLabel.setText(getString(StringIds.recordDateFormat, calendar.get(Calendar.YEAR), 
               (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH)));
       
        // The round trip leaves calendar on today and makes startDate and endDate bound a two-year
        // window.
        calendar.add(Calendar.YEAR, -2);
        startDate = calendar.getTime();
        calendar.add(Calendar.YEAR, 2);
        endDate = calendar.getTime();
        
        submitButton  = (Button) findViewById(ViewIds.salivaDateButton);
        // The date button's listener is built with this activity.
        submitButton.setOnClickListener(new SalivaDateClickListener(this));
        
        optionGroup   = (RadioGroup) findViewById(ViewIds.salivaOptions);
        
        // The load request sends a null value and empty extra text; its reply arrives with fetch
        // false.
        OvulationSyncTask task = new OvulationSyncTask(token, "saliva", 
                String.format("%d-%d-%d", calendar.get(Calendar.YEAR), 
                calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH)), null, "", this, false);
        task.execute();
        
    }

    @Override
    protected final void onSave() {
        super.onSave();
        // RadioGroup reports -1 when no button is checked.
        if (optionGroup.getCheckedRadioButtonId() == -1) {
            Toast.makeText(this, StringIds.incompleteInput, Toast.LENGTH_SHORT).show();
            return;
            
        } else {
            // The option stays "" if the checked id matches none of the three shape buttons.
            String option = "";
            if (optionGroup.getCheckedRadioButtonId() == ViewIds.salivaOptionLeaf) {
                option = OvulationRecord.SHAPE_LEAF;
            
            } else if (optionGroup.getCheckedRadioButtonId() == ViewIds.salivaOptionMix) {
                option = OvulationRecord.SHAPE_MIX;
                
            } else if (optionGroup.getCheckedRadioButtonId() == ViewIds.salivaOptionSpot) {
                option = OvulationRecord.SHAPE_SPOT;
            }
            
            // The shape goes in the value slot, and the extra text is left empty.
            OvulationSyncTask task = new OvulationSyncTask(token, 
                    "saliva", String.format("%d-%d-%d", calendar.get(Calendar.YEAR), 
                    calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH)), option, "", this, true);
            task.execute();
        }
    }

    @Override
    protected final void onNavigateBack() {
        super.onNavigateBack();
        finish();
    }

    @Override
    public final void onResult(String[] result, boolean fetch) {
        // The progress panel is hidden for every reply.
        progressLayout.setVisibility(View.GONE);
        if (fetch) {
            if (result != null) {
                Toast.makeText(this, StringIds.saveSuccess, Toast.LENGTH_SHORT).show();
                new TwoChoicePopup(this, StringIds.viewChartPrompt, StringIds.viewChartNegative,
                        StringIds.viewChartPositive, this).show(this);
            } else {
                Toast.makeText(this, StringIds.saveFailed, Toast.LENGTH_SHORT).show();
            }
            
        } else {
            if (result != null) {
                String val = result[0];
                // A stored value matching no shape leaves the group as it was.
                if (OvulationRecord.SHAPE_LEAF.equals(val)) {
                    optionGroup.check(ViewIds.salivaOptionLeaf);
                } else if (OvulationRecord.SHAPE_MIX.equals(val)) {
                    optionGroup.check(ViewIds.salivaOptionMix);
                } else if (OvulationRecord.SHAPE_SPOT.equals(val)) {
                    optionGroup.check(ViewIds.salivaOptionSpot);
                }
            } else {
                // With no stored entry, any checked button is cleared.
                optionGroup.clearCheck();
            }
        }
    }

    @Override
    public final void onChoice(TwoChoicePopup popup, int which) {
        // Choice 0 just closes; any other choice opens the symptom chart first.
        if (which == 0) {
            finish();
            
        } else {
            startActivity(new Intent(this, OvulationSymptomChartActivity.class));
            finish();
        }
    }
}
