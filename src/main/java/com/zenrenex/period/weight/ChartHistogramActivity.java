/*
 * Shows one month of weight records in a list and lets the user step back or forward a month at a
 * time. onCreate and both arrow clicks first show progress dialog 0. Each then starts a
 * RecordUploadTask with the shown year-month and a direction of "cur", "pre" or "post". The task
 * answers through onRecordsLoaded or onError, and both close that dialog. A successful reply sets
 * year and month from the parsed WeightEntity, so the reply decides which month is shown. The two
 * static helpers fill list rows: one sets a row's label and icon, and the other opens a popup of
 * title and text pairs for a row.
 */
package com.zenrenex.period.weight;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrenex.period.BaseActivity;
import com.zenrenex.period.R;
import com.zenrenex.period.view.ListPopup;

import java.util.Date;
import java.util.LinkedHashMap;

public class ChartHistogramActivity extends BaseActivity implements
		View.OnClickListener, RecordUploadCallback {
	private ListView listView;
	/**
	 * Token sent with every record request. onCreate takes it from the intent and uses a fixed
	 * string when the extra is missing.
	 */
	private String token = null;
	private WeightHistogramAdapter adapter;
	private TextView dateTextView;
	private ImageView previousButton;
	private ImageView nextButton;
	/**
	 * True until the first successful reply. It decides whether onRecordsLoaded builds the adapter
	 * or only refreshes the existing one.
	 */
	private boolean firstLoad = true;
	private String dateLabel;
	/**
	 * Year and month of the records on screen, with month counted from 1. Every request sends them
	 * and every successful reply overwrites them.
	 */
	private int year;
	private int month;
	LayoutInflater inflater;
	SharedPreferences preferences;
	/**
	 * Copies of the reminder settings flags, reloaded from the remind_setting preferences on every
	 * bindItemLabel call.
	 */
	boolean lastWeightFlag;
	boolean lastHeightFlag;
	boolean lastWaistFlag;
	boolean lastHipFlag;

	@Override
	public void onClick(View v) {
		// The request sends the shown month plus a direction, and the reply sets the new month, so
		// year and month are not changed here.
		if (v == previousButton) {
			showDialog(0);
			// Year and month are joined without padding, so month 3 is sent as "<year>-3".
			new RecordUploadTask(token, "" + year + "-" + month, "pre", this)
					.execute();
		} else if (v == nextButton) {
			// Date.getYear counts from 1900 and getMonth counts from 0, hence the +1900 and +1.
			int currentYear = new Date(System.currentTimeMillis()).getYear() + 1900;
			int currentMonth = new Date(System.currentTimeMillis()).getMonth() + 1;
			// 只能翻到当前月份为止
			if (year < currentYear
					|| (year == currentYear && month < currentMonth)) {
				// Example: showing month 5 of the current year while the clock is in month 7
				// passes the test. Showing month 7 itself goes to the toast instead.
				showDialog(0);
				new RecordUploadTask(token, "" + year + "-" + month, "post",
						this).execute();
			} else {
				Toast.makeText(ChartHistogramActivity.this,
						getString(R.string.weight_not_reach_maximum_month),
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weight_chart_layout);
		token = getIntent().getStringExtra("token");
		if (token == null) {
			token = "user:login:TOKEN_PLACEHOLDER";
		}
		setLeftIcon(R.drawable.titlebar_back_bg, R.drawable.titlebar_press_bg);
		setTitle(getString(R.string.weight));
		dateTextView = (TextView) findViewById(R.id.weight_history_date_textview);
		previousButton = (ImageView) findViewById(R.id.weight_histogram_last_month);
		nextButton = (ImageView) findViewById(R.id.weight_histogram_next_month);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// Starts on the clock's current month. The label set here is replaced once the reply
		// arrives with the month it names.
		year = new Date(System.currentTimeMillis()).getYear() + 1900;
		month = new Date(System.currentTimeMillis()).getMonth() + 1;
		dateLabel = String.format(getString(R.string.month_year_format), year,
				month);
		dateTextView.setText(dateLabel);
		// Dialog 0 stays up until onRecordsLoaded or onError dismisses it.
		showDialog(0);
		listView = (ListView) findViewById(R.id.weight_histogram_listView);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		new RecordUploadTask(token, "" + year + "-" + month, "cur", this)
				.execute();
	}

	WeightEntity weightEntity;

	@Override
	public final void onError(int errorCode) {
		// dismissDialog throws if dialog 0 was never shown through showDialog, so any exception is
		// swallowed and the toast still appears.
		try {
			dismissDialog(0);
		} catch (Exception ex) {

		}
		// 接口出错
		Toast.makeText(ChartHistogramActivity.this,
				getString(R.string.e_weight_unkown), Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Expects weightResults[0] to hold the reply body and weightResults[1] a numeric status;
	 * parseInt throws if the status is not a number. Status 0 loads the month and 10002 shows the
	 * no-network toast. Any other status, or a null array, leaves the screen as it was.
	 */
	@Override
	public final void onRecordsLoaded(String[] weightResults) {
		try {
			dismissDialog(0);
		} catch (Exception ex) {

		}

		if (weightResults != null) {
			if (Integer.parseInt(weightResults[1]) == 0) {
				// The entity's year and month strings must parse as integers. They become the
				// month that the next arrow click sends.
				weightEntity = WeightDataParser.parseEntity(weightResults[0]);
				year = Integer.parseInt(weightEntity.getYear());
				month = Integer.parseInt(weightEntity.getMouth());
				dateTextView.setText(String.format(
						getString(R.string.month_year_format), year, month));
				// The adapter is created once, and only on that first load does the list jump to
				// the intent's "selection" position (default 0). Later replies just tell the
				// existing adapter that its data changed.
				if (firstLoad) {
					adapter = new WeightHistogramAdapter(this);
					listView.setAdapter(adapter);
					listView.setSelection(getIntent().getIntExtra("selection",
							0));
					firstLoad = false;
				} else {
					adapter.notifyDataSetChanged();
				}
				
			} else if (Integer.parseInt(weightResults[1]) == 10002) {
				Toast.makeText(ChartHistogramActivity.this,
						getString(R.string.weight_no_network_connect),
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Runs the base class handling first, then the normal back behaviour, which by default closes
	 * this screen.
	 */
	@Override
	protected final void onNavigateBack() {
		super.onNavigateBack();
		onBackPressed();
	}

	// 弹出某一项的说明列表
	static void showItemInfo(ChartHistogramActivity activity, int item) {
		// Builds an ordered map of title to text for row item 0 to 9 and shows it in a centred,
		// cancelable ListPopup. Items 0, 6 and 7 get three entries, 8 and 9 get two, and 1 to 5
		// get one; any other value leaves the map empty. LinkedHashMap keeps entries in the order
		// they were put, and an equal title would collapse into one entry.
		InfoListAdapter infoAdapter = new InfoListAdapter(activity);
		ListPopup popup = new ListPopup(activity, R.style.chart_info_popup, Gravity.CENTER);
		// The listener receives both the activity and the popup it belongs to.
		infoAdapter.setListener(new ChartRefreshListener(activity, popup));
		LinkedHashMap<String, String> infos = new LinkedHashMap<String, String>();
		switch (item) {
		case 0:
			infos.clear();
			infos.put(activity.getString(R.string.chart_item0_info1_title),
					activity.getString(R.string.chart_item0_info1_text));
			infos.put(activity.getString(R.string.chart_item0_info2_title),
					activity.getString(R.string.chart_item0_info2_text));
			infos.put(activity.getString(R.string.chart_item0_info3_title),
					activity.getString(R.string.chart_item0_info3_text));
			break;
		case 1:
			infos.clear();
			infos.put(activity.getString(R.string.chart_item1_info_title),
					activity.getString(R.string.chart_item1_info_text));
			break;
		case 2:
			infos.clear();
			infos.put(activity.getString(R.string.chart_item2_info_title),
					activity.getString(R.string.chart_item2_info_text));
			break;
		case 3:
			infos.clear();
			infos.put(activity.getString(R.string.chart_item3_info_title),
					activity.getString(R.string.chart_item3_info_text));
			break;
		case 4:
			infos.clear();
			infos.put(activity.getString(R.string.chart_item4_info_title),
					activity.getString(R.string.chart_item4_info_text));
			break;
		case 5:
			infos.clear();
			infos.put(activity.getString(R.string.chart_item5_info_title),
					activity.getString(R.string.chart_item5_info_text));
			break;
		case 6:
			infos.clear();
			infos.put(activity.getString(R.string.chart_item6_info1_title),
					activity.getString(R.string.chart_item6_info1_text));
			infos.put(activity.getString(R.string.chart_item6_info2_title),
					activity.getString(R.string.chart_item6_info2_text));
			infos.put(activity.getString(R.string.chart_item6_info3_title),
					activity.getString(R.string.chart_item6_info3_text));
			break;
		case 7:
			infos.clear();
			infos.put(activity.getString(R.string.chart_item7_info1_title),
					activity.getString(R.string.chart_item7_info1_text));
			infos.put(activity.getString(R.string.chart_item7_info2_title),
					activity.getString(R.string.chart_item7_info2_text));
			infos.put(activity.getString(R.string.chart_item7_info3_title),
					activity.getString(R.string.chart_item7_info3_text));
			break;
		case 8:
			infos.clear();
			infos.put(activity.getString(R.string.chart_item8_info1_title),
					activity.getString(R.string.chart_item8_info1_text));
			infos.put(activity.getString(R.string.chart_item8_info2_title),
					activity.getString(R.string.chart_item8_info2_text));
			break;
		case 9:
			infos.clear();
			infos.put(activity.getString(R.string.chart_item9_info1_title),
					activity.getString(R.string.chart_item9_info1_text));
			infos.put(activity.getString(R.string.chart_item9_info2_title),
					activity.getString(R.string.chart_item9_info2_text));
			break;
		default:
			break;
		}
		infoAdapter.setData(infos);
		popup.setAdapter(infoAdapter);
		popup.setCancelable(true);
		popup.show(activity);
	}

	// 设置某一项的标题文字和左侧图标
	static void bindItemLabel(ChartHistogramActivity activity, TextView view,
			int item) {
		// Reads the four flags fresh on each call, each defaulting to true when never stored, so a
		// row shows the current settings whenever it is bound. Items 0, 8 and 9 pick an on or off
		// label from the weight, waist and hip flags. Items 1 to 7 each have one fixed label, and
		// other values leave the view untouched.
		activity.preferences = activity.getSharedPreferences("remind_setting", MODE_PRIVATE);
		activity.lastWeightFlag = activity.preferences.getBoolean(
				"last_weight_flag", true);
		activity.lastHeightFlag = activity.preferences.getBoolean(
				"last_height_flag", true);
		activity.lastWaistFlag = activity.preferences.getBoolean(
				"last_waist_flag", true);
		activity.lastHipFlag = activity.preferences.getBoolean(
				"last_hip_flag", true);
		Drawable drawable;
		switch (item) {
		case 0:
			if (activity.lastWeightFlag) {
				view.setText(activity.getString(R.string.chart_item0_label_on));
			} else {
				view.setText(activity.getString(R.string.chart_item0_label_off));
			}
			drawable = activity.getResources().getDrawable(
					R.drawable.chart_item0_icon);
			// setCompoundDrawables draws the drawable at its own bounds, so the bounds are first
			// set to its minimum size; with empty bounds the icon would not show.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			view.setCompoundDrawables(drawable, null, null, null);
			break;
		case 1:
			view.setText(activity.getString(R.string.chart_item1_label));
			drawable = activity.getResources().getDrawable(
					R.drawable.chart_item1_icon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			view.setCompoundDrawables(drawable, null, null, null);
			break;
		case 2:
			view.setText(activity.getString(R.string.chart_item2_label));
			drawable = activity.getResources().getDrawable(
					R.drawable.chart_item2_icon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			view.setCompoundDrawables(drawable, null, null, null);
			break;
		case 3:
			view.setText(activity.getString(R.string.chart_item3_label));
			drawable = activity.getResources().getDrawable(
					R.drawable.chart_item3_icon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			view.setCompoundDrawables(drawable, null, null, null);
			break;
		case 4:
			view.setText(activity.getString(R.string.chart_item4_label));
			drawable = activity.getResources().getDrawable(
					R.drawable.chart_item4_icon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			view.setCompoundDrawables(drawable, null, null, null);
			break;
		case 5:
			view.setText(activity.getString(R.string.chart_item5_label));
			drawable = activity.getResources().getDrawable(
					R.drawable.chart_item5_icon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			view.setCompoundDrawables(drawable, null, null, null);
			break;
		case 6:
			view.setText(activity.getString(R.string.chart_item6_label));
			drawable = activity.getResources().getDrawable(
					R.drawable.chart_item6_icon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			view.setCompoundDrawables(drawable, null, null, null);
			break;
		case 7:
			view.setText(activity.getString(R.string.chart_item7_label));
			drawable = activity.getResources().getDrawable(
					R.drawable.chart_item7_icon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			view.setCompoundDrawables(drawable, null, null, null);
			break;
		case 8:
			if (activity.lastWaistFlag) {
				view.setText(activity.getString(R.string.chart_item8_label_on));
			} else {
				view.setText(activity.getString(R.string.chart_item8_label_off));
			}
			drawable = activity.getResources().getDrawable(
					R.drawable.chart_item8_icon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			view.setCompoundDrawables(drawable, null, null, null);
			break;
		case 9:
			if (activity.lastHipFlag) {
				view.setText(activity.getString(R.string.chart_item9_label_on));
			} else {
				view.setText(activity.getString(R.string.chart_item9_label_off));
			}
			drawable = activity.getResources().getDrawable(
					R.drawable.chart_item9_icon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			view.setCompoundDrawables(drawable, null, null, null);
			break;
		default:
			break;
		}
	}
}
