/*
 * Keeps a usage log as one string in the "usage_record" preferences and sends it through
 * UsageUploadTask. uploadRecords takes the current log and resets it to today's date in yyyyMMdd
 * form followed by "#". It then uploads the old log if that was not empty, and EmptyCountCallback
 * discards the reply. appendRecord adds entries after the marker.
 */
package com.zenrenex.period.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.zenrenex.period.net.UsageUploadTask;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class UsageRecorder {

	public static void uploadRecords(Context context) {
		SharedPreferences sp = context.getSharedPreferences("usage_record", Activity.MODE_PRIVATE);
		/* 有没有记录? 有就上传 */
		String rec = sp.getString("record", "");
		sp.edit()
			.putString("record", "")
			.commit();
		/* 追加当天日期 */
		SharedPreferences sp1 = context.getSharedPreferences("usage_record", Activity.MODE_PRIVATE);
		String lastStartRecord = sp1.getString("record", "");
		String cur = new SimpleDateFormat("yyyyMMdd").format(new Date());
		String newStartRecord;
		if ("".equals(lastStartRecord)) {
			newStartRecord = lastStartRecord + cur + "#";
		} else {
			newStartRecord = lastStartRecord + "~" + cur + "#";
		}
		sp1.edit()
			.putString("record", newStartRecord)
			.commit();
		if (!"".equals(rec)) {
			new UsageUploadTask(context, rec, new EmptyCountCallback()).execute();
		}
	}
	
	/* 添加一条记录: 时间戳_docId.param */
	public static void appendRecord(Context context, int docId, int param) {
		SharedPreferences sp = context.getSharedPreferences("usage_record", Activity.MODE_PRIVATE);
		String rec = sp.getString("record", "");
		String time = "" + System.currentTimeMillis() / 1000;
		// Right after the "#" marker an entry goes in bare, and later ones are colon-separated:
		// docId 5 and param 2 at second t give "t_5.2", then ":t_5.2". An empty log also gets the
		// colon.
		if (rec.endsWith("#")) {
			rec += time + "_" + docId + "." + param;
		} else {
			rec += ":" + time + "_" + docId + "." + param;
		}
		sp.edit()
			.putString("record", rec)
			.commit();
	}
}
