/*
 * Edits a new body record: a picture grid, a date, and a description that can be typed or
 * dictated. Pictures arrive through onPictureTaken, or come back edited from
 * RecordBodyPictureViewActivity under request 1. Dictation uses either the iFlytek recognizer
 * dialog or the platform recognizer under request 2, chosen once in onCreate. Saving needs at
 * least one picture and a non-empty description, then runs UploadBodyRecordTask while a progress
 * dialog shows a percentage. onShow then moves to the history screen, while onError shows a toast.
 */
package com.zenrenex.period;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.zenrenex.period.data.BodyRecord;
import com.zenrenex.period.data.Symptom.SymptomType;
import com.zenrenex.period.net.UploadBodyRecordListener;
import com.zenrenex.period.net.UploadBodyRecordTask;
import com.zenrenex.period.util.DialogHelper;
import com.zenrenex.period.view.DatePickDialog;
import com.zenrenex.period.view.DatePickListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RecordBodyEditorActivity extends TakePictureActivity 
		implements View.OnClickListener, AdapterView.OnItemClickListener, RecognizerDialogListener, 
		UploadBodyRecordListener, DatePickListener {
	/**
	 * Package-private, like itemSize and contentContainer, so other classes in the package that
	 * receive this activity can reach them.
	 */
	BodyRecord record;
	/**
	 * Grid cell size in pixels, 65 dp converted in onCreate; at density 2.0 this is 130 px.
	 */
	int itemSize;
	private boolean useXunfei;
	private ProgressDialog progressDialog; 
	private TextView dateText;
	private EditText contentEditor;
	LinearLayout contentContainer;
	/**
	 * Built during field initialization, before onCreate runs, with this activity as its argument.
	 */
	private BaseAdapter adapter = new RecordBodyEditorAdapter(this); 
	
	private void dismissProgressDialog() {
		// progressDialog exists only after the first save, hence the null check.
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	@Override
	public void onEnd(SpeechError error) {
		
	}
	
	@Override
	public final void onProgress(float progress) {
		// progress is a fraction; 0.437 becomes 43 after the int cast, shown as "43%".
		progressDialog.setMessage((int) (progress * 100) + "%");
	}
	
	@Override
	public final void onError(int errCode) { 
		dismissProgressDialog();
		Toast.makeText(this, StringIds.uploadFailed, Toast.LENGTH_LONG).show();
	}

	@Override
	protected final void onPictureTaken(int rotateAngle, File file) {
		// Adds the new picture to the current record and refreshes the grid so it appears.
		record.addPicture(file.getAbsolutePath(), rotateAngle);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public final void onDatePicked(DatePickDialog dialog, Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar.MONTH is zero-based and indexes the month-name array through DialogHelper.
		String dateString = getString(StringIds.recordDateFormat, cal.get(Calendar.YEAR),
				DialogHelper.getStringArrayItem(this, cal.get(Calendar.MONTH)), 
				cal.get(Calendar.DAY_OF_MONTH));
		dateText.setText(dateString);
		record.setDate(date);
	}
	
	@Override
	protected final void onSave() {
		super.onSave();
		// Both checks return before any dialog or upload starts. A missing description also
		// switches the content container to the error background.
		if(record.getPictureList().size() == 0) {
			Toast.makeText(this, StringIds.noPictureWarning, Toast.LENGTH_LONG).show();
			return;
		}
		String desc = contentEditor.getEditableText().toString();
		if(desc.length() == 0) {
			contentContainer.setBackgroundResource(DrawableIds.contentErrorBackground);
			Toast.makeText(this, StringIds.noDescWarning, Toast.LENGTH_LONG).show();
			return;
		}
		record.setDesc(desc);
		
		progressDialog = new ProgressDialog(this, StyleRes.progressDialogTheme);
		Resources resources = getResources();
		progressDialog.setMessage(resources.getString(StringIds.uploading));
		// This replaces the "uploading" text set on the line before, so the dialog opens showing
		// "0%".
		progressDialog.setMessage("0%");
		progressDialog.show();
		(new UploadBodyRecordTask(this, record, this)).execute();
	}
	 
	@Override
	protected final void onNavigateBack() {
		super.onNavigateBack();
		finish();
	}
	
	@Override
	public final void onShow() {
		dismissProgressDialog();
		clearPhotoDir();
		// Skips starting the history screen when this activity is already finishing.
		if(!isFinishing()) {
			Intent intent = new Intent(this, RecordBodyHistoryActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 with result 1 replaces the record with the copy returned by the picture
		// viewer. That copy came back serialized, so edits made there reach this screen only this
		// way.
		if(requestCode == 1 && 1 == resultCode) {
			record = (BodyRecord) data.getSerializableExtra("body_record");
			adapter.notifyDataSetChanged();
		} else if(requestCode == 2 && resultCode == RESULT_OK) {
			ArrayList<String> matches = data.getStringArrayListExtra(
					RecognizerIntent.EXTRA_RESULTS);
			// Only the first match is used, inserted at the cursor position.
			if(matches.size() > 0) {
				contentEditor.getEditableText().insert(contentEditor.getSelectionStart(), 
						matches.get(0));
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == ViewIds.dateButton) {
			DatePickDialog datePickDialog = new DatePickDialog(this,
					StringIds.datePickTitle, this);
			// The range runs from 0 to now, so future dates cannot be picked.
			datePickDialog.setRange(0l, System.currentTimeMillis());
			datePickDialog.setDate(record.getDate());
			datePickDialog.setListener(this);
			datePickDialog.show(this);
		} else if(id == ViewIds.voiceButton) {
			if(useXunfei) {
				MobclickAgent.onEvent(this, "voice_recognize_xunfei_start");
				RecognizerDialog speechDialog = new RecognizerDialog(this, "appid=IFLYTEK_APP_ID_PLACEHOLDER");
				speechDialog.setEngine("sms", null, null);
				speechDialog.setSampleRate(SpeechConfig.RATE.rate16k);
				speechDialog.setListener(this);
				speechDialog.show();
			} else {
				MobclickAgent.onEvent(this, "voice_recognize_google_start");
				Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
						RecognizerIntent.LANGUAGE_MODEL_FREE_FORM); 
				startActivityForResult(intent, 2);
			}
		}
	} 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// 65 dp converted with the display density, for example 130 px at density 2.0.
		itemSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, dm);
		
		record = (BodyRecord) getIntent().getSerializableExtra("body_record");  
		SymptomType symptomType = (SymptomType) getIntent().getSerializableExtra("symptom_index");
		setContentView(LayoutIds.recordBodyEditor);
		setLeftIcon(DrawableIds.backIcon, DrawableIds.titleButtonBackground);
		setRightIcon(DrawableIds.saveIcon, DrawableIds.titleButtonBackground);
		
		ImageButton voiceButton = (ImageButton) findViewById(ViewIds.voiceButton);
		voiceButton.setOnClickListener(this);
		
		// True when at least one installed activity handles the platform speech-recognition
		// intent.
		boolean canRecognize = getPackageManager().queryIntentActivities(
				new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).size() != 0;
		Configuration config = getResources().getConfiguration();
		boolean isChinese = Locale.SIMPLIFIED_CHINESE.getLanguage().equals(config.locale.getLanguage());
		String country = config.locale.getCountry();
		boolean isCN = Locale.CHINA.getCountry().equals(country);
		// Both language and country must match: zh_CN uses iFlytek. Other locales use the platform
		// recognizer if one exists; otherwise the voice button is hidden.
		if(isCN && isChinese) {
			useXunfei = true;
			MobclickAgent.onEvent(this, "voice_recognize_xunfei");
		} else if(canRecognize) {
			useXunfei = false;
			MobclickAgent.onEvent(this, "voice_recognize_google");
		} else {
			useXunfei = false;
			voiceButton.setVisibility(View.GONE);
			MobclickAgent.onEvent(this, "voice_recognize_hide");
		}
		GridView gridView = (GridView) findViewById(ViewIds.pictureGrid);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		
		contentContainer = (LinearLayout) findViewById(ViewIds.contentContainer);
		dateText = (TextView) findViewById(ViewIds.dateText); 
		contentEditor = (EditText) findViewById(ViewIds.contentEditor); 
		// A symptom passed in pre-fills the description with its name.
		if(symptomType != null) {
			contentEditor.setText(symptomType.getName(this));
		}
		contentEditor.addTextChangedListener(new RecordBodyNoteWatcher(this));
		
		findViewById(ViewIds.dateButton).setOnClickListener(this);
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(record.getDate());
		String dateString = getString(StringIds.recordDateFormat, cal.get(Calendar.YEAR),
						DialogHelper.getStringArrayItem(this, cal.get(Calendar.MONTH)), 
						cal.get(Calendar.DAY_OF_MONTH));
		dateText.setText(dateString);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) { 
		// A position at or past the picture count opens the photo prompt. Other positions open
		// that picture in the viewer, which may return an edited record under request 1.
		if(position >= record.getPictureList().size()) {
			showConfirmDialog();
		} else {
			Intent intent = new Intent(this, RecordBodyPictureViewActivity.class);
			intent.putExtra("body_record", record);
			intent.putExtra("is_file", true);
			intent.putExtra("pic_view_index", position);
			startActivityForResult(intent, 1);
		}
	}
	
	@Override
	public void onResults(ArrayList results, boolean isLast) {
		StringBuilder sbTemp = new StringBuilder();
		for(RecognizerResult result : (ArrayList<RecognizerResult>) results) {
			sbTemp.append(result.text);
		}
		contentEditor.getEditableText().insert(contentEditor.getSelectionStart(), 
				sbTemp.toString());
	}
}
