/*
 * Looks up, off the UI thread, the mobile numbers and names of the chosen contacts, then opens
 * SmsActivity with both lists and the share type.
 */
package com.zenrenex.period.sms;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;

final class ContactQueryTask extends AsyncTask {

	final ContactActiviy activity;
	
	private long[] contactIds;

	public ContactQueryTask(ContactActiviy activity, long[] ids) {
		super();
		this.activity = activity;
		this.contactIds = ids;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		ArrayList<String> names = new ArrayList<String>(contactIds.length);
		
		// Builds a comma-separated id list: ids 12, 40 and 7 give 12,40,7 for the in clause below.
		StringBuilder idList = new StringBuilder(3 * contactIds.length);
		for(long id : contactIds){
			names.add((String) activity.contactNames.get(id));
			
			if (idList.length() == 0){
				idList.append(id);
			} else {
				idList.append(",").append(id);
			}
			
		}
		
		// Mobile numbers of the chosen contacts
		ContentResolver cr = activity.getContentResolver();
		// Only mobile-type numbers are kept; a contact with two mobiles adds two numbers and one
		// with none adds none, so the number and name arrays can differ in length.
		Cursor curPhones = cr.query(Phone.CONTENT_URI, 
				new String[] { Phone.TYPE, Phone.NUMBER },
				Phone.CONTACT_ID + " in (" + idList.toString() 
					+ ") and " + Phone.TYPE + "=" + Phone.TYPE_MOBILE,
					null, null);
		
		ArrayList<String> numberList = new ArrayList<String>(curPhones.getCount());
		while (curPhones.moveToNext()){
			numberList.add(curPhones.getString(curPhones.getColumnIndex(Phone.NUMBER)));
		}
		curPhones.close();
				
		// Index 0 holds the numbers and index 1 the names, as onPostExecute reads them.
		return new String[][]{numberList.toArray(new String[0]),
				names.toArray(new String[0])};
	}

	@Override
	protected final void onPostExecute(Object result) {
		String[][] phonesAndNames = (String[][]) result;
		activity.dismissDialog(0);
		
		Intent intent = new Intent(activity, SmsActivity.class);
		intent.putExtra("sms_phone_number", phonesAndNames[0]);
		intent.putExtra("sms_name", phonesAndNames[1]);
		intent.putExtra("sms_type", activity.shareType);
		// Reorders an existing SmsActivity to the front, where onNewIntent rebuilds it from these
		// extras.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		activity.startActivityForResult(intent, 0);
	}

}
