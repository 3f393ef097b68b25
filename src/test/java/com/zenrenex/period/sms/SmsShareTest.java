/*
 * Tests the SMS share flow on Robolectric. Contacts come from an in-memory provider registered
 * under the contacts authority. ContactActiviy lists those with a phone number and starts
 * SmsActivity for result with the chosen numbers and names. SmsActivity sends the text and counts
 * the sent reports the tests broadcast back. CheckSms then records a share per SmsShareType from
 * the result code that comes back. Recipients and names travel as the "sms_phone_number" and
 * "sms_name" string-array extras, together with "sms_type".
 */
package com.zenrenex.period.sms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import com.zenrenex.period.ReadOnlyProvider;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrenex.period.StringIds;
import com.zenrenex.period.ViewIds;
import com.zenrenex.period.net.BackendTestBase;
import com.zenrenex.period.sms.CheckSms.SmsShareType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The SMS share that ChangeSkinActivity (SkinOptionListener) and RemindeChangeActivity start. */
@RunWith(RobolectricTestRunner.class)
public class SmsShareTest {

	/** The phone's contacts: six with a mobile number (one also a home number), one without. */
	public static final class Contacts extends ReadOnlyProvider {
		/**
		 * One in-memory database per provider instance, created in onCreate.
		 */
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			// contacts holds what a contact list reads: the id, the display name and whether a
			// phone number exists.
			db.execSQL("create table contacts (_id integer primary key, display_name text, has_phone_number integer)");
			// data rows hold a number in data1 and its type in data2; in Android's phone types, 2
			// is mobile and 1 is home.
			db.execSQL("create table data (contact_id integer, data1 text, data2 integer)");
			for (int id = 1; id <= 7; id++) {
				// Contact 7 gets a data row but has_phone_number 0, and the list shows only six
				// entries, so it is left out.
				db.execSQL("insert into contacts values (?, ?, ?)", new Object[] { id, "Friend " + id, id < 7 ? 1 : 0 });
				db.execSQL("insert into data values (?, ?, 2)", new Object[] { id, "555000" + id });
			}
			// Contact 1 also gets a home number; the list still shows it once, and its mobile
			// 5550001 is the number sent to.
			db.execSQL("insert into data values (1, '5559999', 1)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The URI's first path segment names the table, so contacts/... reads contacts and
			// data/phones reads data; no grouping is applied.
			return db.query(uri.getPathSegments().get(0), projection, selection, args, null, null, sort);
		}
	}

	@Before
	public void contacts() {
		// Registered under the contacts authority so that the app's contact queries reach this
		// provider.
		Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
	}

