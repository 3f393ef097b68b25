package com.zenrenex.period.sms;

import android.app.Activity;
import android.content.Context;

import com.zenrenex.period.data.AppConstants;

public final class CheckSms {
	
	private Activity activity;
	private CheckSms.SmsShareType shareType;
	
	/**
	 * Check if user sent sms before.
	 */
	public CheckSms(Activity activity, CheckSms.SmsShareType type){
		this.activity = activity;
		this.shareType = type;
	}
	
	public final boolean isSent(){
		return activity.getSharedPreferences("setting", Context.MODE_PRIVATE)
				.getBoolean(shareType.type, false);
	}
	
	/**
	 * call it when user finished sending sms.
	 * @param result the result code passed to onActivityResult.
	 * @return true if sent sms successfully, false else.
	 */
	public final boolean recordSendResult(int result){
		boolean success = true;
		if (result == Activity.RESULT_OK){
			com.umeng.analytics.MobclickAgent.onEvent(activity, "send_sms_skin_success",
					AppConstants.analyticsLabel);
			activity.getSharedPreferences("setting", Context.MODE_PRIVATE)
					.edit().putBoolean(shareType.type, true).commit();
		} else {
			success = false;
		}
		
		return success;
	}
	

	public enum SmsShareType {
		REMINDER_CHANGE("is_sms_send"),
		CHANGE_SKIN("is_skin_change_sms_send");
	
		String type;
		SmsShareType(String type){
			this.type = type;
		}
	}
}
