/*
 * Opens the feedback chat through the intent builder the app itself uses and drives it with
 * clicks, long presses and activity results. It checks both the message list on screen and the
 * conversation the back end's store keeps for the account under "period". open also runs
 * CheckTimeTask, so by the time it returns, the chat's own startup tasks have completed. The tests
 * cover the non-VIP canned reply, media loading with retry and copy from the options window,
 * sending a gallery picture through a content provider registered as "gallery", and VIP voice
 * recording.
 */
package com.zenrenex.period.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.zenrenex.period.ReadOnlyProvider;
import com.zenrenex.period.ScreenTestBase;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenrenex.period.R;
import com.zenrenex.period.ViewIds;
import com.zenrenex.period.data.BootSetting;
import com.zenrenex.period.net.BootCheckTask;
import com.zenrenex.period.net.BootListener;
import com.zenrenex.period.net.CheckTimeListener;
import com.zenrenex.period.net.CheckTimeTask;
import com.zenrenex.period.net.HostMappings;
import com.zenrenex.period.util.StorageDirs;
import com.zenrenex.period.util.WxfIntents;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The feedback chat against the back-end replacement, opened as the app opens it. */
public class WxfActivityTest extends ScreenTestBase {
	/**
	 * Reads a drawable from the source tree, relative to the working directory, when the class
	 * loads. read wraps any failure in a RuntimeException, so a missing file fails class
	 * initialisation.
	 */
	static final byte[] PNG = read("src/main/res/drawable/record_volume1.png");

	/** The gallery: answers the picked picture's file path. */
	public static final class Gallery extends ReadOnlyProvider {
		/**
		 * Static, so the test sets it before the provider is built and every query returns it.
		 */
		static String path;

		/**
		 * Ignores the URI, selection and sort order and returns one row holding path.
		 * MatrixCursor.addRow rejects a row whose length differs from the column count, so the
		 * projection must have exactly one column.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor cursor = new MatrixCursor(p);
			cursor.addRow(new Object[] { path });
			return cursor;
		}
	}

	static byte[] read(String path) {
		try {
			return Files.readAllBytes(new File(path).toPath());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private WxfActivity open(boolean vip, boolean needFeedbackType) throws Exception {
		Intent intent = WxfIntents.createWxfIntent(context, vip, needFeedbackType, 1);
		assertEquals(WxfActivity.class.getName(), intent.getComponent().getClassName());
		// setup runs the activity through create, start and resume, so the chat's startup requests
		// are queued.
		WxfActivity chat = Robolectric.buildActivity(WxfActivity.class, intent).setup().get();
		run(new CheckTimeTask(record(CheckTimeListener.class))); // queued after the chat's own tasks
		return chat;
	}

	private static MessageEntity message(WxfActivity chat, int i) {
		return (MessageEntity) chat.messages.get(i);
	}

	private static View bubble(WxfActivity chat, int i) {
		// Builds a fresh row view for position i through the adapter. It picks the incoming or
		// outgoing content view by isFromMsg, since only one of them holds the message.
		return chat.messageAdapter.getView(i, null, chat.messageList)
				.findViewById(message(chat, i).isFromMsg() ? ViewIds.fromMsgContent : ViewIds.toMsgContent);
	}

	/** Long-presses the message and returns the options window. */
	private static View options(WxfActivity chat, int i) {
		bubble(chat, i).performLongClick();
		return popup(chat);
	}

	private void send(WxfActivity chat, String text) throws Exception {
		((EditText) chat.findViewById(ViewIds.chatInputEdit)).setText(text);
		// The new message is appended, so its index is the size before sending. The wait ends on
		// either success or failure.
		int before = chat.messages.size();
		chat.findViewById(ViewIds.chatSendButton).performClick();
		MessageEntity sent = message(chat, before);
		await(() -> sent.getLoadState() != LoadState.LOADING);
	}

	private List<JSONObject> conversation(String token) {
		// Returns the conversation stored for that account under "period", or null if none was
		// stored.
		return backend.store.accounts.get(token).feedback.get("period");
	}

