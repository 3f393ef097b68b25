/*
 * Push-ID upload callback: success passes context, channel, user and app IDs and token; failures
 * use onError.
 */
package com.zenrenex.period.net;

import android.content.Context;

public interface PushIdUploadListener extends ErrorListener {

	void onPushIdUploaded(Context context, String channelId, String userId, String appId, String token);
	
}
