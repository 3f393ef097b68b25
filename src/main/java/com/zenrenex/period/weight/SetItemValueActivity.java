/*
 * Lets the user pick one integer value for a record type named in the launching intent, then saves
 * it locally and uploads it. onCreate reads the type, title, text and range from the intent. It
 * stamps today's date and builds either a number dialog or a range wheel, and the picker and
 * confirm listeners share this activity's fields. onSave stores the value under a per-type
 * preferences key and passes a one-element JSON array to RecordUploadTask. The task's callback
 * then shows a chart choice popup on success or a toast on error.
 */
package com.zenrenex.period.weight;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrenex.period.BaseActivity;
import com.zenrenex.period.DrawableIds;
import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.StringIds;
import com.zenrenex.period.ViewIds;
import com.zenrenex.period.view.DatePickDialog;
import com.zenrenex.period.view.RangeWheelPopup;
import com.zenrenex.period.view.TwoChoicePopup;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetItemValueActivity extends BaseActivity implements RecordUploadCallback {

  /**
   * Bounds of the pickable range, read from the intent in onCreate with defaults 0 and 100.
   */
  private int minValue;
  private int maxValue;

  private String text;

  Button valueView;

  TextView dateView;

  String date;

  DatePickDialog pickerView;

  RangeWheelPopup wheelView;
  
  NumberPickerDialog bigWheel;

  String type;

  /**
   * Defaults to the midpoint of the range by integer division: min 0 and max 100 give 50, min 0
   * and max 5 give 2.
   */
  int initValue;

  String title;

  boolean useBigWheel = false;
  
  private TextView messageView;

  String token = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.itemValueLayout);

    Intent intent = getIntent();
    // The token goes with each upload from onSave; a fixed token string is used when the intent
    // carries none.
    token = intent.getStringExtra("token");
    if(token == null) {
    	token="user:login:TOKEN_PLACEHOLDER";
    }
    messageView = findViewById(ViewIds.messageViewId);
    valueView = findViewById(ViewIds.valueViewId);
    dateView = findViewById(ViewIds.dateViewId);
    clickView = findViewById(ViewIds.clickViewId);
    clickView.setOnClickListener(new ItemValuePickerClickListener(this));
    title = intent.getStringExtra("title");
    text = intent.getStringExtra("text");
    maxValue = intent.getIntExtra("value_max", 100);
    minValue = intent.getIntExtra("value_min", 0);
    initValue = intent.getIntExtra("initValue", (maxValue + minValue) / 2);
    type = intent.getStringExtra("type");
    // Load data
    messageView.setText(text);
    // "0" marks an unset value: onSave refuses to save while the button still shows it, so a pick
    // must replace it first.
    valueView.setText("0");
    // Top bar
    setTitle(getString(StringIds.titlePrefix) + title);
    setLeftIcon(DrawableIds.leftIcon, DrawableIds.iconBackground);
    setRightIcon(DrawableIds.rightIcon, DrawableIds.iconBackground);
    // Value picker: a number dialog for large ranges, a wheel otherwise
    if(maxValue > 1000) {
      useBigWheel = true;
      bigWheel = new NumberPickerDialog(this, title, new IntValueTextListener(this));
    } else {    
      useBigWheel = false;
      wheelView = new RangeWheelPopup(this, title, minValue, maxValue, new PickerValueTextListener(this));
    }
    valueView.setOnClickListener(new ConfirmClickListener(this));
    // Date.getYear counts from 1900 and getMonth from 0, hence the +1900 and +1, so January gives
    // month 1. The shown text follows the dateFormat resource, while date holds the unpadded
    // year-month-day string sent in the upload.
    dateView.setText(String.format(getString(StringIds.dateFormat), new Date(System.currentTimeMillis()).getYear() + 1900,
            new Date(System.currentTimeMillis()).getMonth() + 1, new Date(System.currentTimeMillis()).getDate()));
    date = new Date(System.currentTimeMillis()).getYear() + 1900 + "-"
        + (new Date(System.currentTimeMillis()).getMonth() + 1) + "-"
        + new Date(System.currentTimeMillis()).getDate();

  }

  private TextView clickView;
  
  @Override
  protected final void onSave() {
    super.onSave();
    if("0".equals(valueView.getText().toString())) {
      Toast.makeText(this, StringIds.emptyValueMessage, Toast.LENGTH_SHORT).show();
    } else {
      SharedPreferences sp = getSharedPreferences("remind_setting", Activity.MODE_PRIVATE);
      // Only ifat, hot, mass and old have a local key; any other type skips the local store but is
      // still uploaded. Integer.parseInt throws on text that is not a whole number.
      if (type.equalsIgnoreCase("ifat")) {
        sp.edit().putInt("weight_ifat_value", Integer.parseInt(valueView.getText().toString()))
            .commit();
      } else if (type.equalsIgnoreCase("hot")) {
        sp.edit().putInt("weight_hot_value", Integer.parseInt(valueView.getText().toString()))
            .commit();
      } else if (type.equalsIgnoreCase("mass")) {
        sp.edit().putInt("weight_mass_value", Integer.parseInt(valueView.getText().toString()))
            .commit();
      } else if (type.equalsIgnoreCase("old")) {
        sp.edit().putInt("weight_old_value", Integer.parseInt(valueView.getText().toString()))
            .commit();
      }
      // upload
      JSONArray array = new JSONArray();
      JSONObject main = new JSONObject();
      try {
        main.put("type", type);
        main.put("date", date);
        main.put("value", Integer.parseInt(valueView.getText().toString()));
        array.put(main);
      } catch (JSONException e) {
        e.printStackTrace();
      }

      // The upload runs asynchronously, and its result comes back through onRecordsLoaded or
      // onError on this activity.
      RecordUploadTask task = new RecordUploadTask(token, array.toString(), this);
      task.execute();
    }
  }

  /**
   * Runs after a successful upload. The returned data is ignored, and the user is offered a
   * two-way choice handled by ChartNavigationListener.
   */
  @Override
  public final void onRecordsLoaded(String[] data) {
    // Create dialog
    // no need to handle data here.
    new TwoChoicePopup(this, StringIds.choiceTitle, StringIds.firstChoice,
        StringIds.secondChoice, new ChartNavigationListener(this)).show(this);
  }

  @Override
  public final void onError(int code) {
    // Every error code gives the same generic toast.
    Toast.makeText(this, getString(StringIds.errorMessage), Toast.LENGTH_SHORT).show();
  }

  /**
   * The top bar's back icon acts like the system back button.
   */
  @Override
  protected final void onNavigateBack() {
    super.onNavigateBack();
    onBackPressed();
  }
  
  @Override
  protected void onStop() {
    // Finishing in onStop ends the activity once it leaves the screen, so it is not kept for a
    // later return.
    super.onStop(); 
    finish();
  }
}