	@Test
	public void nonVipGetsTheCannedFirstReplyOncePerDayAndNoVoice() throws Exception {
		String token = signUp();
		// firstSendTime 0 makes the first send count as the first of a new day, so the canned
		// reply is due.
		context.getSharedPreferences("firstSendXml", 0).edit().putLong("firstSendTime", 0).commit();
		WxfActivity chat = open(false, true);
		// needFeedbackType was true, so a type popup opens first. Choosing a type leaves no tip
		// dialog.
		popup(chat).findViewById(ViewIds.feedbackTypeSuggestion).performClick();
		assertEquals(null, chat.tipDialog);

		chat.findViewById(ViewIds.chatVoiceToggle).performClick();
		// The voice toggle only shows the VIP-only dialog for a non-VIP user and leaves the record
		// button hidden.
		assertNotNull(chat.vipOnlyDialog);
		assertEquals(View.GONE, chat.recordButton.getVisibility());

		send(chat, "hello");
		send(chat, "again");
		assertEquals(LoadState.SUCCESS, message(chat, 0).getLoadState());
		// The two sends give four messages: "hello", the canned reply, "again", then an
		// acknowledgement counting 2 messages.
		assertEquals(chat.getString(R.string.firstSendReply), message(chat, 1).getContent().toString());
		assertEquals("We have received your 2 messages. The service team will answer you here soon.",
				message(chat, 3).getContent().toString());
		assertEquals(4, conversation(token).size());
		// The back end holds all four. Entry 2 carries msg_src "1" and the suggestion choice as
		// feedbackType "6".
		assertEquals("1", conversation(token).get(2).getString("msg_src"));
		assertEquals("6", conversation(token).get(2).getString("feedbackType"));

		// a day later
		context.getSharedPreferences("firstSendXml", 0).edit()
				.putLong("firstSendTime", System.currentTimeMillis() - 25 * 3600 * 1000L).commit();
		WxfActivity later = open(false, false);
		// The reopened chat reloads the history, so message 2 is "again". "next day" lands at
		// index 4 and its canned reply at 5.
		assertEquals("again", message(later, 2).getContent().toString());
		send(later, "next day");
		assertEquals(chat.getString(R.string.firstSendReply), message(later, 5).getContent().toString());

		bubble(later, 5).performClick();
		// Clicking the canned reply bubble finishes the chat.
		assertTrue(later.isFinishing());
	}

