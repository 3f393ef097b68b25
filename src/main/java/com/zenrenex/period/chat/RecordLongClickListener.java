/*
 * Starts a voice recording when the record button is long-pressed. It shows a square volume popup
 * centred on the chat root and switches the button to its pressed look. It then builds a
 * MediaRecorder that writes to the storage root under a millisecond-timestamp name ending in .amr.
 * All state is left in the activity's shared fields, which RecordTouchListener reads when the
 * finger lifts and updateVolumeMeter reads while recording.
 */
package com.zenrenex.period.chat;

import android.media.MediaRecorder;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zenrenex.period.DrawableIds;
import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.StringIds;
import com.zenrenex.period.StyleRes;
import com.zenrenex.period.ViewIds;
import com.zenrenex.period.util.StorageDirs;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

final class RecordLongClickListener implements View.OnLongClickListener {
	private final WxfActivity activity;

	RecordLongClickListener(WxfActivity wxfActivity) {
		activity = wxfActivity;
	}

	@SuppressWarnings("unchecked") 
	public final boolean onLongClick(View v) {
		final View dialogView = activity.getLayoutInflater().inflate(
				LayoutIds.recordVolumePopup, null, false);

		dialogView.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);

		// The measured height sets both the width and the height, so the popup is square.
		final int height = dialogView.getMeasuredHeight();

		activity.recordPopup = new PopupWindow(dialogView, height, height, true);
		activity.recordPopup.setAnimationStyle(StyleRes.popup_dialog);

		activity.volumeImage = (ImageView) dialogView.findViewById(ViewIds.recordVolumeImage);

		activity.recordPopup.showAtLocation((View) activity.findViewById(ViewIds.chatRoot),
				Gravity.CENTER, 0, 0);

		// recordArmed is set before any recorder setup, so a release is handled even if setup
		// fails; recordStarted stays false until start() has returned.
		activity.recordArmed = true;
		activity.recordButton.setText(activity.getString(StringIds.chatReleaseToSend));
		activity.recordButton
				.setBackgroundResource(DrawableIds.recordButtonPressed);
		activity.recordButton.setTextColor(0xffffffff);

		activity.recordStarted = false;
		activity.recordFileName = +System.currentTimeMillis() + ".amr";

		try {
			activity.recorder = new MediaRecorder();
			activity.recorder
					.setAudioSource(MediaRecorder.AudioSource.MIC);

			// From SDK level 10, the AMR_WB format and encoder and setAudioSamplingRate are
			// reached by reflection, giving wideband AMR at 16000 Hz; older levels use 3GPP with
			// narrowband AMR.
			if (Integer.parseInt(Build.VERSION.SDK) >= 10) {

				Class formatClass;

				formatClass = MediaRecorder.OutputFormat.class;
				Field amrWbFormatField = formatClass.getDeclaredField("AMR_WB");
				amrWbFormatField.setAccessible(true);
				int amrWbFormat = (Integer) amrWbFormatField.get(null);
				activity.recorder.setOutputFormat(amrWbFormat);

				Class recorderClass = MediaRecorder.class;
				Method setSamplingRate = recorderClass
						.getDeclaredMethod("setAudioSamplingRate", Integer.TYPE);

				setSamplingRate.setAccessible(true);

				setSamplingRate.invoke(activity.recorder, 16000);
				Class encoderClass = MediaRecorder.AudioEncoder.class;
				Field amrWbEncoderField = encoderClass.getDeclaredField("AMR_WB");
				amrWbEncoderField.setAccessible(true);
				int amrWbEncoder = (Integer) amrWbEncoderField.get(null);
				activity.recorder.setAudioEncoder(amrWbEncoder);
			} else {
				activity.recorder
						.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				activity.recorder
						.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			}

			activity.recorder.setOutputFile(StorageDirs.getRootPath()
					+ "/" + activity.recordFileName);
			// Recording stops by itself after 60 000 ms.
			activity.recorder.setMaxDuration(60 * 1000);
			activity.recorder.prepare();
			activity.recorder.start();

			activity.recordStarted = true;

			activity.recordDuration = 0;
			activity.recordStartTime = System.currentTimeMillis();

			activity.updateVolumeMeter();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
}
