/*
 * Records a cervical-mucus symptom for the current day. onCreate shows today's date and builds a
 * five-item symptom list. It then starts an OvulationSyncTask that loads the stored value. onSave
 * sends the first selected symptom through the same task in upload mode. Both tasks report to
 * onResult, which hides the loading layout and then updates the selection or reports the save.
 * After a successful save, a two-choice popup either closes this screen or opens the chart.
 */
package com.zenrenex.period.ovulation;

import android.content.Intent;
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
import com.zenrenex.period.view.LinearListLayout;
import com.zenrenex.period.view.ListAdapterBase;
import com.zenrenex.period.view.TwoChoiceListener;
import com.zenrenex.period.view.TwoChoicePopup;

import java.util.Calendar;
import java.util.Date;

public class NeckActivity
  extends BaseActivity
  implements OvulationResultCallback, TwoChoiceListener
{
  TextView dateLabel = null;
  private Button confirmButton = null;
  /**
   * Shared with the date listener. After onCreate it is back at the current date.
   */
  Calendar calendar = null;
  /**
   * minDate is two years before the current date, and maxDate is the current date, both taken in
   * onCreate.
   */
  Date minDate = null;
  Date maxDate = null;
  /**
   * symptomNames, symptomLabelIds and selected are parallel arrays of length 5. Index i means the
   * same symptom in each.
   */
  int[] symptomLabelIds = new int[0];
  boolean[] selected = new boolean[0];
  String token = null;
  private LinearLayout container = null;
  private String[] symptomNames = null;
  ListAdapterBase adapter = null;
  
  @Override
  public final void onChoice(TwoChoicePopup popup, int choiceIndex)
  {
    // Choice 0 only closes. Any other index opens the symptom chart first.
    if (choiceIndex == 0)
    {
      finish();
    }
    else
    {
      startActivity(new Intent(this, OvulationSymptomChartActivity.class));
      finish();
    }
  }
  
  @Override
  public final void onResult(String[] results, boolean uploadMode)
  {
    // The loading layout is hidden for both load and save results.
    this.container.setVisibility(View.GONE);
    if (!uploadMode)
    {
      // Result of loading the stored symptom: select it in the list
      if (results != null)
      {
        // The bound of 5 matches the arrays. A stored value that equals none of the names leaves
        // every item unselected.
        for (int i = 0; i < 5; i++)
        {
          this.selected[i] = false;
          if (results[0].equals(this.symptomNames[i])) {
            this.selected[i] = true;
          }
        }
        this.adapter.notifyDataSetChanged();
        return;
      }
      // A null load result clears all selections.
      for (int i = 0; i < 5; i++) {
        this.selected[i] = false;
      }
      this.adapter.notifyDataSetChanged();
      return;
    }
    if (results != null)
    {
      // On save, a non-null result means success.
      Toast.makeText(this, StringIds.saveSucceeded, Toast.LENGTH_SHORT).show();
      new TwoChoicePopup(this, StringIds.savedPromptText, StringIds.savedPromptFirstOption, StringIds.savedPromptSecondOption, this).show(this);
    }
    else
    {
      Toast.makeText(this, StringIds.saveFailed, Toast.LENGTH_SHORT).show();
    }
  }
  
  @Override
  protected final void onSave()
  {
    super.onSave();
    // Find the first selected symptom, -1 if none
    int i = 0;
    while (true)
    {
      if (i >= 5)
      {
        i = -1;
        break;
      }
      if (this.selected[i]) {
        break;
      }
      i++;
    }
    // Only one symptom is uploaded: the selected one with the lowest index.
    if (i != -1)
    {
      // The date is year-month-day without zero padding. Calendar's month starts at 0, so March
      // becomes 3. The final true puts the task in upload mode, and its result comes back to
      // onResult.
      OvulationSyncTask task = new OvulationSyncTask(this.token, "neck", String.format("%d-%d-%d", new Object[] { Integer.valueOf(this.calendar.get(Calendar.YEAR)), Integer.valueOf(1 + this.calendar.get(Calendar.MONTH)), Integer.valueOf(this.calendar.get(Calendar.DAY_OF_MONTH)) }), this.symptomNames[i], "", this, true);
      task.execute(new String[0]);
    }
    else
    {
      Toast.makeText(this, StringIds.noSymptomSelected, Toast.LENGTH_SHORT).show();
    }
  }
  
  @Override
  protected final void onNavigateBack()
  {
    super.onNavigateBack();
    finish();
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    Intent intent = getIntent();
    this.token = intent.getStringExtra("token");
    // Without a "token" extra, a fixed fallback string is used.
    if (this.token == null) {
      this.token = "user:login:TOKEN_PLACEHOLDER";
    }
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.neckLayout);
    setTitle(getString(StringIds.neckTitle));
    setLeftIcon(DrawableIds.closeButtonIcon, DrawableIds.titleButtonBackground);
    setRightIcon(DrawableIds.saveButtonIcon, DrawableIds.titleButtonBackground);
    // This loading layout is hidden again in onResult once a task reports.
    this.container = ((LinearLayout)findViewById(ViewIds.loadingLayout));
    this.calendar = Calendar.getInstance();
    this.dateLabel = ((TextView)findViewById(ViewIds.dateText));
    this.dateLabel.setText(getString(StringIds.dateLabelFormat, new Object[] { Integer.valueOf(this.calendar.get(Calendar.YEAR)), Integer.valueOf(1 + this.calendar.get(Calendar.MONTH)), Integer.valueOf(this.calendar.get(Calendar.DAY_OF_MONTH)) }));
    // The calendar moves back two years for minDate, then forward two for maxDate. A leap day
    // comes back as the day before it, because the round trip passes through a non-leap year.
    this.calendar.add(Calendar.YEAR, -2);
    this.minDate = this.calendar.getTime();
    this.calendar.add(Calendar.YEAR, 2);
    this.maxDate = this.calendar.getTime();
    this.confirmButton = ((Button)findViewById(ViewIds.dateButton));
    this.confirmButton.setOnClickListener(new NeckDateClickListener(this));
    this.symptomNames = new String[] { "Dry", "Sticky", "Creamy", "Watery", "Egg White" };
    this.selected = new boolean[5];
    this.symptomLabelIds = new int[] { StringIds.neckDry, StringIds.neckSticky, StringIds.neckCreamy, StringIds.neckWatery, StringIds.neckEggWhite };
    LinearListLayout symptomList = (LinearListLayout)findViewById(ViewIds.symptomList);
    this.adapter = new NeckAdapter(this);
    symptomList.setAdapter(this.adapter);
    symptomList.setItemClickListener(new NeckItemSelectListener(this));
    // A null value and false request a load of the stored symptom for the calendar's date. The
    // answer arrives in onResult with uploadMode false.
    OvulationSyncTask task = new OvulationSyncTask(this.token, "neck", String.format("%d-%d-%d", new Object[] { Integer.valueOf(this.calendar.get(Calendar.YEAR)), Integer.valueOf(1 + this.calendar.get(Calendar.MONTH)), Integer.valueOf(this.calendar.get(Calendar.DAY_OF_MONTH)) }), null, "", this, false);
    task.execute(new String[0]);
  }
}
