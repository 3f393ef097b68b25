/*
 * Shows the BMI result for the data sent by BaseInfoActivity and uploads it. onCreate reads the
 * extras, converts pounds to kilograms when needed and feeds BMIView. It also writes a message
 * comparing the weight to a standard weight for the height. onSave sends height and weight records
 * with birthday and gender through RecordUploadTask. On status "0", onRecordsLoaded stores the
 * values and moves on to WeightManageActivity.
 */
package com.zenrenex.period.weight;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrenex.period.BaseActivity;
import com.zenrenex.period.R;
import com.zenrenex.period.data.LocalDataStore;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BmiActivity extends BaseActivity implements RecordUploadCallback {
	// 女性使用的区段
	private final float[] asianBoundaries = new float[] { 5, 15, 18.5f, 24, 29,
			34, 45, 55 };

	// 男性使用的区段
	private final float[] westernBoundaries = new float[] { 5, 15, 20, 25, 30,
			35, 45, 55 };

	/**
	 * Reference BMIs from which onCreate derives a standard weight for the given height.
	 */
	private final float maleBaseBmi = 24f;
	private final float femaleBaseBmi = 22f;
	private float heightCm;
	private float weightKg;
	private boolean isKG = true;
	private boolean isCM = true;
	private String gender;
	private int year = -1;
	private int month;
	private int day;

	@Override
	public final void onError(int errorCode) {
		try {
			dismissDialog(0);
		} catch (Exception e) {
		}
		Toast.makeText(this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onRecordsLoaded(String[] records) {
		try {
			dismissDialog(0);
		} catch (Exception e) {
		}
		// records[1] is read as the status: "0" saves and moves on, anything else only shows the
		// failure toast.
		if (records[1].equalsIgnoreCase("0")) {
			preferences = getSharedPreferences("remind_setting", MODE_PRIVATE);

			// 保存体重维护值
			preferences.edit().putBoolean("is_weight_first_flag", false).commit();
			// Clearing this flag in remind_setting makes ChartActivity skip its first-use server
			// check next time.
			preferences.edit().putFloat("weight_weight_value", weightKg)
					.commit();
			preferences.edit().putFloat("weight_height_value", heightCm)
					.commit();
			preferences.edit().putBoolean("last_weight_flag", isKG).commit();

			Intent intent = new Intent();
			intent.putExtra("token", LocalDataStore.getUserInfo(this).getToken());
			intent.setClass(this, WeightManageActivity.class);
			startActivity(intent);
			// Also closes the input screen; this needs BaseInfoActivity.instance to be set, so
			// this screen must be reached from it.
			BaseInfoActivity.instance.finish();
			finish();
		} else {
			Toast.makeText(this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
		}
	}

	private SharedPreferences preferences = null;

	@Override
	protected final void onSave() {
		super.onSave();
		showDialog(0);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		JSONArray jsonArray = new JSONArray();
		JSONObject obj = new JSONObject();
		try {
			obj.put("type", "height");
			// Both records carry today's date as yyyy-MM-dd; weightKg is already in kilograms
			// after onCreate.
			obj.put("date", formatter.format(new Date()));
			obj.put("value", heightCm);
			jsonArray.put(obj);

			JSONObject weightObj = new JSONObject();
			weightObj.put("type", "weight");
			weightObj.put("date", formatter.format(new Date()));
			weightObj.put("value", weightKg);
			jsonArray.put(weightObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This activity's callbacks dismiss dialog 0 when the task reports back.
		RecordUploadTask uploadTask =
				new RecordUploadTask(LocalDataStore.getUserInfo(this).getToken(),
						jsonArray.toString(), year, month, day, gender, this);
		uploadTask.execute(new String[0]);

	}

	@Override
	protected final void onNavigateBack() {
		super.onNavigateBack();
		onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bmi);
		setRightIcon(R.drawable.title_confirm, R.drawable.title_button_bg);
		setLeftIcon(R.drawable.title_back, R.drawable.title_button_bg);
		setTitle(getString(R.string.bmi_activity_title));
		Intent intent = getIntent();
		// These defaults apply only when an extra is missing.
		heightCm = intent.getFloatExtra("height", 176f);
		weightKg = intent.getFloatExtra("weight", 85f);
		year = intent.getIntExtra("year", 0);
		month = intent.getIntExtra("month", 0);
		day = intent.getIntExtra("day", 0);
		gender = intent.getStringExtra("sex");
		isKG = intent.getBooleanExtra("isKG", true);
		isCM = intent.getBooleanExtra("isCM", true);

		// The incoming weight is in pounds when isKG is false; from here on weightKg is always
		// kilograms.
		if (!isKG) {
			weightKg = WeightDataParser.poundsToKilograms(weightKg);
		}
		boolean isMale = "男".equalsIgnoreCase(gender);

		BMIView bmiView = (BMIView) findViewById(R.id.bmi_view);
		TextView bmiText = (TextView) findViewById(R.id.bmi_result_text);
		// BMI = 体重 ÷ 身高2（单位：千克/平方米）。公式中的体重的单位是千克， 身高的单位是米。
		float bmi = BMIView.computeBmi(weightKg, heightCm);
		bmiView.setBmi(isMale, bmi);
		// The reference BMI times height in metres squared; e.g. male at 176 cm gives 24 × 1.76² ≈
		// 74.3 kg.
		float standard =
				(isMale ? maleBaseBmi : femaleBaseBmi)
						* (heightCm / 100f) * (heightCm / 100f);
		final float[] boundaries = isMale ? westernBoundaries : asianBoundaries;
		int level;
		// The same search as BMIView: -1 for 5–15, 0 for 15–20, up to 5 when nothing matches.
		for (level = -1; level < 5 && !(boundaries[level + 1] <= bmi && bmi <= boundaries[level + 2]); level++) {
		}
		float value;
		String unit;
		if (isKG) {
			unit = getString(R.string.unit_kg);
			value = weightKg - standard;
		} else {
			unit = getString(R.string.unit_lb);
			// The difference is worked out in kilograms and converted only for display.
			value = WeightDataParser.kilogramsToPounds(weightKg - standard);

		}
		String heightValue;
		if (isCM) {
			heightValue = heightCm + getString(R.string.unit_cm);
		} else {
			// Whole feet come from the truncated centimetres; the remainder is rounded to the
			// nearest inch.
			int feet = (int) ((int) heightCm * 0.0328084f);
			int inches = (int) (WeightDataParser
					.centimetersToInches(heightCm - WeightDataParser.feetToCentimeters(feet)) + 0.5f);
			// A remainder that rounds up to 12 inches is carried into the feet, as the height picker does.
			if (inches >= 12) {
				feet += inches / 12;
				inches = inches % 12;
			}
			heightValue = feet + getString(R.string.unit_ft) + " " + inches + getString(R.string.unit_in);
		}
		BigDecimal b = new BigDecimal(value);
		// Rounded half-up to one decimal; 85 kg against 74.34 gives 10.66, shown as 10.7.
		float f = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
		// This branch follows the standard weight, not the BMI level, so any weight above it shows
		// the over message. Otherwise only levels -1, 0 and 1 set text, and other levels leave the
		// view's existing text.
		if (standard < weightKg) {
			bmiText.setText(Html.fromHtml(getString(R.string.bmi_over_standard, heightValue,
					f + unit)));
		} else {
			switch (level) {
				case 0:
				case -1:
					bmiText.setText(Html.fromHtml(getString(R.string.bmi_under_standard, heightValue,
							Math.abs(f) + unit)));
					break;
				case 1:
					bmiText.setText(Html.fromHtml(getString(R.string.bmi_standard)));
					break;
			}
		}
	}
}
