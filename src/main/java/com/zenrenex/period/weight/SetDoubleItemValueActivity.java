/*
 * Collects one measurement, named by the intent's type extra, as a whole part and a decimal part.
 * Each part is shown on a button that opens a DualWheelDialog. Saving stores the value locally for
 * the types bone, fat and water. It then uploads the value with today's date as a one-element JSON
 * array through RecordUploadTask. A successful upload opens a TwoChoicePopup and a failed one
 * shows a toast.
 */
package com.zenrenex.period.weight;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrenex.period.BaseActivity;
import com.zenrenex.period.R;
import com.zenrenex.period.view.TwoChoicePopup;

import java.math.BigDecimal;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetDoubleItemValueActivity extends BaseActivity implements
		RecordUploadCallback {
	private TextView messageText;
	private TextView infoLink;
	/**
	 * Range from the intent extras value_min and value_max (defaults 0 and 100), handed to the
	 * wheel dialog.
	 */
	private int minValue;
	Button integerButton;
	Button decimalButton;
	/**
	 * The intent's initValue rounded to one decimal place; the buttons still start at "0".
	 */
	float initialValue;
	private int maxValue;
	private String text;
	String type;
	String title;
	/**
	 * Today as year-month-day without padding, so month 3 day 5 gives "<year>-3-5". It is sent as
	 * the record's date.
	 */
	String date = "";
	String token = null;
	TextView dateLabel;
	com.zenrenex.period.view.DatePickDialog dialog;

	@Override
	public final void onError(int code) {
		Toast.makeText(this, getString(R.string.upload_fail), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Ignores the reply contents: any successful callback opens the popup, whose choice
	 * DoubleValueMenuListener handles.
	 */
	@Override
	public final void onRecordsLoaded(String[] item) {
		new TwoChoicePopup(this, R.string.reminder_dont_weight_title, R.string.reminder_dont_weight_message, R.string.no_reminder,
				new DoubleValueMenuListener(this)).show(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weight_set_value_double_layout);
		token = getIntent().getStringExtra("token");
		if (token == null) {
			token = "user:login:TOKEN_PLACEHOLDER";
		}
		messageText = (TextView) findViewById(R.id.weight_double_item_tip_textView);
		integerButton = (Button) findViewById(R.id.weight_double_integer_button);
		decimalButton = (Button) findViewById(R.id.weight_double_decima_button);
		dateLabel = (TextView) findViewById(R.id.double_weight_date);
		infoLink = (TextView) findViewById(R.id.double_weight_info_link);
		infoLink.setOnClickListener(new DoubleValueClickListener(this));
		Intent serveData = getIntent();
		title = serveData.getStringExtra("title");
		text = serveData.getStringExtra("text");
		maxValue = serveData.getIntExtra("value_max", 100);
		minValue = serveData.getIntExtra("value_min", 0);
		type = serveData.getStringExtra("type");
		// The default uses integer division, so the default range gives (100 + 0) / 2 = 50.
		initialValue = serveData.getFloatExtra("initValue", (maxValue + minValue) / 2);
		// new BigDecimal(float) holds the float's exact binary value, and HALF_UP then rounds it,
		// so 52.37 becomes 52.4.
		BigDecimal dataValue = new BigDecimal(initialValue);
		dataValue = dataValue.setScale(1, BigDecimal.ROUND_HALF_UP); // 保留1位 初始化
		initialValue = dataValue.floatValue();
		messageText.setText(text);
		integerButton.setText("0");
		decimalButton.setText("0");
		setTitle(getString(R.string.settings) + title);
		setLeftIcon(R.drawable.titlebar_close_bg, R.drawable.titlebar_press_bg);
		setRightIcon(R.drawable.titlebar_ok_bg, R.drawable.titlebar_press_bg);
		// 弹出对话选择对话框
		picker = new DualWheelDialog(this, title, minValue, maxValue, new DoubleValueChangeListener(this));
		integerButton.setOnClickListener(new DoubleValueIntegerClickListener(this));
		decimalButton.setOnClickListener(new DoubleValueDecimalClickListener(this));
		dateLabel.setText(String.format(getString(R.string.weight_input_current_datetime), new Date(System.currentTimeMillis()).getYear() + 1900,
				new Date(System.currentTimeMillis()).getMonth() + 1, new Date(System.currentTimeMillis()).getDate()));
		date = "" + (new Date(System.currentTimeMillis()).getYear() + 1900) + "-" + (new Date(System.currentTimeMillis()).getMonth() + 1) + "-"
				+ new Date(System.currentTimeMillis()).getDate();
	}

	DualWheelDialog picker;

	@Override
	protected final void onSave() {
		super.onSave();
		// Both buttons still reading "0" counts as no entry: only a toast appears, and nothing is
		// stored or uploaded.
		if ("0".equals(integerButton.getText().toString()) && "0".equals(decimalButton.getText().toString())) {
			Toast.makeText(SetDoubleItemValueActivity.this, R.string.settings_but_error_tip, Toast.LENGTH_SHORT).show();
		} else {

			SharedPreferences preferences = getSharedPreferences("remind_setting", MODE_PRIVATE); // 存入到本地
			// type must not be null here. Any type other than bone, fat or water skips local
			// storage but is still uploaded.
			if (type.equalsIgnoreCase("bone")) {
				preferences.edit()
						.putFloat("weight_bone_value",
								Float.parseFloat(integerButton.getText().toString() + "." + decimalButton.getText().toString())).commit();
			} else if (type.equalsIgnoreCase("fat")) {
				preferences.edit()
						.putFloat("weight_fat_value",
								Float.parseFloat(integerButton.getText().toString() + "." + decimalButton.getText().toString())).commit();
			} else if (type.equalsIgnoreCase("water")) {
				preferences.edit()
						.putFloat("weight_water_value",
								Float.parseFloat(integerButton.getText().toString() + "." + decimalButton.getText().toString())).commit();
			}
			// 传送到服务端
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("type", type);
				jsonObject.put("date", date);
				// The value is rebuilt from the two button texts, so "52" and "4" give 52.4. Texts
				// that do not form a number make parseFloat throw.
				jsonObject.put("value", Float.parseFloat(integerButton.getText().toString() + "." + decimalButton.getText().toString()));
				jsonArray.put(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This three-argument task carries the record JSON rather than a month query, and its
			// result arrives in onRecordsLoaded or onError.
			new RecordUploadTask(token, jsonArray.toString(), this).execute();
		}
	}

	@Override
	protected final void onNavigateBack() {
		super.onNavigateBack();
		onBackPressed();
	}
}
