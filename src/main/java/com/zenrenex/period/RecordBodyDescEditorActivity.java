/*
 * Edits the description of the BodyRecord passed as "body_record". Saving copies the text into the
 * record, shows dialog 0 and runs BodyDescSaveTask. On success, onShow closes the dialog and
 * finishes with result 1 and the updated record. onError only closes the dialog, so the user stays
 * on the screen.
 */
package com.zenrenex.period;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.zenrenex.period.data.BodyRecord;
import com.zenrenex.period.net.DeletePicListener;
import com.zenrenex.period.net.BodyDescSaveTask;

public class RecordBodyDescEditorActivity extends BaseActivity implements DeletePicListener {
	private EditText descriptionEditor;
	private BodyRecord record;
	
	@Override
	public final void onError(int errCode) {
		try {
			// dismissDialog throws when dialog 0 was not shown, so the exception is ignored.
			dismissDialog(0);
		} catch(Exception e) {
			
		}
	}
	
	@Override
	protected final void onSave() {
		super.onSave();
		record.setDesc(descriptionEditor.getText().toString());
		showDialog(0);
		(new BodyDescSaveTask(this, record, this)).execute();
	}
	
	@Override
	protected final void onNavigateBack() {
		super.onNavigateBack();
		finish();
	}
	
	@Override
	public final void onShow() {
		try {
			dismissDialog(0);
		} catch(Exception e) {
			
		}
		Intent intent = new Intent();
		// The text is copied again so the returned record matches the editor even if it changed
		// while the save ran.
		record.setDesc(descriptionEditor.getText().toString());
		intent.putExtra("body_record", record);
		setResult(1, intent);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The record arrives as a serialized copy, so the caller only sees edits through the
		// result intent.
		record = ((BodyRecord)getIntent().getSerializableExtra("body_record"));
		
		setContentView(LayoutIds.recordBodyDescEditor);
		setLeftIcon(DrawableIds.backIcon, DrawableIds.titleButtonBackground);
		setRightIcon(DrawableIds.saveIcon, DrawableIds.titleButtonBackground);
		
		descriptionEditor = (EditText) findViewById(ViewIds.descEditor);
		descriptionEditor.setText(record.getDesc());
	}
}
