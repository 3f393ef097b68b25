/*
 * Shows four symptom charts for one cycle and lets the user step to the previous or next cycle. On
 * creation it reads the current period from local storage and the temperature unit from the
 * "setting" preferences, binds one series object to each chart view, prints the cycle dates and
 * asks for the current cycle's records. Each request is an OvulationSymptomTask keyed by the start
 * date of the cycle on screen and a direction string, and its answer arrives in onRecordsLoaded. A
 * successful answer replaces the shared period and dataPoints fields, tells all four series to
 * refresh and re-renders the dates.
 */
package com.zenrenex.period.ovulation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrenex.period.BaseActivity;
import com.zenrenex.period.DrawableIds;
import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.StringIds;
import com.zenrenex.period.ViewIds;
import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.util.DialogHelper;
import com.zenrenex.period.view.PeriodDataSource;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class OvulationSymptomChartActivity extends BaseActivity implements View.OnClickListener, OvulationDataCallback {
    private TextView startDateView, nextDateView;
    
    /**
     * The cycle on screen; it is set in onCreate before onShow and fetchChart, which both
     * dereference it, and it is replaced only by a successful load.
     */
    Period period;
    /**
     * Starts as an empty array, so the charts have zero points until the first load succeeds.
     */
    OvulationRecord[] dataPoints = new OvulationRecord[0];
    /**
     * True when the preference has never been written, so Celsius is the default legend unit.
     */
    boolean useCelsius;
    DateFormat dateFormat = new SimpleDateFormat("MM-dd");
    
    /**
     * Each series is built with this activity during field initialisation, before onCreate runs,
     * and is notified after every successful load.
     */
    ChartDataSource temperatureListener = new OvulationTemperatureSeries(this);    
    private PeriodDataSource progesteroneListener = new CervicalPhaseSeries(this);
    private PeriodDataSource cervicalMucusListener = new MucusSeries(this);
    private PeriodDataSource secondMucusListener = new ShapeSeries(this);
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(LayoutIds.activityOvulationSymptomChart);
        
        startDateView = (TextView) findViewById(ViewIds.startDate);
        nextDateView = (TextView) findViewById(ViewIds.nextDate);
        
        // Must be loaded before onShow and fetchChart below, which both read the period's dates.
        period = LocalDataStore.getCurrentPeriod(this);
        
        SharedPreferences sp = getSharedPreferences("setting", Context.MODE_PRIVATE);
        useCelsius = sp.getBoolean("temperature_unit", true);
        TextView temperatureLegendView = (TextView) findViewById(ViewIds.temperatureLegend);
        if (useCelsius) {
            temperatureLegendView.setText(getString(StringIds.temperatureLegendFormat, "℃"));
            
        } else {
            temperatureLegendView.setText(getString(StringIds.temperatureLegendFormat, "℉"));
        }
        
        setLeftIcon(DrawableIds.backIcon, DrawableIds.titleButtonBackground);
        
        findViewById(ViewIds.nextCycleButton).setOnClickListener(this);
        findViewById(ViewIds.previousCycleButton).setOnClickListener(this);
        
        ((TemperatureHistogramView) findViewById(ViewIds.temperatureChart))
                .setAdapter(temperatureListener);
        ((ProgesteroneHistogramView) findViewById(ViewIds.progesteroneChart))
                .setAdapter(progesteroneListener);
        ((CervicalMucusHistogramView) findViewById(ViewIds.cervicalMucusChart))
                .setAdapter(cervicalMucusListener);
        ((CervicalMucusHistogramView) findViewById(ViewIds.shapeChart))
                .setAdapter(secondMucusListener);
        
        // The stored period's dates are shown at once, while the "cur" request refreshes the
        // charts asynchronously.
        onShow();
        fetchChart("cur");
        
    }
    
    /**
     * Formats both cycle dates, passing the zero-based Calendar month to
     * DialogHelper.getStringArrayItem rather than a 1-based number.
     */
    private void onShow(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(period.getCycleStartDate());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        startDateView.setText(getString(StringIds.startDateFormat, year, DialogHelper.getStringArrayItem(
                this, month), day));
        
        calendar.setTime(period.getCycleEndDate());
        // A cycle without a known end is shown as lasting 15 days
        if (period.getCycleStartDate().compareTo(period.getCycleEndDate()) == 0) {
            // Example: a start and end both on 28 January are shown as ending on 12 February,
            // since Calendar.add rolls the month over.
            calendar.add(Calendar.DAY_OF_MONTH, 15);
        }
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        nextDateView.setText(getString(StringIds.nextDateFormat, year, DialogHelper.getStringArrayItem(
                this, month), day));
    }
    

    @Override
    protected final void onNavigateBack() {
        super.onNavigateBack();
        finish();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == ViewIds.previousCycleButton) {
            fetchChart("pre");
        
        } else if (viewId == ViewIds.nextCycleButton) {
            fetchChart("post");
        }
    }

    /**
     * The direction is "cur", "pre" or "post"; the date sent is always that of the cycle currently
     * shown, so each step is relative to the screen, and the result comes back later through
     * onRecordsLoaded.
     */
    private void fetchChart(String direction) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(period.getCycleStartDate());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        
        // The activity is passed both first and last; it implements OvulationDataCallback, which
        // is what receives onRecordsLoaded.
        OvulationSymptomTask task = new OvulationSymptomTask(this, direction, year, month, day, this);
        task.execute();
    }
    
    @Override
    public final void onError(int type) {
    }

    @Override
    public final void onRecordsLoaded(String direction, Period period, OvulationRecord[] dataPoints) {
        // A null period or null array means no cycle exists in that direction; the screen keeps
        // its current cycle, and a "cur" request shows no message.
        if (period == null || dataPoints == null) {
            if ("pre".equals(direction)) {
                Toast.makeText(this, StringIds.noPreviousCycle, Toast.LENGTH_LONG).show();
                
            } else if ("post".equals(direction)) {
                Toast.makeText(this, StringIds.noNextCycle, Toast.LENGTH_LONG).show();
                
            }
            
        } else {
            // The fields are assigned before the series are notified and before onShow, which
            // reads period for the date labels.
            this.period = period;
            this.dataPoints = dataPoints;
            
            temperatureListener.notifyChanged();
            progesteroneListener.notifyChanged();
            cervicalMucusListener.notifyChanged();
            secondMucusListener.notifyChanged();
            onShow();
       }
        
    }

    @Override
    public final void onNetworkError() {
    }

}
