/*
 * Save handler that records usage code 5 and resets pregnancy and target to 0 in stored settings.
 * It then shows dialog 0 and uploads the settings.
 */
package com.zenrenex.period;

import android.view.View;

import com.zenrenex.period.data.OtherSettings;
import com.zenrenex.period.net.UploadSettingsTask;

final class InitDateSaveClickListener implements View.OnClickListener {
	final InitDateActivity activity;

	InitDateSaveClickListener(InitDateActivity activ) {
		this.activity = activ;
	}

	@Override
	public final void onClick(View v) {

		InitDateActivity.recordUsage(activity, 5);
		OtherSettings settings = OtherSettings.load(activity);
		settings.setPregnancy(0).setTarget(0).save(activity);

		activity.showDialog(0);

		// Settings are reloaded after the save so the upload carries the stored values; the
		// activity receives the task's result.
		UploadSettingsTask task = new UploadSettingsTask(activity,
				OtherSettings.load(activity), activity);
		task.execute();
	}
}
