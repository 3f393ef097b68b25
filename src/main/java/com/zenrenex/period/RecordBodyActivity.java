/*
 * Starts a new body record. It clears the photo directory and shows the picture prompt at once,
 * and again each time the take-picture button is pressed. Each picture taken opens
 * RecordBodyEditorActivity with a new BodyRecord holding that picture and, when given, the symptom
 * type. The save button in the title bar opens RecordBodyHistoryActivity instead.
 */
package com.zenrenex.period;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenrenex.period.data.BodyRecord;
import com.zenrenex.period.data.Symptom.SymptomType;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class RecordBodyActivity extends TakePictureActivity implements View.OnClickListener {
	/**
	 * Null when the intent has no "symptom_index"; the editor then gets no symptom extra.
	 */
	private SymptomType symptomType = null;
	
	@Override
	protected final void onPictureTaken(int rotateAngle, File file) { 
		BodyRecord bodyRecord = new BodyRecord();
		// Every picture starts a fresh record, so each one opens its own editor.
		bodyRecord.addPicture(file.getAbsolutePath(), rotateAngle);
		Intent intent = new Intent(this, RecordBodyEditorActivity.class); 
		if(symptomType != null) {
			intent.putExtra("symptom_index", symptomType);
		}
		intent.putExtra("body_record", bodyRecord);
		startActivity(intent);
	}
	
	@Override
	protected final void onSave() {
		super.onSave();
		MobclickAgent.onEvent(this, "new_record_body_history");
		startActivity(new Intent(this, RecordBodyHistoryActivity.class));
	}
	
	@Override
	protected final void onNavigateBack() {
		super.onNavigateBack();
		finish();
	} 
	
	@Override
	public void onClick(View v) { 
		// Same steps as onCreate: empty the photo directory, then prompt again.
		clearPhotoDir();
		showConfirmDialog();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLeftIcon(DrawableIds.backIcon, DrawableIds.titleButtonBackground);
		setRightIcon(DrawableIds.historyIcon, DrawableIds.titleButtonBackground);

		setContentView(LayoutIds.recordBody);
		findViewById(ViewIds.takePictureButton).setOnClickListener(this);
		
		symptomType = (SymptomType) getIntent().getSerializableExtra("symptom_index");
		clearPhotoDir(); 
		showConfirmDialog();
	}
}
