/*
 * Lets the user mark, on a month calendar, the days a given symptom occurred and save those marks.
 * The symptom type comes from the "symptom_index" extra, and without it the activity closes at
 * once. The shown month is fetched by UserSymptomByMonthTask at start and on refresh, and its
 * progress and completion callbacks merge the loaded day values with the user's unsaved edits
 * before drawing them. Day clicks toggle a value, or for the "has_sex" key open a popup, and each
 * edit is kept in two parallel lists. Saving sends those lists through SymptomSaveTask; a finished
 * save, or a save with no edits, ends in a three-way choice popup.
 */
package com.zenrenex.period;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.Symptom.SymptomType;
import com.zenrenex.period.net.SymptomSaveCallback;
import com.zenrenex.period.net.SymptomSaveTask;
import com.zenrenex.period.net.UserSymptomByMonthCallback;
import com.zenrenex.period.net.UserSymptomByMonthTask;
import com.zenrenex.period.util.DialogHelper;
import com.zenrenex.period.view.CalendarSymptomView;
import com.zenrenex.period.view.CellClickListener;
import com.zenrenex.period.view.Cell;
import com.zenrenex.period.view.PeriodCell;
import com.zenrenex.period.view.RepeatOptionsPopup;
import com.zenrenex.period.view.Refreshable;
import com.zenrenex.period.view.ThreeChoiceListener;
import com.zenrenex.period.view.ThreeChoicePopup;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class InputSymptomActivity extends BaseActivity
    implements UserSymptomByMonthCallback,
        SymptomSaveCallback, ThreeChoiceListener, 
        CellClickListener, Refreshable{
	private ProgressBar progressBar;
	private SymptomType symptomType;
	
	/**
	 * Parallel lists of unsaved edits: the Integer at index i of selectedValues belongs to the
	 * Date at index i of selectedDates, and onCellClick updates an existing entry in place instead
	 * of adding a second one for the same day.
	 */
	ArrayList selectedDates = new ArrayList();
	ArrayList selectedValues = new ArrayList();

	/**
	 * True only for the "has_sex" key, which turns onCellClick from a toggle into a popup choice
	 * for empty days.
	 */
	private boolean hasSex;
	
    CalendarSymptomView calendarView;
    
    @Override
    protected void onCreate(Bundle icicle) {
    	super.onCreate(icicle);
		this.setContentView(R.layout.input_symptom);
		
		calendarView = (CalendarSymptomView) findViewById(R.id.id_input_symptom_calendar);
		calendarView.setDateSelectListener(this);
		calendarView.setMonthChangeListener(this);
		
		progressBar = (ProgressBar) findViewById(R.id.id_input_symptom_progressbar);
		
		symptomType = (SymptomType) getIntent().getSerializableExtra("symptom_index");
		// With no symptom type nothing can be loaded or saved, so the screen closes before the
		// title and calendar are set up.
		if (symptomType == null) {
		    finish();
		    return;
		}
		
		String title = getString(R.string.input_symptom_activity_title, 
		        symptomType.getName(this));
		// Titles of 26 characters or more call showTextTitle before the text is set.
		if (title.length() >= 26) {
		    showTextTitle();
	    }
		setTitle(title);
		setLeftIcon(R.drawable.title_close, R.drawable.title_button_bg);
		setRightIcon(R.drawable.title_save, R.drawable.title_button_bg);
		
		hasSex = symptomType.getSymptomKey().equals("has_sex");
		calendarView.setSymptomType(symptomType);
		loadSymptoms();
	}

	
	/**
	 * Requests the month the calendar currently shows; the answer comes through
	 * onUserSymptomsProgress and onUserSymptomsLoaded, and the bar stays visible until
	 * onUserSymptomsLoaded, onError or onNetworkError hides it.
	 */
	private void loadSymptoms() {
	    int month = this.calendarView.getMonth();
	    int year = calendarView.getYear();
	    
	    (new UserSymptomByMonthTask(this, year, month, this.symptomType.getSymptomKey(), this)).execute(); 
	    progressBar.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onBackPressed() {
	    exitWithResult();
	}
	
	private void exitWithResult() {
		trackEvent(2);
        finish();
	}
    
	private void showOptionsDialog() {
	    new ThreeChoicePopup(this, this).show(this);
	}

    /**
     * Clears both indicators, the loading bar and the progress dialog.
     */
    @Override
    public final void onError(int errorCode) {
    	trackEvent(-1);
        progressBar.setVisibility(View.GONE);
        hideProgressDialog();
    }
    
    @Override
    protected final void onSave() {
    	trackEvent(1);
    	// With no edits nothing is sent and the choice popup appears at once.
    	if (selectedDates.size() == 0) {
    		showOptionsDialog();
    	} else {
    		// toArray with typed empty arrays gives Date[] and Integer[] in list order, so dates
    		// and values stay paired by index.
    		showDialog(0);
    		(new SymptomSaveTask(this, this.symptomType.getSymptomKey(), 
    				(Date[])selectedDates.toArray(new Date[]{}),
    	                (Integer[])selectedValues.toArray(new Integer[]{}), this)).execute();
    	}
    }
    
    @Override
    public final void onSymptomsSaved() {
        try {
            dismissDialog(0);
        } catch (Exception e) {
        }
        showOptionsDialog();
    }
    
    @Override
    protected final void onNavigateBack() {
    	exitWithResult();
    }
    
    @Override
	public final void onChoice(ThreeChoicePopup popup, int index) {
	    // Index 0 opens RecordBodyActivity, 1 opens SymptomHistogramActivity and 2 only closes;
	    // each route finishes this screen, so unsaved edits are dropped.
	    popup.dismiss();
	    
	    if (index == 0) {
	    	MobclickAgent.onEvent(this, "new_record_symptom_pic");
	        Intent i = new Intent(this, RecordBodyActivity.class);
	        i.putExtra("symptom_index", this.symptomType);
	        startActivity(i);
	        finish();
	    } else if (index == 2) {
	    	trackEvent(3);
	        finish();
	    } else if (index == 1) {
	    	trackEvent(4);
	        Intent i = new Intent(this, SymptomHistogramActivity.class);
	        i.putExtra("symptom_index", this.symptomType);
	        startActivity(i);
	        finish();
	    }
    }
    
    /**
     * Builds one value per day of the shown month, loaded values first and then unsaved edits on
     * top, so a local edit wins for the same day: a loaded 1 on 5 March and an edit to 0 leave
     * data[4] = 0.
     */
    private void applyCalendarData(final int year, final int month, 
            final Date[] dates, final int[] values, final Period[] periods) {

    	// Results can still arrive after the screen starts closing; they are ignored then.
    	if (isFinishing()) {
    		return;
    	}
        // Results for a month no longer shown are dropped, so a slow load cannot paint over the
        // current month.
        if (!(calendarView.getYear() == year 
                && calendarView.getMonth() == month)) {
            return;
        }
        
    	calendarView.setPeriods(periods);
    	
        int[] data = new int[calendarView.getDaysInMonth()];
        
        Calendar c = Calendar.getInstance();

        for (int i = 0; i < dates.length; i++) {
            Date date = dates[i];
            int value = values[i];
            
            c.setTime(date);
            
            // Days are 1-based and the array is 0-based, so day 1 goes to index 0.
            data[c.get(Calendar.DAY_OF_MONTH) - 1] = value;
        }
        
        for (int i = 0; i < selectedDates.size(); i++) {
        	 Date date = (Date)selectedDates.get(i);
             int value = (Integer)selectedValues.get(i);
             
             c.setTime(date);
             
             // Edits from other months stay in the lists but are skipped for this month.
             if (c.get(Calendar.YEAR) != year
            		 || c.get(Calendar.MONTH) != month) {
            	 continue;
             }
             data[c.get(Calendar.DAY_OF_MONTH) - 1] = value;

        }
        
        calendarView.setSymptomCounts(data);
    }
    
    @Override
    public final void onNetworkError() {
        progressBar.setVisibility(View.GONE);
        hideProgressDialog();
    }
    
    /**
     * Partial results are drawn as they arrive; the progress bar is left for onUserSymptomsLoaded
     * to hide.
     */
    @Override
    public final void onUserSymptomsProgress(int year, int month, 
            Date[] dates, int[] values, Period[] periods) {
        applyCalendarData(year, month, dates, values, periods);
    }
    
    @Override
    public final void onUserSymptomsLoaded(int year, int month, 
            Date[] dates, int[] values, Period[] periods) {
        progressBar.setVisibility(View.GONE);
        applyCalendarData(year, month, dates, values, periods);
    }

    @Override
    public final void onCellClick(Cell cell) {
    	// A PeriodCell of type Unknow cannot be marked.
    	if (cell instanceof PeriodCell 
    			&& Period.Type.Unknow == ((PeriodCell)cell).getType()) {
    		Toast.makeText(this, R.string.input_symptom_activity_cannot_set, 
    				Toast.LENGTH_LONG).show();
    		return;
    	}
    	int y = cell.getYear(), m = cell.getMonth(), d = cell.getDay();
        // GregorianCalendar with year, zero-based month and day gives local midnight, so a repeat
        // click on the same day yields an equal Date and indexOf finds its earlier entry.
        Calendar c = new GregorianCalendar(y, m, d);
        
        Date selectedDate = c.getTime();
        
        Date currentDate = new Date();
        
        // Future days are refused; today passes because its midnight is not after the current
        // time.
        if (selectedDate.after(currentDate)) {
            Toast.makeText(this, R.string.input_symptom_activity_futures, Toast.LENGTH_LONG).show();
            return;
        }
        
        int selectIndex = selectedDates.indexOf(selectedDate);
        
        int[] values = calendarView.getSymptomCounts();
        int value = 0;
        if (hasSex) {
            // 记录性行为，单选结构
            if (values[d - 1] > 0) {
                // 已经有记录了，直接删除
                values[d - 1] = 0;
                // Clearing is kept as an explicit 0 edit rather than a removed entry, so the 0 is
                // sent on save and overrides the loaded value when the month is redrawn.
                value = 0;
                
                calendarView.setSymptomCounts(values);
                
                if (selectIndex == -1) {
                	selectedDates.add(selectedDate);
                	selectedValues.add(value);
                } else {
                	selectedValues.set(selectIndex, value);
                }
                
            } else {
                // 否则，显示记录通用选择框
                String dateText = getString(R.string.input_symptom_activity_date,
                        DialogHelper.getStringArrayItem(this, m), d);
                // Picking a value is left to SymptomSelectListener2, which gets the date and the
                // day number; this method records nothing on this path.
                new RepeatOptionsPopup(this, dateText,
                        new SymptomSelectListener2(this, selectedDate, d)).show(this);
            }
        } else {
            // 否则，普通多选记录
            if (values[d - 1] > 0) {
                // Plain symptoms toggle: any positive value becomes 0 and an empty day becomes 1.
                value = 0;
            } else {
                value = 1;
            }
            values[d - 1] = value;
            
            calendarView.setSymptomCounts(values);
            
            if (selectIndex == -1) {
	        	selectedDates.add(selectedDate);
	        	selectedValues.add(value);
	        } else {
	        	selectedValues.set(selectIndex, value);
	        }
        }
    }
    
    @Override
    public final void refresh() {
        // Unsaved edits survive a reload because they live in the selection lists and are laid
        // over the new data.
        loadSymptoms();
    }
}
