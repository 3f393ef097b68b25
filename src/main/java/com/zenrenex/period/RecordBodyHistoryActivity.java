/*
 * Shows the user's body records in a list, loading them in the background with BodyRecordsTask and
 * keeping them in step with results from the screens it starts. The records array starts empty and
 * is replaced whole when the task delivers its result. onActivityResult then edits it by server
 * id, replacing a record or dropping one that has no pictures left. Each change calls
 * notifyDataSetChanged on the adapter, which is built with this activity.
 */
package com.zenrenex.period;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zenrenex.period.data.BodyRecord;
import com.zenrenex.period.net.BodyRecordsCallback;
import com.zenrenex.period.net.BodyRecordsTask;

public class RecordBodyHistoryActivity extends BaseActivity implements BodyRecordsCallback {

	/**
	 * Stays empty until onBodyRecordsLoaded, so a result that arrives before then matches nothing
	 * and changes nothing.
	 */
	BodyRecord[] records = new BodyRecord[0];
	/**
	 * 48dp in pixels, set in onCreate; for example, 96 px on a screen with density 2.0.
	 */
	int rowHeight;
	private BaseAdapter adapter;

	public RecordBodyHistoryActivity() {
		this.adapter = new RecordBodyHistoryAdapter(this);
	}

	@Override
	protected final void onNavigateBack() {
		super.onNavigateBack();
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An edited record comes back under "body_record" only for request codes 0 and 1 with
		// result code 1; every other result is ignored.
		if ((requestCode == 0 || requestCode == 1)
				&& resultCode == 1) {
			BodyRecord record = (BodyRecord) data
					.getSerializableExtra("body_record");
			for (int i = 0; i < records.length; i++) {
				// Records are matched by server id, and the break means only the first match is
				// replaced or removed.
				if (record.getServerId() == records[i].getServerId()) {
					if (record.getPictureList().size() != 0) {
						records[i] = record;
					} else {
						// a record left without pictures is dropped from the list
						BodyRecord[] prevList = records;
						records = new BodyRecord[prevList.length - 1];
						// Removing index 1 of 4 copies slot 0 here, then slots 2..3 into 1..2,
						// leaving 3 records; when the last slot is removed, the second copy is
						// skipped.
						System.arraycopy(prevList, 0, records, 0, i);
						if (prevList.length - i - 1 != 0) {
							System.arraycopy(prevList, i + 1, records, i,
									prevList.length - i - 1);
						}
					}
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		rowHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 48, dm);
		setContentView(LayoutIds.record_body_history);
		setLeftIcon(DrawableIds.title_back_icon,
				DrawableIds.title_button_bg);

		ListView listView = (ListView) findViewById(ViewIds.body_history_list);
		listView.setAdapter(adapter);

		// onBodyRecordsLoaded replaces the list, while onError leaves it unchanged.
		new BodyRecordsTask(this, this).execute();
	}

	@Override
	public final void onBodyRecordsLoaded(BodyRecord[] list) {
		records = list;
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onError(int step) {
	}
}
