/*
 * Composes and sends a share SMS to the numbers handed over in its intent. It shows the
 * recipients' names, prefills the message by share type, and on send runs SmsSendTask.
 * SmsSentReceiver counts sent reports into sentCount and wakes the task through lock once
 * sentCount reaches totalCount. The activity finishes with RESULT_OK once at least one report came
 * back OK.
 */
package com.zenrenex.period.sms;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrenex.period.BaseActivity;
import com.zenrenex.period.DrawableIds;
import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.StringIds;
import com.zenrenex.period.StyleRes;
import com.zenrenex.period.ViewIds;

public class SmsActivity extends BaseActivity {

	/**
	 * Shared by the sent PendingIntent in SmsSendTask and the receiver filter here; both must use
	 * the same action.
	 */
	static String SMS_SENT_ACTION = "com.zenrenex.period.smssend";
		
	String[] phoneNumbers;
	
	EditText messageInput;
		
	/**
	 * totalCount is the number of recipients and sentCount the RESULT_OK reports counted so far;
	 * both are reset each time onCreate runs.
	 */
	int totalCount;
	int sentCount;
	
	private CheckSms.SmsShareType shareType;
	private BroadcastReceiver sentReceiver = new SmsSentReceiver(this);

	/**
	 * Monitor that the sending task waits on and SmsSentReceiver notifies.
	 */
	Object lock = new Object();

	@Override
	protected final void onNavigateBack() {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setResult(Activity.RESULT_CANCELED);
		setContentView(LayoutIds.smsActivity);
	
		Intent intent = getIntent();
		phoneNumbers = (String[]) intent.getSerializableExtra("sms_phone_number");
		String[] names = (String[]) intent.getSerializableExtra("sms_name");
		shareType = (CheckSms.SmsShareType) intent.getSerializableExtra("sms_type");
		totalCount = phoneNumbers.length;
		sentCount = 0;
		
		// Registered here and unregistered in onDestroy, so a recreate() from onNewIntent keeps
		// the pair balanced.
		registerReceiver(sentReceiver, new IntentFilter(SMS_SENT_ACTION));
		
		TextView tv = (TextView) findViewById(ViewIds.recipientNames);
		StringBuilder namesText = new StringBuilder(20);
		for(String name : names){
			if (namesText.length() == 0){
				namesText.append(name);
			} else {
				namesText.append(",").append(name);
			}
		}
		// Names are joined with commas, so Ann and Bo give Ann,Bo, and the result is appended
		// after the view's existing text.
		tv.append(namesText.toString());
		
		Button sendButton = (Button) findViewById(ViewIds.sendButton);
		sendButton.setOnClickListener(new SendClickListener(this));
		
		messageInput = (EditText) findViewById(ViewIds.messageInput);
		switch(shareType){
		case CHANGE_SKIN:
			messageInput.setText(StringIds.skinShareMessage);
			break;
		case REMINDER_CHANGE:
			messageInput.setText(StringIds.reminderShareMessage);
			break;
		}
		
		setLeftIcon(DrawableIds.backIcon, 
				DrawableIds.backIconPressed);
		
		ImageView contactsImage = (ImageView) findViewById(ViewIds.contactsButton);
		contactsImage.setOnClickListener(new ContactsClickListener(this));

		com.umeng.analytics.MobclickAgent.onEvent(this,
				"send_sms_sms");
	}
		
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Contacts chosen anew bring this screen back with their numbers and names, so it is built
		// again from the new intent.
		setIntent(intent);
		// recreate() runs onDestroy and onCreate again, and onCreate reads the intent set just
		// above.
		recreate();
	}

	@Override
	protected Dialog onCreateDialog(int id){
		if (id == 0){
			ProgressDialog progressDlg = new ProgressDialog(this, 
					StyleRes.progressDialog);
			// The user cannot dismiss the dialog, so it stays until SmsSendTask finishes.
			progressDlg.setCancelable(false);
			progressDlg.setCanceledOnTouchOutside(false);
			progressDlg.setMessage(getResources().getString(StringIds.sendingMessage));
			
			return progressDlg;
		} else {
			return super.onCreateDialog(id);
		}
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(sentReceiver);
		super.onDestroy();
	}
	
}
