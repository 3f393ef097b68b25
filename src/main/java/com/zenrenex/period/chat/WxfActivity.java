/*
 * Chat screen that shows a message list and lets the user send text, pictures and, for VIP users,
 * voice recordings. onCreate reads the intent extras, wires the buttons and the list, and shows
 * either a feedback-type tip dialog or a loading dialog. It also registers a receiver for
 * new-message broadcasts and starts a MessageListTask; showMessages dismisses the loading dialog
 * and fills the list. Every outgoing message is appended to messages as LOADING, the list scrolls
 * to it, and a FeedbackSendTask is started with the token, list, adapter and settings. Many fields
 * are package-private because this package's listener classes read and write them, such as the
 * recording state shared by the two record listeners, stopRecord and updateVolumeMeter.
 */
package com.zenrenex.period.chat;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrenex.period.DrawableIds;
import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.StringIds;
import com.zenrenex.period.StyleRes;
import com.zenrenex.period.ViewIds;
import com.zenrenex.period.util.StorageDirs;
import com.zenrenex.period.view.PopupDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class WxfActivity extends Activity implements View.OnClickListener {
	private ImageButton toggleButton = null;
	private EditText inputEdit = null;
	private Button sendButton = null;

	/**
	 * Length of the last finished recording in ms, set when the recorder stops; zeroed when a new
	 * recording starts.
	 */
	long recordDuration = 0;
	long recordStartTime = 0;

	ListView messageList = null;
	MessageAdapter messageAdapter = null;
	Button recordButton = null;
	ImageView volumeImage = null;

	/**
	 * File name only; it becomes the voice message's content, and playVoice resolves it under the
	 * same storage root.
	 */
	String recordFileName = null;

	MediaRecorder recorder = null;

	PopupDialog messageOptionsDialog = null;
	PopupDialog tipDialog = null;

	/**
	 * -1 until a type is picked in the tip dialog; each FeedbackSendTask gets the value current
	 * when it is created.
	 */
	int feedbackType = -1;
	
	private Random random = new Random();
	/**
	 * True only once recorder.start() has returned for the current recording.
	 */
	boolean recordStarted = false;
	/**
	 * MessageEntity objects in display order, shared with the adapter and every FeedbackSendTask;
	 * outgoing messages are appended at the end.
	 */
	ArrayList messages = null;

	private View.OnLongClickListener longClickListener = null;
	private View.OnClickListener clickListener = null;
	Spannable.Factory spanFactory = null;
	/**
	 * playingView, playingText and playingAnimation describe the last voice message passed to
	 * playVoice, so its static icon can be put back when another one starts.
	 */
	TextView playingView = null;
	private SpannableString playingText = null;
	private AnimationDrawable playingAnimation = null;

	/**
	 * Created on the first playVoice and reused for every later one; released in onDestroy.
	 */
	MediaPlayer mediaPlayer = null;

	SharedPreferences prefs = null;
	private SharedPreferences.Editor prefsEditor = null;

	String token = null;
	boolean isVip = false;

	String appType = null;

	/**
	 * From the need_feedback_type extra; true shows the type tip dialog on create instead of the
	 * loading dialog.
	 */
	private boolean needFeedbackType = true;

	int msgSource = 0;

	/**
	 * Registered in onCreate for the new-message action and unregistered in onDestroy.
	 */
	private BroadcastReceiver newMessageReceiver = new RefreshReceiver(this);

	/**
	 * 手动隐藏软键盘
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
	}

	/**
	 * Created with the activity on the main thread; it runs the volume loop.
	 */
	private final Handler handler = new Handler();

	/**
	 * Posted again 100 ms after each updateVolumeMeter call.
	 */
	private Runnable volumeRunnable = new AutoSendTask(this);

	/**
	 * Shows the long-press menu for a message. Successful voice or picture messages get no menu,
	 * since the method returns before the dialog is built. Successful text gets copy without
	 * resend. Failed or loading messages get a resend button labelled by type and by isFailed.
	 */
	final void showMessageOptions(MessageEntity entity) {
		View dialogView = getLayoutInflater().inflate(LayoutIds.messageOptions, null,
				false);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		Button resendButton = (Button) dialogView.findViewById(ViewIds.msgOptionResend);
		Button copyButton = (Button) dialogView.findViewById(ViewIds.msgOptionCopy);
		Button cancelButton = (Button) dialogView.findViewById(ViewIds.msgOptionCancel);

		if (entity.getLoadState() == LoadState.SUCCESS) {
			resendButton.setVisibility(View.GONE);
			if (entity.getMsgType() == MsgType.MUSIC
					|| entity.getMsgType() == MsgType.IMAGE) {
				return;
			}
		}

		messageOptionsDialog = new PopupDialog(this, StyleRes.popup_dialog,
				Gravity.CENTER);
		messageOptionsDialog.setContentView(dialogView);
		messageOptionsDialog.setCancelable(true);
		// The dialog is two thirds of the screen width, e.g. 1080 px gives 720 px.
		messageOptionsDialog.setWidth((int) (metrics.widthPixels / 1.5));

		switch (entity.getMsgType()) {
		case TEXT:
			resendButton.setText(entity.isFailed() ? getString(StringIds.chatResendMessage)
					: getString(StringIds.chatSendAgain));
			copyButton.setVisibility(View.VISIBLE);
			break;
		case IMAGE:
			resendButton.setText(entity.isFailed() ? getString(StringIds.chatResendPicture)
					: getString(StringIds.chatReloadPicture));
			copyButton.setVisibility(View.GONE);
			break;
		case MUSIC:
			resendButton.setText(entity.isFailed() ? getString(StringIds.chatResendVoice)
					: getString(StringIds.chatReloadVoice));
			copyButton.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		cancelButton.setOnClickListener(new HideMenuClickListener(this));
		resendButton.setOnClickListener(new ResendClickListener(this, entity));
		copyButton.setOnClickListener(new CopyTextClickListener(this, entity));
		messageOptionsDialog.show(this);
	}

	/**
	 * Picks one of seven volume images. Levels 0 and 1 share the first, level 0 also clearing any
	 * bitmap first, and levels 7 and above share the last image.
	 */
	final void updateVolumeMeter() {
		if (volumeImage != null) {
			if (recorder != null) {
				int level;
				if (Integer.parseInt(Build.VERSION.SDK) >= 10) {
					// The cube root of the peak amplitude since the last call is scaled so full
					// scale lands at 7. Amplitude 1000 gives 7*10/31 = 2.26, level 2; 32767 gives
					// about 7.2, level 7; silence gives 0. Below SDK level 10, a random level from
					// 0 to 7 is shown.
					level = (int) (7 * Math.pow(recorder.getMaxAmplitude(), 1 / 3.0) / 31);
				} else {
					level = random.nextInt(8);
				}

				switch (level) {
				case 0:
					volumeImage.setImageBitmap(null);
					volumeImage.setImageResource(DrawableIds.recordVolume1);
					break;
				case 1:
					volumeImage.setImageResource(DrawableIds.recordVolume1);
					break;
				case 2:
					volumeImage.setImageResource(DrawableIds.recordVolume2);
					break;
				case 3:
					volumeImage.setImageResource(DrawableIds.recordVolume3);
					break;
				case 4:
					volumeImage.setImageResource(DrawableIds.recordVolume4);
					break;
				case 5:
					volumeImage.setImageResource(DrawableIds.recordVolume5);
					break;
				case 6:
					volumeImage.setImageResource(DrawableIds.recordVolume6);
					break;
				default:
					volumeImage.setImageResource(DrawableIds.recordVolume7);
					break;
				}
			}
		}

		// The loop reposts itself even when no recorder or image exists.
		handler.postDelayed(volumeRunnable, 100);
	}

	/**
	 * Plays the voice file named by content from the storage root and remembers this view as the
	 * one playing. If a different view is playing, its animation is stopped first and its sent or
	 * received icon is restored at 25 by 25 px. Preparation is asynchronous; the completion
	 * listener is given this message's animation, text and view.
	 */
	public final void playVoice(SpannableString content, TextView view,
			AnimationDrawable animation) {
		final File file = new File(StorageDirs.getRootPath() + "/"
				+ content.toString());

		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.reset();
		}

		// The icon is only restored when the playing view differs from the new one; replaying the
		// same view keeps its current look.
		if (mediaPlayer.isPlaying() && playingView != view) {
			playingAnimation.stop();
			Drawable icon;

			if (((MessageEntity) playingView.getTag()).isFromMsg()) {
				icon = playingView.getContext().getResources()
						.getDrawable(DrawableIds.musicReceived);
			} else {
				icon = playingView.getContext().getResources()
						.getDrawable(DrawableIds.musicSent);
			}
			icon.setBounds(0, 0, 25, 25);
			playingText.setSpan(new ImageSpan(icon), 0,
					playingText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			playingView.setText(playingText);
		}

		FileInputStream fis;
		try {
			fis = new FileInputStream(file);

			// A running playback is stopped and reset, as MediaPlayer accepts a new data source
			// only in its idle state.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.reset();
			}

			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(new VoiceCompletionListener(
					this, animation, content, view));
			mediaPlayer.setDataSource(fis.getFD());

			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// These become what the next call compares against.
		playingView = view;
		playingText = content;
		playingAnimation = animation;
	}

	/**
	 * Takes the loaded message list. The loading dialog is dismissed, ignoring the error raised
	 * when it was never shown, as when the tip dialog was shown instead. Null leaves the list as
	 * it is and shows a load-failed toast. Otherwise the list is replaced by the entities in
	 * reverse order, so [c, b, a] becomes [a, b, c].
	 */
	final void showMessages(ArrayList entities) {
		try {
			dismissDialog(0);
		} catch (Exception e) {
			
		}

		if (entities == null) {
			
			Toast.makeText(this, StringIds.chatLoadFailed, Toast.LENGTH_SHORT)
					.show();
			
		} else {
			messages.clear();
			for (int i = entities.size() - 1; i >= 0; i--) {
				messages.add(entities.get(i));
			}

			messageAdapter.notifyDataSetChanged();
		}
	}

	PopupWindow recordPopup;
	PopupDialog vipOnlyDialog;
	PopupDialog pictureSheetDialog;
	/**
	 * True from a long press on the record button until release or stopRecord.
	 */
	boolean recordArmed;

	/**
	 * Ends the recording as a release of the record button does: the button and the popup are
	 * restored and the recorder is stopped, keeping the duration in recordDuration.
	 */
	final void stopRecord() {
		recordButton.setText(getString(StringIds.chatHoldToTalk));
		recordButton.setBackgroundResource(DrawableIds.recordButtonNormal);
		recordButton.setTextColor(getResources().getColor(DrawableIds.recordButtonTextColor));

		if (null != recordPopup) {
			recordPopup.dismiss();
			recordPopup = null;
		}

		recordArmed = false;

		// The recorder is stopped only if it started; no message is built or sent here.
		if (recordStarted && null != recorder) {
			recorder.stop();
			recordDuration = System.currentTimeMillis() - recordStartTime;
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * Only clears the field; the dialog is not dismissed here.
	 */
	final void hideMessageOptions() {
		messageOptionsDialog = null;
	}

	final void clearVipOnlyDialog() {
		vipOnlyDialog = null;
	}

	final void clearPictureSheet() {
		pictureSheetDialog = null;
	}

	/**
	 * The tip dialog is closed once a feedback type is chosen; later messages carry the type.
	 */
	final void clearTipDialog() {
		tipDialog = null;
	}

	/**
	 * Handles pictures. Request 1 takes the camera thumbnail from the data extra and writes it as
	 * PNG to the cache dir. Request 2 resolves a gallery URI through the MediaStore DATA column
	 * and copies that file to the cache dir. Either way the cached file name, a millisecond
	 * timestamp with .png, becomes an IMAGE message sent by FeedbackSendTask. Any exception shows
	 * a send-failed toast, and results other than RESULT_OK change nothing, not even the picture
	 * sheet.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (RESULT_OK == resultCode) {
			try {
				if (1 == requestCode) {
					Bitmap bitmap = (Bitmap) data.getExtras().get("data");
					String filename = System.currentTimeMillis() + ".png";

					File file = new File(getApplication().getCacheDir()
							.getAbsolutePath()
							+ "/" + filename);
					if (file.length() > 5 * 1024 * 1024) {
						Toast.makeText(this, StringIds.chatPictureTooLarge,
								Toast.LENGTH_SHORT).show();
						return;
					} else {
						BufferedOutputStream bos = new BufferedOutputStream(
								new FileOutputStream(file));
						bitmap.compress(Bitmap.CompressFormat.PNG, 50, bos);
						bos.flush();
						bos.close();

						MessageEntity entity = new MessageEntity(
								MsgType.IMAGE, LoadState.LOADING, DateFormats.dateFormat
										.format(new Date()), DateFormats.dateFormat
										.format(new Date()), false, filename,
								null, true);

						messages.add(entity);
						messageAdapter.notifyDataSetChanged();
						messageList.setSelection(messages.size() - 1);

						new FeedbackSendTask(this, token, entity, messages,
								messageAdapter, messageList, appType, isVip,
								feedbackType, msgSource, prefs).execute();
					}
				}

				if (2 == requestCode) {
					Uri uri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor actualimagecursor = managedQuery(uri, proj, null,
							null, null);
					int actual_image_column_index = actualimagecursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					actualimagecursor.moveToFirst();
					String img_path = actualimagecursor
							.getString(actual_image_column_index);

					FileInputStream fis = new FileInputStream(img_path);
					String filename = System.currentTimeMillis() + ".png";
					// At most 5 * 1024 * 1024 = 5 242 880 bytes, as counted by available(), are
					// accepted.
					if (fis.available() <= 5 * 1024 * 1024) {
						FileOutputStream fos = new FileOutputStream(
								getApplication().getCacheDir()
										.getAbsolutePath()
										+ "/" + filename);
						int count = 0;
						byte[] buffer = new byte[1024];
						// Copies in 1 KB chunks until read returns no more bytes.
						while ((count = fis.read(buffer)) > 0) {
							fos.write(buffer, 0, count);
						}
						fis.close();
						fos.close();

						MessageEntity entity = new MessageEntity(
								MsgType.IMAGE, LoadState.LOADING, DateFormats.dateFormat
										.format(new Date()), DateFormats.dateFormat
										.format(new Date()), false, filename,
								null, true);

						messages.add(entity);
						messageAdapter.notifyDataSetChanged();
						messageList.setSelection(messages.size() - 1);

						new FeedbackSendTask(this, token, entity, messages,
								messageAdapter, messageList, appType, isVip,
								feedbackType, msgSource, prefs).execute();
					} else {
						Toast.makeText(this, StringIds.chatPictureTooLarge,
								Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				Toast.makeText(this, StringIds.chatPictureSendFailed, Toast.LENGTH_SHORT)
						.show();
			} finally {
				// The picture sheet is closed whether or not the send succeeded.
				if (pictureSheetDialog != null) {
					pictureSheetDialog.dismiss();
					pictureSheetDialog = null;
				}
			}
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * The back button leaves the screen. If this is the task root, the splash screen is started
	 * first so the app is not left without a screen. The voice toggle switches between voice and
	 * text input for VIP users and shows a dialog to others. The picture button opens the picture
	 * sheet, and the send button sends the typed text.
	 */
	@Override
	public void onClick(View v) {
		int buttonId = v.getId();
		if (buttonId == ViewIds.chatBackButton) {
			if (isTaskRoot()) {
				Intent intent = new Intent();
				intent.setClassName(this,
						"com.zenrenex.period.SplashScreenActivity");
				startActivity(intent);
			}
			finish();
		} else if (buttonId == ViewIds.chatVoiceToggle) {
			if (isVip) {
				/*
				 * in vip
				 */
				if (recordButton.getVisibility() == View.GONE) {
					hideKeyboard();

					sendButton.setVisibility(View.GONE);
					inputEdit.setVisibility(View.GONE);
					recordButton.setVisibility(View.VISIBLE);
					toggleButton.setImageResource(DrawableIds.chatToggleToText);
				} else {
					sendButton.setVisibility(View.VISIBLE);
					inputEdit.setVisibility(View.VISIBLE);
					recordButton.setVisibility(View.GONE);
					toggleButton.setImageResource(DrawableIds.chatToggleToVoice);
				}
			} else {
				/*
				 * not in vip.
				 */
				View dialogView = getLayoutInflater().inflate(
						LayoutIds.vipOnlyVoiceDialog, null, false);
				dialogView.findViewById(ViewIds.vipOnlyText);
				Button closeButton = (Button) dialogView
						.findViewById(ViewIds.vipOnlyLeaveButton);

				
				vipOnlyDialog = new PopupDialog(this,
						StyleRes.popup_dialog, Gravity.CENTER);
				vipOnlyDialog.setContentView(dialogView);
				vipOnlyDialog.setCancelable(true);

				closeButton.setOnClickListener(new FinishClickListener(this));
				vipOnlyDialog.show(this);
			}
		} else if (buttonId == ViewIds.chatPictureButton) {
			hideKeyboard();

			View dialogView = getLayoutInflater().inflate(
					LayoutIds.pictureSourceSheet, null, false);
			pictureSheetDialog = new PopupDialog(this,
					StyleRes.bottomPopupAnimation, Gravity.BOTTOM);
			
			pictureSheetDialog.setContentView(dialogView);
			pictureSheetDialog.setCancelable(true);
			
			TextView takePicture = (TextView) dialogView
					.findViewById(ViewIds.pictureTake);
			TextView choosePicture = (TextView) dialogView
					.findViewById(ViewIds.pictureChoose);
			TextView cancel = (TextView) dialogView.findViewById(ViewIds.pictureCancel);

			cancel.setOnClickListener(new DismissClickListener(this));
			choosePicture.setOnClickListener(new GalleryClickListener(this));
			takePicture.setOnClickListener(new CameraClickListener(this));
			pictureSheetDialog.show(this);
		} else if (buttonId == ViewIds.chatSendButton) {
			// Only an empty field is ignored; text made of spaces is still sent. The field is
			// cleared after the task is started.
			if (!inputEdit.getText().toString().equals("")) {
				MessageEntity entity = new MessageEntity(MsgType.TEXT,
						LoadState.LOADING, DateFormats.dateFormat
								.format(new Date()), DateFormats.dateFormat
								.format(new Date()), false, inputEdit.getText()
								.toString(), null, true);
				messages.add(entity);
				messageAdapter.notifyDataSetChanged();
				messageList.setSelection(messages.size() - 1);

				new FeedbackSendTask(this, token, entity, messages,
						messageAdapter, messageList, appType, isVip,
						feedbackType, msgSource, prefs).execute();

				inputEdit.setText("");
			}
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		if (null != savedInstanceState) {
			// Messages are restored before super.onCreate so the adapter built below sees them;
			// content is rebuilt as a SpannableString from the string onSaveInstanceState stored.
			messages = (ArrayList) savedInstanceState
					.getSerializable("messageEntities");
			if (messages != null) {
				for (int i = 0; i < messages.size(); i++) {
					MessageEntity mEntity = (MessageEntity) messages.get(i);
					mEntity
							.setContent(new SpannableString(mEntity
									.getSerializableContent()));
				}
			}
		}

		if (null == messages) {
			messages = new ArrayList();
		}

		super.onCreate(savedInstanceState);

		// Must run before setContentView, as Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Intent i = getIntent();
		needFeedbackType = i.getBooleanExtra("need_feedback_type", true);

		setContentView(LayoutIds.chatActivity);

		token = getIntent().getStringExtra("token");

		if (null == token) {
			token = "user:login:demo:YOUR_TOKEN_HERE";
		}

		msgSource = getIntent().getIntExtra("msg_src", 0);
		isVip = getIntent().getBooleanExtra("isVip", false);

		// Without an appType extra, "text" is used.
		appType = getIntent().getStringExtra("appType");
		if (appType == null) {
			appType = "text";
		}

		prefs = getSharedPreferences("firstSendXml", MODE_PRIVATE);
		prefsEditor = prefs.edit();

		// With no stored time, the default is exactly 24 hours ago. firstSend is set when today's
		// day of month is later than the stored one or more than 24 hours have passed. For
		// example, stored on the 3rd at 20:00 and now the 4th at 09:00 gives 4 > 3, so it is set.
		long lastTime = prefs.getLong("firstSendTime", System
				.currentTimeMillis()
				- 24 * 60 * 60 * 1000);
		Date current = new Date(System.currentTimeMillis());
		Date last = new Date(lastTime);

		if (current.getDate() > last.getDate()
				|| (current.getTime() - last.getTime() > 24 * 60 * 60 * 1000)) {
			prefsEditor.putBoolean("firstSend", true);
			prefsEditor.commit();
		}

		spanFactory = new SpannableProvider(this);

		findViewById(ViewIds.chatBackButton).setOnClickListener(this);
		findViewById(ViewIds.chatPictureButton).setOnClickListener(this);

		toggleButton = (ImageButton) findViewById(ViewIds.chatVoiceToggle);
		toggleButton.setOnClickListener(this);

		sendButton = (Button) findViewById(ViewIds.chatSendButton);
		sendButton.setOnClickListener(this);

		recordButton = (Button) findViewById(ViewIds.chatRecordButton);

		inputEdit = (EditText) findViewById(ViewIds.chatInputEdit);

		messageList = (ListView) findViewById(ViewIds.chatMessageList);
		longClickListener = new MessageLongClickListener(this);
		clickListener = new MessageClickListener(this);

		messageAdapter = new MessageAdapter(this, messages, longClickListener,
				clickListener);
		messageList.setAdapter(messageAdapter);
		messageAdapter.notifyDataSetChanged();
		// Scrolls to the last message; with an empty list the position is -1.
		messageList.setSelection(messages.size() - 1);

		recordButton.setOnLongClickListener(new RecordLongClickListener(this));

		recordButton.setOnTouchListener(new RecordTouchListener(this));

		// Either the feedback-type tip dialog or the loading dialog is shown, never both.
		if (needFeedbackType) {
			View dialogView = getLayoutInflater().inflate(
					LayoutIds.feedbackTypeTip, null, false);

			tipDialog = new PopupDialog(this,
					StyleRes.popup_dialog, Gravity.CENTER);
			tipDialog.setContentView(dialogView);
			tipDialog.setCancelable(true);

			ImageButton closeButton = (ImageButton) dialogView.findViewById(ViewIds.feedbackTipClose);
			Button problemButton = (Button) dialogView.findViewById(ViewIds.feedbackTypeProblem);
			Button questionButton = (Button) dialogView.findViewById(ViewIds.feedbackTypeQuestion);
			Button suggestionButton = (Button) dialogView.findViewById(ViewIds.feedbackTypeSuggestion);

			closeButton.setOnClickListener(new DismissTipListener(this));
			questionButton.setOnClickListener(new QuestionTypeClickListener(
					this));

			problemButton.setOnClickListener(new ProblemTypeClickListener(this));
			suggestionButton.setOnClickListener(new SuggestionTypeClickListener(this));

			tipDialog.show(this);
		} else {
			showDialog(0);
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zenrenex.period.wxf.newmessage");
		registerReceiver(newMessageReceiver, filter);

		// Starts loading the message history with the token and appType read above.
		new MessageListTask(this, token, appType, this, messageAdapter).execute();
	}

	/**
	 * Id 0 is the loading dialog that showMessages dismisses; it can't be cancelled by back or by
	 * an outside touch.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;

		switch (id) {
		case 0:
			dialog = new ProgressDialog(this, StyleRes.progress_dialog);
			((ProgressDialog) dialog).setCancelable(false);
			((ProgressDialog) dialog).setCanceledOnTouchOutside(false);
			((ProgressDialog) dialog).setMessage(getResources().getString(StringIds.loading));
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	protected void onDestroy() {
		unregisterReceiver(newMessageReceiver);

		// The player is stopped if it is playing, then released and dropped.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * Back behaves like the back button; other keys, volume included, go on to the system.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isTaskRoot()) {
				Intent intent = new Intent();
				intent.setClassName(this,
						"com.zenrenex.period.SplashScreenActivity");
				startActivity(intent);
			}
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	protected void onNewIntent(Intent intent) {
		// Only isVip is re-read; token and appType keep their first values, and getIntent() still
		// returns the first intent, as setIntent is not called.
		isVip = intent.getBooleanExtra("isVip", false);
		new MessageListTask(this, token, appType, this, messageAdapter).execute();

		super.onNewIntent(intent);
	}

	protected void onSaveInstanceState(Bundle outState) {
		// Each content is copied to a plain string so the list can be stored as Serializable;
		// onCreate turns it back into a SpannableString.
		for (int i = 0; i < messages.size(); i++) {
			MessageEntity mEntity = (MessageEntity) messages.get(i);
			mEntity.setSerializableContent(mEntity.getContent().toString());
		}

		outState.putSerializable("messageEntities", messages);

		super.onSaveInstanceState(outState);
	}
}