	@Test
	public void listLoadsMediaAndFailedMessagesCanBeRetriedOrCopied() throws Exception {
		String token = signUp();
		backend.store.accounts.get(token).media.put("in.png", PNG);
		backend.store.accounts.get(token).feedback.put("period", new java.util.ArrayList<JSONObject>(List.of(
				new JSONObject("{fromUser:'false', msgTime:1000, msgType:'image', msgContent:'http://api.example/fk/media/?name=in.png'}"),
				new JSONObject("{fromUser:'false', msgTime:1001, msgType:'music', voiceLength:'3', msgContent:'http://api.example/fk/media/?name=in.amr'}"),
				new JSONObject("{fromUser:'false', msgTime:1002, msgType:'text', msgContent:'How can we help?'}"))));
		// The list is preloaded with three incoming messages: an image whose bytes are stored, a
		// voice message whose file is not stored yet, and a text.
		WxfActivity chat = open(true, false);

		// the media downloads are started from the list task's own thread
		await(() -> chat.messages.size() == 3 && message(chat, 0).getLoadState() == LoadState.SUCCESS
				&& message(chat, 1).isFailed());
		run(new BootCheckTask(context, record(BootListener.class))); // fetched: no longer new
		assertEquals(0, ((BootSetting) lastArgs[0]).getMessageCount());
		// Downloaded pictures are cached in the cache directory under their name.
		assertEquals(PNG.length, new File(chat.getCacheDir(), "in.png").length());
		assertTrue(message(chat, 2).isFromMsg());

		// Storing the voice file now lets the resend from the options window succeed.
		backend.store.accounts.get(token).media.put("in.amr", new byte[] { 1, 2, 3 });
		View options = options(chat, 1);
		assertEquals(chat.getString(R.string.chatResendVoice), ((android.widget.Button) options.findViewById(ViewIds.msgOptionResend)).getText());
		options.findViewById(ViewIds.msgOptionResend).performClick();
		await(() -> message(chat, 1).getLoadState() == LoadState.SUCCESS);
		// Voice files go under StorageDirs' root rather than the cache directory. The stored file
		// has 3 bytes.
		assertEquals(3, new File(StorageDirs.getRootPath(), "in.amr").length());
		View voice = bubble(chat, 1);
		voice.performClick();
		// Clicking a voice bubble plays it and records that bubble as playingView.
		assertEquals(voice, chat.playingView);

		options = options(chat, 2);
		// A text message has nothing to resend, so the resend option is hidden. After a copy, the
		// options dialog is cleared.
		assertEquals(View.GONE, options.findViewById(ViewIds.msgOptionResend).getVisibility());
		options.findViewById(ViewIds.msgOptionCopy).performClick();
		assertEquals("How can we help?", ((ClipboardManager) chat.getSystemService("clipboard")).getText().toString());
		assertEquals(null, chat.messageOptionsDialog);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void galleryPictureFailsOfflineIsResentAndOpens() throws Exception {
		String token = signUp();
		WxfActivity chat = open(true, false);
		File picked = new File(chat.getFilesDir(), "picked.png");
		Files.write(picked.toPath(), PNG);
		Gallery.path = picked.getPath();
		Robolectric.buildContentProvider(Gallery.class).create("gallery");

		chat.findViewById(ViewIds.chatPictureButton).performClick();
		popup(chat).findViewById(ViewIds.pictureChoose).performClick();
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		// The period.backend property is saved before offline() and set back afterwards.
		// HostMappings.init then runs so requests reach the back end again.
		String backendHost = System.getProperty("period.backend");
		offline();
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
		await(() -> message(chat, 0).isFailed());
		// A failed upload still closes the picture sheet dialog.
		assertEquals(null, chat.pictureSheetDialog);

		System.setProperty("period.backend", backendHost);
		HostMappings.init(context);
		options(chat, 0).findViewById(ViewIds.msgOptionResend).performClick();
		await(() -> message(chat, 0).getLoadState() == LoadState.SUCCESS);
		// After a successful upload, the message content becomes the media name under which the
		// back end stored the picture, and the picture is also cached under that name.
		String name = message(chat, 0).getContent().toString();
		assertEquals(PNG.length, backend.store.accounts.get(token).media.get(name).length);
		assertTrue(new File(chat.getCacheDir(), name).exists());

		bubble(chat, 0).performClick();
		Intent show = shadowOf(chat).getNextStartedActivity();
		// Clicking the picture starts the image screen with the name as the img extra. The
		// top-left pixel is compared with the decoded PNG.
		assertEquals(name, show.getStringExtra("img"));
		ImgShowActivity image = Robolectric.buildActivity(ImgShowActivity.class, show).setup().get();
		// the picture is drawn: its bitmap has the sent picture's colour
		Bitmap shown = ((BitmapDrawable) ((ImageView) image.findViewById(ViewIds.imageView)).getDrawable()).getBitmap();
		assertEquals(BitmapFactory.decodeByteArray(PNG, 0, PNG.length).getPixel(0, 0), shown.getPixel(0, 0));
	}

	@Test
	public void vipVoiceIsRecordedAndSentAtSixtySeconds() throws Exception {
		String token = signUp();
		WxfActivity chat = open(true, false);
		chat.findViewById(ViewIds.chatVoiceToggle).performClick();
		assertEquals(View.VISIBLE, chat.recordButton.getVisibility());

		// A long press starts recording. The test writes two bytes as the recorded file, because
		// the recorder produces none here.
		chat.recordButton.performLongClick();
		assertTrue(chat.recordStarted);
		Files.write(new File(StorageDirs.getRootPath(), chat.recordFileName).toPath(), new byte[] { 7, 7 });
		// Moving the start time back 60,000 ms makes the recording look a minute long. Idling the
		// main looper for 100 ms then lets the length check run, and it sends the voice
		// automatically with a toast.
		chat.recordStartTime -= 60000;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(chat.getString(R.string.voiceAutoSent), ShadowToast.getTextOfLatestToast());
		await(() -> message(chat, 0).getLoadState() == LoadState.SUCCESS);

		JSONObject voice = conversation(token).get(0);
		assertEquals("music", voice.getString("msgType"));
		// The back end receives the voice as type "music" with a length of "60" seconds, and the
		// button text returns to hold-to-talk.
		assertEquals("60", voice.getString("voiceLength"));
		assertEquals(chat.getString(R.string.chatHoldToTalk), chat.recordButton.getText());
		// The second back-end entry is the reply, which is shown as message 1.
		assertEquals(conversation(token).get(1).getString("msgContent"), message(chat, 1).getContent().toString());
	}
}
