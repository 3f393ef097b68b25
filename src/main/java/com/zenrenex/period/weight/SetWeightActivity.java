/*
 * Records a weight, waistline or hipline value with one decimal place in either of two units.
 * onCreate reads the labels, range and type from the intent, restores the last unit from
 * preferences and wires the unit buttons, date trigger and value fields to listeners. Each unit
 * button carries an "on" or "off" tag, which convertValue, selectUnit and onSave read to learn the
 * shown unit. onSave stores the value and unit choice, converts right-unit values to kg or cm, and
 * uploads them through RecordUploadTask.
 */
package com.zenrenex.period.weight;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrenex.period.BaseActivity;
import com.zenrenex.period.DrawableIds;
import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.StringIds;
import com.zenrenex.period.ViewIds;
import com.zenrenex.period.view.DatePickDialog;
import com.zenrenex.period.view.TwoChoicePopup;

import java.math.BigDecimal;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetWeightActivity extends BaseActivity implements RecordUploadCallback {

  /**
   * Definitions
   */
  private String title;

  /**
   * These defaults are replaced in onCreate by the intent's min and max, which themselves default
   * to 0 and 100.
   */
  private int minValue = 20;

  private int maxValue = 400;

  /**
   * Properties
   */

  private TextView tipView;

  Button leftButton;

  Button rightButton;

  TextView integerView;

  TextView decimalView;

  TextView dateView;

  String date;

  private TextView pickerTrigger;

  DualWheelDialog wheelPicker;

  DatePickDialog valuePicker;

  String initValue = "";

  /**
   * Holds the value after a unit switch, as the text form of the converted float.
   */
  String valueText;

  /**
   * Variables
   */
  private float poundsPerKg = 2.2046225f;

  /**
   * kgPerPound and cmPerInch turn lb and inch into kg and cm; poundsPerKg and inchPerCm convert
   * back.
   */
  private float kgPerPound = 0.4535924f;

  private float cmPerInch = 2.54f;

  private float inchPerCm = 0.3937008f;

  String type = "";

  String token = null;

  /**
   * Converts a value into the unit whose button is tagged "on", taking it to be in the other unit.
   * The left button means kg or cm, so 150 lb becomes 150 × 0.4535924 = 68.03886, rounded half up
   * to 68.0. With the right button on, 68.0 kg becomes 149.9 lb. Types other than weight,
   * waistline and hipline are only rounded. Float.parseFloat throws on text that is not a number.
   */
  float convertValue(String value, String type) {
    float temp = Float.parseFloat(value);
    if (type.equalsIgnoreCase("weight")) {
      if (leftButton.getTag().toString().equalsIgnoreCase("on")) { // kg
        temp = temp * kgPerPound;
      } else { // lb
        temp = temp * poundsPerKg;
      }
    } else if (type.equalsIgnoreCase("hipline") || type.equalsIgnoreCase("waistline")) {
      if (leftButton.getTag().toString().equalsIgnoreCase("on")) { // cm
        temp = temp * cmPerInch;
      } else { // inch
        temp = temp * inchPerCm;
      }
    }
    // one decimal
    BigDecimal bd = new BigDecimal(temp).setScale(1, BigDecimal.ROUND_HALF_UP);
    return bd.floatValue();
  }

  /**
   * Marks the given unit button as selected and converts the shown value to that unit.
   */
  void selectUnit(View view) {
    // Both buttons are cleared before the tapped one is marked, so exactly one carries "on" when
    // convertValue reads the tags.
    leftButton.setBackgroundResource(DrawableIds.unselectedBackground);
    leftButton.setTag("off");
    rightButton.setBackgroundResource(DrawableIds.unselectedBackground);
    rightButton.setTag("off");
    ((Button) view).setBackgroundResource(DrawableIds.selectedBackground);
    ((Button) view).setTag("on");
    // The value is rebuilt from the two fields, e.g. "68" and "0" give "68.0", then converted and
    // split back by showValue.
    valueText = integerView.getText().toString() + "." + decimalView.getText().toString();
    valueText = String.valueOf(convertValue(valueText, type));
    showValue(valueText);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.weightLayout);

    Intent intent = getIntent();
    // The token goes with each upload from onSave; a fixed token string is used when the intent
    // carries none.
    token = intent.getStringExtra("token");
    if(token == null) {
    	token="user:login:TOKEN_PLACEHOLDER";
    }
    title = intent.getStringExtra("title");
    String button1 = intent.getStringExtra("button1");
    String button2 = intent.getStringExtra("button2");
    String tip = intent.getStringExtra("input_tip");
    // The intent's min and max bound the DualWheelDialog built below.
    minValue = intent.getIntExtra("min", 0);
    maxValue = intent.getIntExtra("max", 100);
    initValue = intent.getStringExtra("initValue");
    type = intent.getStringExtra("type");

    // Top bar
    setTitle(getString(StringIds.titlePrefix) + title);
    setLeftIcon(DrawableIds.leftIcon, DrawableIds.iconBackground);
    setRightIcon(DrawableIds.rightIcon, DrawableIds.iconBackground);

    leftButton = findViewById(ViewIds.leftButtonId);
    rightButton = findViewById(ViewIds.rightButtonId);
    tipView = findViewById(ViewIds.tipViewId);

    leftButton.setText(button1);
    rightButton.setText(button2);
    tipView.setText(tip);

    leftButton.setOnClickListener(new WeightFirstToggleListener(this));
    rightButton.setOnClickListener(new WeightSecondToggleListener(this));
    integerView = findViewById(ViewIds.integerViewId);
    decimalView = findViewById(ViewIds.decimalViewId);
    // Date picker
    dateView = findViewById(ViewIds.dateViewId);
    pickerTrigger = findViewById(ViewIds.pickerTriggerId);
    // getYear counts years since 1900 and getMonth is zero-based. date keeps the unpadded
    // year-month-day string that onSave uploads.
    dateView.setText(String.format(getString(StringIds.dateFormat), new Date(System.currentTimeMillis()).getYear() + 1900,
        new Date(System.currentTimeMillis()).getMonth() + 1, new Date(System.currentTimeMillis()).getDate()));
    date = new Date(System.currentTimeMillis()).getYear() + 1900 + "-"
        + (new Date(System.currentTimeMillis()).getMonth() + 1) + "-"
        + new Date(System.currentTimeMillis()).getDate();
    pickerTrigger.setOnClickListener(new WeightDateClickListener(this));

    wheelPicker = new DualWheelDialog(this, title, minValue, maxValue, new WeightValuesListener(
        this));

    integerView.setOnClickListener(new WeightIntegerClickListener(this));
    decimalView.setOnClickListener(new WeightDecimalClickListener(this));

    // Each type remembers its unit under its own flag, and a missing flag defaults to true, which
    // selects the left button. Tags are set here only for weight, waistline and hipline.
    SharedPreferences sp = getSharedPreferences("remind_setting", Activity.MODE_PRIVATE);
    if (type.equalsIgnoreCase("weight")) {
      if (sp.getBoolean("last_weight_flag", true)) {
        leftButton.setBackgroundResource(DrawableIds.selectedBackground);
        leftButton.setTag("on");
        rightButton.setBackgroundResource(DrawableIds.unselectedBackground);
        rightButton.setTag("off");
      } else {
        leftButton.setBackgroundResource(DrawableIds.unselectedBackground);
        leftButton.setTag("off");
        rightButton.setBackgroundResource(DrawableIds.selectedBackground);
        rightButton.setTag("on");
      }
    } else if (type.equalsIgnoreCase("waistline")) {
      if (sp.getBoolean("last_waist_flag", true)) {
        leftButton.setBackgroundResource(DrawableIds.selectedBackground);
        leftButton.setTag("on");
        rightButton.setBackgroundResource(DrawableIds.unselectedBackground);
        rightButton.setTag("off");
      } else {
        leftButton.setBackgroundResource(DrawableIds.unselectedBackground);
        leftButton.setTag("off");
        rightButton.setBackgroundResource(DrawableIds.selectedBackground);
        rightButton.setTag("on");
      }
    } else if (type.equalsIgnoreCase("hipline")) {
      if (sp.getBoolean("last_hip_flag", true)) {
        leftButton.setBackgroundResource(DrawableIds.selectedBackground);
        leftButton.setTag("on");
        rightButton.setBackgroundResource(DrawableIds.unselectedBackground);
        rightButton.setTag("off");
      } else {
        leftButton.setBackgroundResource(DrawableIds.unselectedBackground);
        leftButton.setTag("off");
        rightButton.setBackgroundResource(DrawableIds.selectedBackground);
        rightButton.setTag("on");
      }
    }

    showValue("0");
  }

  /**
   * Splits at the first dot, so "68.0" puts "68" and "0" into the two fields. A value without a
   * dot changes only the integer field and leaves the decimal field as it was.
   */
  private void showValue(String value) {
    if (value.indexOf(".") == -1) {
      integerView.setText(value);
    } else {
      integerView.setText(value.substring(0, (value.indexOf("."))));
      decimalView.setText(value.substring(value.indexOf(".") + 1, value.length()));
    }
  }

  /**
   * Runs after a successful upload. The returned data is ignored, and a two-choice popup is shown,
   * handled by ChartTypeMenuListener.
   */
  @Override
  public final void onRecordsLoaded(String[] data) {
    // Create dialog
    // no need to handle data here.
    new TwoChoicePopup(this, StringIds.choiceTitle, StringIds.firstChoice,
        StringIds.secondChoice, new ChartTypeMenuListener(this)).show(this);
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
  protected final void onSave() {
    super.onSave();
    // The value counts as unset only when both parts read "0"; "0.5" passes the check.
    if ("0".equals(integerView.getText().toString()) && "0".equals(decimalView.getText().toString())) {
      Toast.makeText(this, StringIds.emptyValueMessage, Toast.LENGTH_SHORT).show();
    } else {
      SharedPreferences sp = getSharedPreferences("remind_setting", Activity.MODE_PRIVATE);
      // Weight is stored in kg, as BmiActivity stores it and as the submit listeners read it back
      // as initValue; waistline and hipline are stored in the unit that is selected.
      if (type.equalsIgnoreCase("weight")) {
        float shown = Float.parseFloat(integerView.getText().toString() + "."
            + decimalView.getText().toString());
        sp.edit()
            .putFloat("weight_weight_value", rightButton.getTag().toString().equalsIgnoreCase("on")
                ? WeightDataParser.poundsToKilograms(shown) : shown).commit();
      } else if (type.equalsIgnoreCase("waistline")) {
        sp.edit()
            .putFloat("weight_waistline_value",
                Float.parseFloat(integerView.getText().toString() + "."
                    + decimalView.getText().toString())).commit();
      } else if (type.equalsIgnoreCase("hipline")) {
        sp.edit()
            .putFloat("weight_hipline_value",
                Float.parseFloat(integerView.getText().toString() + "."
                    + decimalView.getText().toString())).commit();
      }
      sp = getSharedPreferences("remind_setting", Activity.MODE_PRIVATE);
      // The left button means kg or cm. Its state is saved per type, so onCreate preselects the
      // same unit next time.
      if (leftButton.getTag().toString().equalsIgnoreCase("on")) { // kg
        if (type.equalsIgnoreCase("weight")) {
          sp.edit().putBoolean("last_weight_flag", true).commit();
        } else if (type.equalsIgnoreCase("waistline")) {
          sp.edit().putBoolean("last_waist_flag", true).commit();
        } else if (type.equalsIgnoreCase("hipline")) {
          sp.edit().putBoolean("last_hip_flag", true).commit();
        }
      } else { // lb
        if (type.equalsIgnoreCase("weight")) {
          sp.edit().putBoolean("last_weight_flag", false).commit();
        } else if (type.equalsIgnoreCase("waistline")) {
          sp.edit().putBoolean("last_waist_flag", false).commit();
        } else if (type.equalsIgnoreCase("hipline")) {
          sp.edit().putBoolean("last_hip_flag", false).commit();
        }
      }

      // upload
      JSONArray array = new JSONArray();
      JSONObject main = new JSONObject();
      try {
        main.put("type", type);
        main.put("date", date);
        // For weight, waistline and hipline the uploaded value is in kg or cm. With the right
        // button on, 150 lb is sent as 68.0 and 30 inch as 76.2; otherwise the fields are sent as
        // shown.
        if (rightButton.getTag().toString().equalsIgnoreCase("on")) { // lb or inch, uploaded as kg or cm
          String value = integerView.getText().toString() + "." + decimalView.getText().toString();
          float temp = Float.parseFloat(value);
          if (type.equalsIgnoreCase("weight")) {
            temp = temp * kgPerPound;
          } else if (type.equalsIgnoreCase("waistline")) {
            temp = temp * cmPerInch;
          } else if (type.equalsIgnoreCase("hipline")) {
            temp = temp * cmPerInch;
          }
          main.put("value", new BigDecimal(temp).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
        } else { // kg or cm
          main.put(
              "value",
              Float.parseFloat(integerView.getText().toString() + "."
                  + decimalView.getText().toString()));
        }
        array.put(main);
      } catch (JSONException e) {
        e.printStackTrace();
      }

      // The upload runs asynchronously, and its result comes back through onRecordsLoaded or
      // onError.
      RecordUploadTask task = new RecordUploadTask(token, array.toString(), this);
      task.execute();
    }
  }

}
