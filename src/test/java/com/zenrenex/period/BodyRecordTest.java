/*
 * Drives the body-record screens under Robolectric, from photographing a chosen body part to
 * reading the saved record back from the back end. The first test covers the whole path. The
 * camera intent is answered with a JPEG the test writes itself, and the editor sets a date and
 * takes a note by speech. The save is then checked with BodyRecordsTask. The second test edits a
 * stored record's note and deletes its only picture from the history list. The third checks the
 * error codes the upload and delete tasks pass to their listeners. Every test starts from signUp()
 * in ScreenTestBase.
 */
package com.zenrenex.period;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrenex.period.data.BodyRecord;
import com.zenrenex.period.data.BodyRecord.PictureInfo;
import com.zenrenex.period.net.BodyRecordsCallback;
import com.zenrenex.period.net.BodyRecordsTask;
import com.zenrenex.period.net.DeleteCharacPicTask;
import com.zenrenex.period.net.DeletePicListener;
import com.zenrenex.period.net.HttpRequest;
import com.zenrenex.period.net.UploadBodyRecordListener;
import com.zenrenex.period.net.UploadBodyRecordTask;
import com.zenrenex.period.view.CalendarDatePickView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The body-record screens, their pictures and the multipart upload, run against the replacement. */
public class BodyRecordTest extends ScreenTestBase {

	/**
	 * The platform's media provider: for an app targeting SDK 23 Android scans the camera's output
	 * file through it; this one answers with the file's own address.
	 */
	public static final class MediaProvider extends ReadOnlyProvider {
		/**
		 * Answers any call by wrapping arg as a file Uri under Intent.EXTRA_STREAM; method and
		 * extras are ignored, so every call gets the same one-entry bundle.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}
	}

	/** Turns the wheel of the newest popup to the position and confirms it. */
	private static void pick(Activity activity, int position) {
		// popup() from the base class gives the view of the newest popup; the wheel is turned
		// first so that the confirm click acts on the chosen position.
		View window = popup(activity);
		((WheelView) window.findViewById(ViewIds.pickerWheel)).setCurrentItem(position);
		window.findViewById(ViewIds.confirm_button).performClick();
	}

	/**
	 * Writes an 8×8 ARGB bitmap as a JPEG at quality 90 and returns the same file, so a file can
	 * be created and used in one expression; closing the stream first means the bytes are complete
	 * when read back.
	 */
	private static File jpeg(File file) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/**
	 * run() with a record() callback leaves the callback's arguments in lastArgs; the first one is
	 * the array of records the back end holds for the signed-in user.
	 */
	private BodyRecord[] records() throws Exception {
		run(new BodyRecordsTask(context, record(BodyRecordsCallback.class)));
		return (BodyRecord[]) lastArgs[0];
	}

	@Test
	public void aBodyPartIsPhotographedNotedAndUploaded() throws Exception {
		signUp();
		// Android's speech recognizer is there
		ResolveInfo recognizer = new ResolveInfo();
		recognizer.activityInfo = new ActivityInfo();
		recognizer.activityInfo.packageName = "speech.example";
		recognizer.activityInfo.name = "Recognizer";
		// Registering the resolve info for ACTION_RECOGNIZE_SPEECH makes a package-manager query
		// for that action find one activity, so the editor's voice button has a recognizer to
		// start.
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);

