/*
 * Shows the contacts that have a phone number, sorted by display name, in a multiple-choice list,
 * and on save passes the chosen contact ids to ContactQueryTask. The task reads the id-to-name map
 * built here and then opens SmsActivity for a result. When that result comes back RESULT_OK this
 * screen finishes with RESULT_OK too; otherwise it stays open for another choice.
 */
package com.zenrenex.period.sms;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import com.zenrenex.period.BaseActivity;
import com.zenrenex.period.DrawableIds;
import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.StringIds;
import com.zenrenex.period.ViewIds;

import java.util.HashMap;

public class ContactActiviy extends BaseActivity {

	/**
	 * Maps contact _ID, boxed as Long, to display name; ContactQueryTask looks names up with boxed
	 * long ids, so the key type must stay Long.
	 */
	HashMap contactNames = new HashMap();
	private ListView contactList;

	CheckSms.SmsShareType shareType;
	
	private static final String[] PROJECTION =
		new String[] {
			ContactsContract.Contacts._ID,
			ContactsContract.Contacts.DISPLAY_NAME,
		};

	@Override
	protected final void onSave() {
		// The ids are contact _ID values, since the adapter's cursor carries the _ID column.
		long[] itemIds = contactList.getCheckItemIds();
		// At least five contacts must be chosen
		if(itemIds.length < 5){
			Toast.makeText(this, StringIds.selectMoreContacts, Toast.LENGTH_LONG)
					.show();
			return;
		}
		
		// Dialog 0 stays up until ContactQueryTask.onPostExecute dismisses it.
		showDialog(0);
		new ContactQueryTask(this, itemIds).execute();
	}
	
	@Override
	protected final void onNavigateBack() {
		finish();
	}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK){
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Leaving by back, or without a successful send, reports RESULT_CANCELED to the caller.
		setResult(Activity.RESULT_CANCELED);
		setContentView(LayoutIds.contactActivity);
		
		Intent intent = getIntent();
		// Passed on unchanged to SmsActivity through ContactQueryTask.
		shareType = (CheckSms.SmsShareType) intent.getSerializableExtra("sms_type");
		
		ContentResolver cr = getContentResolver();
		Cursor curContacts = cr.query(ContactsContract.Contacts.CONTENT_URI, PROJECTION,
				ContactsContract.Contacts.HAS_PHONE_NUMBER + "=1", null,
				ContactsContract.Contacts.DISPLAY_NAME);
		
		int idCol = curContacts.getColumnIndex(ContactsContract.Contacts._ID);
		int nameCol = curContacts.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
		while(curContacts.moveToNext()){
			long contactId = curContacts.getLong(idCol);
			String displayName = curContacts.getString(nameCol);
			
			contactNames.put(contactId, displayName);
		}
		
		curContacts.moveToFirst();
		
		// The activity manages the cursor's life from here on, since the adapter keeps using it.
		startManagingCursor(curContacts);
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, LayoutIds.contactItem,
				curContacts,
				new String[] {ContactsContract.Contacts.DISPLAY_NAME},
				new int[] {ViewIds.contactName});
		
		contactList = (ListView) findViewById(ViewIds.contactList);
		contactList.setAdapter(adapter);
		contactList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	
		setRightIcon(DrawableIds.confirmIcon, DrawableIds.confirmIconPressed);
		setLeftIcon(DrawableIds.backIcon, DrawableIds.backIconPressed);
		
		com.umeng.analytics.MobclickAgent.onEvent(this, "send_sms_contact");
	}
	
}
