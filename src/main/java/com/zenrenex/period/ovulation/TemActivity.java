/*
 * Records a daily basal body temperature. The value is held in Celsius in celsiusValue, with
 * fahrenheitValue derived from it, and the "temperature_unit" preference chooses which one is
 * displayed. showTemperature splits the number into whole degrees and a two-digit fraction in two
 * views. On creation it loads today's stored value with an OvulationSyncTask of type "tem", and
 * onResult converts and shows it. Saving sends the Celsius value, refuses zero or below, and after
 * success offers to open the chart.
 */
package com.zenrenex.period.ovulation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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

public class TemActivity extends BaseActivity implements OvulationResultCallback, TwoChoiceListener {

    TextView dateLabel        = null;
    private Button     submitButton    = null;

    Calendar calendar  = null;
    Date     startDate = null;
    Date     endDate   = null;
    
    TextView celsiusView = null;
    TextView fahrenheitView = null;
    private TextView integerPartView = null;
    private TextView fractionPartView = null;
    
    boolean useCelsius = true;
    /**
     * 0.0 means no temperature has been loaded or entered; onSave relies on that.
     */
    double celsiusValue = 0.0;
    double fahrenheitValue = 0.0;
    
    // Shows the whole degrees and the two decimal digits in separate views
    final void showTemperature(double dValue){
        // Rounds to hundredths first: 36.57 gives 3657 cents, shown as "36" and "57"; 98.6 gives
        // 9860, shown as "98" and "60".
        long cents = Math.round(dValue*100);
        integerPartView.setText(String.valueOf(cents / 100));
        fractionPartView.setText(String.format("%02d", cents % 100));
    }

    String token = null;
    private LinearLayout progressLayout = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate; when the intent has no token, a fixed string is used
        // instead.
        token  = getIntent().getStringExtra("token");
        if (token == null) token  = "user:login:TOKEN_PLACEHOLDER";
    
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityTemperature);
        
        setTitle(getString(StringIds.temperatureTitle));
        setLeftIcon(DrawableIds.cancelIcon, DrawableIds.titleButtonBackground);
        setRightIcon(DrawableIds.confirmIcon, DrawableIds.titleButtonBackground);
        
        progressLayout = (LinearLayout) findViewById(ViewIds.temperatureProgress);
        
        submitButton  = (Button) findViewById(ViewIds.temperatureDateButton);
        celsiusView = (TextView) findViewById(ViewIds.celsiusUnit);
        fahrenheitView = (TextView) findViewById(ViewIds.fahrenheitUnit);
        integerPartView = (TextView) findViewById(ViewIds.temperatureInteger);
        fractionPartView = (TextView) findViewById(ViewIds.temperatureFraction);
        dateLabel = (TextView) findViewById(ViewIds.temperatureDate);
        
        calendar = Calendar.getInstance();
        // The zero-based Calendar month is shown plus one.
        dateLabel.setText(getString(StringIds.recordDateFormat, calendar.get(Calendar.YEAR), 
               (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH)));
       
        // The round trip leaves calendar on today and makes startDate and endDate bound a two-year
        // window.
        calendar.add(Calendar.YEAR, -2);
        startDate = calendar.getTime();
        calendar.add(Calendar.YEAR, 2);
        endDate = calendar.getTime();
        
        submitButton.setOnClickListener(new DatePickerClickListener(this));
        
        // Shows "0" and "00" for the initial zero value; showTemperature below overwrites these
        // views.
        integerPartView.setText(String.valueOf((int) celsiusValue));
        fractionPartView.setText(String.format("%02d", (int)(celsiusValue*100)-(int)celsiusValue*100));
        celsiusView.setOnClickListener(new CelsiusUnitClickListener(this));
        fahrenheitView.setOnClickListener(new FahrenheitUnitClickListener(this));
        integerPartView.setOnClickListener(new TemperatureInputClickListener(this));
        fractionPartView.setOnClickListener(new FahrenheitInputClickListener(this));
        
        SharedPreferences sp = getSharedPreferences("setting", Context.MODE_PRIVATE);
        // Defaults to Celsius when the preference is absent.
        useCelsius = sp.getBoolean("temperature_unit", true);
        
        // The background marks the active unit, and the matching value is shown.
        if(useCelsius){
            celsiusView.setBackgroundResource(DrawableIds.unitSelectedBackground);
            fahrenheitView.setBackgroundResource(DrawableIds.unitNormalBackground);
            showTemperature(celsiusValue);
        }else{
            fahrenheitView.setBackgroundResource(DrawableIds.unitSelectedBackground);
            celsiusView.setBackgroundResource(DrawableIds.unitNormalBackground);
            showTemperature(fahrenheitValue);
        }
        
        OvulationSyncTask task = new OvulationSyncTask(token, "tem", 
                String.format("%d-%d-%d", calendar.get(Calendar.YEAR), 
                calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH)), null, "", this, false);
        task.execute();
    }

    @Override
    protected final void onSave() {
        super.onSave();
        // Zero stands for no entry, and negative values are refused as well.
        if (celsiusValue <= 0.0) {    
            Toast.makeText(this, StringIds.temperatureRequired, Toast.LENGTH_LONG).show();
            return;
            
        } 
        
        // Always sends the Celsius value, whatever unit is displayed; 36.5 becomes "36.5".
        OvulationSyncTask task = new OvulationSyncTask(token, 
                "tem", String.format("%d-%d-%d", calendar.get(Calendar.YEAR), 
                calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH)), 
                String.valueOf(celsiusValue), "", this, true);
        task.execute();
    }

    @Override
    protected final void onNavigateBack() {
        super.onNavigateBack();
        finish();
    }

    @Override
    public final void onResult(String[] result, boolean fetch) {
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
                // Double.valueOf throws NumberFormatException on non-numeric text; 37.0 converts
                // to 98.60000000000001 °F, which showTemperature displays as "98" and "60".
                celsiusValue = Double.valueOf(result[0]);
                fahrenheitValue = celsiusValue * 1.8 + 32;
                showTemperature(useCelsius ? celsiusValue : fahrenheitValue);
            } else {
                // With no stored entry, both values return to zero, which makes onSave refuse
                // until a value is entered.
                celsiusValue = 0;
                fahrenheitValue = 0;
                showTemperature(useCelsius ? celsiusValue : fahrenheitValue);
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