		// The provider is registered under MediaStore.AUTHORITY before the screen opens, so the
		// camera's output file can be scanned through it.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		RecordBodyActivity body = open(RecordBodyActivity.class, new Intent());
		// chest, then its third detail: the camera writes where it is told
		pick(body, 4);
		pick(body, 2);
		// The camera is started for a result with request code 0 and an EXTRA_OUTPUT Uri; no
		// camera runs, so the test writes a real JPEG at that path before answering RESULT_OK.
		IntentForResult camera = shadowOf(body).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(0, camera.requestCode);
		File photo = jpeg(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(body).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// After the result the screen starts the editor with the record under "body_record"; its
		// first picture carries the id at row 4, column 2 of detailIndex2detailId, matching the
		// two wheel picks.
		Intent next = started(body);
		BodyRecord taken = (BodyRecord) next.getSerializableExtra("body_record");
		assertEquals(BodyRecord.detailIndex2detailId[4][2], ((PictureInfo) taken.getPictureList().get(0)).detailId);

		RecordBodyEditorActivity editor = open(RecordBodyEditorActivity.class, next);
		editor.findViewById(ViewIds.dateButton).performClick();
		View dates = popup(editor);
		((CalendarDatePickView) dates.findViewById(ViewIds.datePicker)).setSelectedDate(day(-2));
		dates.findViewById(ViewIds.confirm_button).performClick();
		// The dates are compared through text() on both sides rather than as raw Date values.
		assertEquals(text(day(-2)), text(editor.record.getDate()));

		editor.findViewById(ViewIds.voiceButton).performClick();
		IntentForResult voice = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.intent.getAction());
		// The recognizer's result list holds one phrase, which the editor puts into the content
		// field.
		shadowOf(editor).receiveResult(voice.intent, Activity.RESULT_OK, new Intent()
				.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("red spot"))));
		assertEquals("red spot", ((EditText) editor.findViewById(ViewIds.contentEditor)).getText().toString());

		// The photo's bytes are read before saving so they can be compared with what the back end
		// serves at the stored picture's URL.
		byte[] bytes = Files.readAllBytes(photo.toPath());
		// Clearing the queue makes started(editor) return the intent the save launches, the
		// history screen.
		shadowOf(editor).clearNextStartedActivities();
		editor.findViewById(ViewIds.saveArea).performClick();
		assertEquals(RecordBodyHistoryActivity.class.getName(), started(editor).getComponent().getClassName());

		BodyRecord[] stored = records();
		assertEquals(1, stored.length);
		assertEquals("red spot", stored[0].getDesc());
		assertEquals(text(day(-2)), text(stored[0].getDate()));
		PictureInfo picture = (PictureInfo) stored[0].getPictureList().get(0);
		assertEquals(BodyRecord.detailIndex2detailId[4][2], picture.detailId);
		// The stored picture is fetched through HttpRequest from its pictureUrl and must equal the
		// written file byte for byte.
		assertArrayEquals(bytes, new HttpRequest().setUrl(picture.pictureUrl).openStream().readAllBytes());
	}

	@Test
	public void theHistoryEditsARecordsNoteAndDeletesItsPicture() throws Exception {
		signUp();
		BodyRecord made = new BodyRecord();
		made.addPicture(jpeg(File.createTempFile("body", ".jpg")).getPath(), BodyRecord.detailIndex2detailId[4][2]);
		made.setDesc("spot");
		// The record is uploaded straight through UploadBodyRecordTask, skipping the camera
		// screens, so the history has exactly one record to list.
		run(new UploadBodyRecordTask(context, made, record(UploadBodyRecordListener.class)));

		RecordBodyHistoryActivity history = open(RecordBodyHistoryActivity.class, new Intent());
		// The history loads its records asynchronously; await polls until the one record has
		// arrived.
		await(() -> history.records.length == 1);
		ListView list = (ListView) history.findViewById(ViewIds.body_history_list);
		// The row is built straight from the adapter, so its views exist without laying out the
		// ListView.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("spot", ((TextView) row.findViewById(ViewIds.DESCRIPTION_TEXT)).getText().toString());

		row.findViewById(ViewIds.ADD_BUTTON_CONTAINER).performClick();
		IntentForResult edit = shadowOf(history).getNextStartedActivityForResult();
		// The note editor is started for request code 1; its result is handed back to the history
		// by hand with receiveResult.
		assertEquals(1, edit.requestCode);
		RecordBodyDescEditorActivity desc = open(RecordBodyDescEditorActivity.class, edit.intent);
		((EditText) desc.findViewById(ViewIds.descEditor)).setText("spot, fading");
		desc.findViewById(ViewIds.saveArea).performClick();
		await(desc::isFinishing);
		shadowOf(history).receiveResult(edit.intent, shadowOf(desc).getResultCode(), shadowOf(desc).getResultIntent());
		assertEquals("spot, fading", history.records[0].getDesc());
		// The new note must show both in the screen's copy and on the back end.
		assertEquals("spot, fading", records()[0].getDesc());

		((GridView) row.findViewById(ViewIds.PICTURES_GRID)).performItemClick(null, 0, 0);
		IntentForResult view = shadowOf(history).getNextStartedActivityForResult();
		assertEquals(0, view.requestCode);
		// The default of true makes this pass only if the screen sets is_file to false explicitly.
		assertFalse(view.intent.getBooleanExtra("is_file", true));
		RecordBodyPictureViewActivity picture = open(RecordBodyPictureViewActivity.class, view.intent);
		// the body part and its detail, by the picture's detail id
		assertEquals("Chest", text(picture, ViewIds.charac_text));
		assertEquals("Right breast", text(picture, ViewIds.detail_text));
		picture.findViewById(ViewIds.saveArea).performClick();
		await(picture::isFinishing);
		shadowOf(history).receiveResult(view.intent, shadowOf(picture).getResultCode(), shadowOf(picture).getResultIntent());
		// a record without pictures is gone, here and on the back end
		assertEquals(0, history.records.length);
		assertEquals(0, records().length);
	}

	@Test
	public void uploadAndDeleteErrorsReachTheCallbacks() throws Exception {
		signUp();
		BodyRecord none = new BodyRecord();
		none.setDesc("no picture");
		// a record needs a picture
		assertEquals("onError 2", run(new UploadBodyRecordTask(context, none, record(UploadBodyRecordListener.class))));
		// Deleting a picture from the same picture-less record also ends in onError with code 2.
		assertEquals("onError 2", run(new DeleteCharacPicTask(context, none, "nothing", record(DeletePicListener.class))));
		// With offline() in effect the same record, now holding a picture, gets onError -1 instead
		// of 2.
		offline();
		none.addPicture(jpeg(File.createTempFile("body", ".jpg")).getPath(), 0);
		assertEquals("onError -1", run(new UploadBodyRecordTask(context, none, record(UploadBodyRecordListener.class))));
	}
}
