/*
 * Shows one picture of a body record full screen, with its characteristic and detail labels, and
 * lets the user delete it. The launching intent supplies the record, the picture index and an
 * is_file flag. When is_file is true (its default), the picture comes from a local file and the
 * title is a position count; when it is false, the picture is remote and the title is the record's
 * date. A local picture is removed from the record at once. A remote one is first deleted on the
 * server under progress dialog 0, and onShow removes it afterwards. In both cases the edited
 * record goes back with result code 1.
 */
package com.zenrenex.period;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrenex.period.data.BodyRecord;
import com.zenrenex.period.data.BodyRecord.PictureInfo;
import com.zenrenex.period.net.DeleteCharacPicTask;
import com.zenrenex.period.net.DeletePicListener;
import com.zenrenex.period.util.DialogHelper;
import com.zenrenex.period.view.RemoteImageDrawable;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class RecordBodyPictureViewActivity extends BaseActivity implements
		DeletePicListener {

	private BodyRecord bodyRecord;
	private int pictureIndex;
	private boolean isFile;
	

	@Override
	protected final void onNavigateBack() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent ints = getIntent();
		bodyRecord = (BodyRecord) ints.getSerializableExtra("body_record");
		pictureIndex = ints.getIntExtra("pic_view_index", 0);
		isFile = ints.getBooleanExtra("is_file", true);

		setContentView(LayoutIds.record_body_picture_view);
		setLeftIcon(DrawableIds.title_back_icon,
				DrawableIds.title_button_bg);
		setRightIcon(
				DrawableIds.title_delete_icon,
				DrawableIds.title_button_bg);
		ArrayList<PictureInfo> picList = bodyRecord.getPictureList();
		// pic_view_index defaults to 0, and an index outside the list throws here.
		PictureInfo pic = picList.get(pictureIndex);
		ImageView imageView = (ImageView) findViewById(ViewIds.picture_view);

		// The decode size is 1.2 times the screen height, so a 1920 px screen gives 2304.
		int size = (int) (getResources().getDisplayMetrics().heightPixels * 1.2);

		if (isFile) {
			// Gives a title such as "2/5" for the second of five pictures.
			setTitle(String.valueOf(pictureIndex + 1) + "/" + picList.size());
			imageView.setImageDrawable(RemoteImageDrawable.createFromFile(this,
					new File(pic.pictureUrl), size));
		} else {
			Calendar date = Calendar.getInstance();
			date.setTime(bodyRecord.getDate());
			// The month text comes from DialogHelper for the zero-based Calendar.MONTH, followed
			// by the day of the month.
			setTitle(getString(
					StringIds.picture_date_title,
					DialogHelper.getStringArrayItem(this,
							date.get(Calendar.MONTH)),
					date.get(java.util.Calendar.DAY_OF_MONTH)));

			imageView.setImageDrawable(RemoteImageDrawable.createScaled(this,
					pic.pictureUrl, size));
		}

		TextView charcText = (TextView) findViewById(ViewIds.charac_text);
		TextView detailText = (TextView) findViewById(ViewIds.detail_text);
		// Returns a pair. Index 0 picks the characteristic name and its array of detail strings;
		// index 1 picks the entry inside that array.
		int[] charcPos = BodyRecord.findDetailPosition(pic.detailId);
		charcText.setText(getResources().getStringArray(ArrayIds.body_charac_names)[charcPos[0]]);
		detailText.setText(getResources().getStringArray(BodyRecord.detailStringResIds[charcPos[0]])[charcPos[1]]);
	}



	@Override
	public final void onShow() {
		try {
			// dismissDialog throws if dialog 0 was never shown, so that exception is swallowed.
			dismissDialog(0);
		} catch (Exception exception) {
		}
		// The picture is removed from the local record only here, so when onError runs instead,
		// the record keeps it.
		bodyRecord.removePicture(pictureIndex);
		Intent intent = new Intent();
		intent.putExtra("body_record", bodyRecord);
		setResult(1, intent);
		finish();
	}

	@Override
	public final void onError(int step) {
		try {
			dismissDialog(0);
		} catch (Exception exception) {
		}
	}

	@Override
	protected final void onSave() {
		super.onSave();
		// Local pictures need no server call, so they are removed and returned at once.
		if (isFile) {
			bodyRecord.removePicture(pictureIndex);
			Intent data = new Intent();
			data.putExtra("body_record", bodyRecord);
			setResult(1, data);
			finish();
		} else {

			showDialog(0);		
			ArrayList<PictureInfo> pic = bodyRecord.getPictureList();
			// The server needs the picture's hash. It is read before any local removal, so
			// pictureIndex still points at the right picture.
			String serverHash = pic.get(pictureIndex).serverHash;
			new DeleteCharacPicTask(this, bodyRecord, serverHash, this)
					.execute();
		}
	}

}