	/** What the radio reports for one sent message. */
	private static void report(Activity activity, int result) {
		// An ordered broadcast carrying the given initial result code, which is how a sent report
		// reaches the activity's receiver. Idling the main looper delivers it before the next
		// assertion.
		activity.sendOrderedBroadcast(new Intent(SmsActivity.SMS_SENT_ACTION), null, null, null, result, null, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void fiveContactsGetTheShareSmsAndTheShareIsRecorded() throws Exception {
		ContactActiviy contacts = BackendTestBase.open(ContactActiviy.class,
				new Intent().putExtra("sms_type", SmsShareType.CHANGE_SKIN));
		ListView list = (ListView) contacts.findViewById(ViewIds.contactList);
		// Six of the seven contacts have a phone number, and contact 1 appears once despite having
		// two.
		assertEquals(6, list.getCount());
		for (int i = 0; i < 4; i++) {
			list.setItemChecked(i, true);
		}
		contacts.findViewById(ViewIds.title_right_image).performClick();
		// With only four chosen, the tap just shows a toast and starts no SMS screen.
		assertEquals(contacts.getString(StringIds.selectMoreContacts), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(contacts).peekNextStartedActivityForResult());

		list.setItemChecked(4, true);
		contacts.findViewById(ViewIds.title_right_image).performClick();
		// The SMS screen may start later than the click, so the test waits for it.
		BackendTestBase.await(() -> shadowOf(contacts).peekNextStartedActivityForResult() != null);
		Intent smsIntent = shadowOf(contacts).getNextStartedActivityForResult().intent;
		String[] numbers = smsIntent.getStringArrayExtra("sms_phone_number");
		// Only the mobile numbers are passed, in list order; the home number 5559999 is not.
		assertArrayEquals(new String[] { "5550001", "5550002", "5550003", "5550004", "5550005" }, numbers);

		SmsActivity sms = BackendTestBase.open(SmsActivity.class, smsIntent);
		assertEquals("To: Friend 1,Friend 2,Friend 3,Friend 4,Friend 5",
				((TextView) sms.findViewById(ViewIds.recipientNames)).getText().toString());
		// For CHANGE_SKIN, the message field starts with the skin share text.
		assertEquals(sms.getString(StringIds.skinShareMessage), sms.messageInput.getText().toString());
		// Robolectric has no SMS service to name the default SIM; a phone has one
		ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
		sms.findViewById(ViewIds.sendButton).performClick();
		ShadowSmsManager manager = shadowOf(SmsManager.getDefault());
		// The wait ends once the last of the five numbers, 5550005, has been sent to.
		BackendTestBase.await(() -> manager.getLastSentTextMessageParams() != null
				&& "5550005".equals(manager.getLastSentTextMessageParams().getDestinationAddress()));
		assertEquals(sms.getString(StringIds.skinShareMessage), manager.getLastSentTextMessageParams().getText());
		for (String number : numbers) {
			// One OK report per recipient; after five, the screen finishes with RESULT_OK.
			report(sms, Activity.RESULT_OK);
		}
		BackendTestBase.await(sms::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(sms).getResultCode());

		// back through ContactActiviy to the skin screen, which records the share for its gate
		shadowOf(contacts).receiveResult(smsIntent, Activity.RESULT_OK, null);
		CheckSms check = new CheckSms(contacts, SmsShareType.CHANGE_SKIN);
		assertFalse(check.isSent());
		// ContactActiviy passes the SMS screen's OK on as its own result code, which
		// recordSendResult stores as a share and answers with true.
		assertTrue(check.recordSendResult(shadowOf(contacts).getResultCode()));
		assertTrue(check.isSent());
		// Shares are kept per type, so the reminder share stays unrecorded.
		assertFalse(new CheckSms(contacts, SmsShareType.REMINDER_CHANGE).isSent());
	}

	@Test
	public void contactsChosenAnewReplaceTheRecipients() {
		Application app = RuntimeEnvironment.getApplication();
		// Clears the inflater's record that a factory was set, since LayoutInflater throws when a
		// factory is set twice. It is cleared again before the new intent for the same reason.
		ReflectionHelpers.setField(LayoutInflater.from(app.getBaseContext()), "mFactorySet", false);
		ActivityController<SmsActivity> controller = Robolectric.buildActivity(SmsActivity.class, new Intent(app, SmsActivity.class)
				.putExtra("sms_phone_number", new String[] { "1" }).putExtra("sms_name", new String[] { "a" })
				.putExtra("sms_type", SmsShareType.CHANGE_SKIN)).setup();
		// Text typed here must survive the new intent.
		controller.get().messageInput.setText("Hello");
		// ContactQueryTask brings the screen back to the front with the contacts picked anew
		ReflectionHelpers.setField(LayoutInflater.from(app.getBaseContext()), "mFactorySet", false);
		controller.newIntent(new Intent(app, SmsActivity.class).putExtra("sms_phone_number", new String[] { "2", "3" })
				.putExtra("sms_name", new String[] { "b", "c" }).putExtra("sms_type", SmsShareType.CHANGE_SKIN));
		// a device relaunches with the intent that the activity holds; Robolectric's controller keeps its own
		ReflectionHelpers.setField(controller, "intent", controller.get().getIntent());
		shadowOf(Looper.getMainLooper()).idle();
		// The activity is fetched again from the controller, as the relaunch may have made a new
		// instance.
		SmsActivity sms = controller.get();
		// Numbers and names come from the second intent alone, not added to the first.
		assertArrayEquals(new String[] { "2", "3" }, sms.phoneNumbers);
		assertEquals("To: b,c", ((TextView) sms.findViewById(ViewIds.recipientNames)).getText().toString());
		assertEquals("Hello", sms.messageInput.getText().toString());
	}

	@Test
	public void onlySentReportsCountAndACancelRecordsNothing() throws Exception {
		SmsActivity sms = BackendTestBase.open(SmsActivity.class, new Intent()
				.putExtra("sms_phone_number", new String[] { "1", "2" }).putExtra("sms_name", new String[] { "a", "b" })
				.putExtra("sms_type", SmsShareType.REMINDER_CHANGE));
		assertEquals(sms.getString(StringIds.reminderShareMessage), sms.messageInput.getText().toString());
		report(sms, SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		report(sms, SmsManager.RESULT_ERROR_NO_SERVICE);
		// Failure codes leave sentCount at zero; only RESULT_OK counts.
		assertEquals(0, sms.sentCount);
		report(sms, Activity.RESULT_OK);
		assertEquals(1, sms.sentCount);

		CheckSms check = new CheckSms(sms, SmsShareType.REMINDER_CHANGE);
		// A cancelled result records nothing and returns false.
		assertFalse(check.recordSendResult(Activity.RESULT_CANCELED));
		assertFalse(check.isSent());
	}
}
