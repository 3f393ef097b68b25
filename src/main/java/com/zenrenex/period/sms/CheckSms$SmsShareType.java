package com.zenrenex.period.sms;

public enum CheckSms$SmsShareType {
	REMINDER_CHANGE("is_sms_send"),
	CHANGE_SKIN("is_skin_change_sms_send");
	
	String type;
	CheckSms$SmsShareType(String type){
		this.type = type;
	}
}
