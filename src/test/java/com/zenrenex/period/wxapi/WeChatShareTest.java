/*
 * Checks the WeChat share path end to end: a CheckWX registered for the share-result broadcast
 * forwards each result WeChat reports through WXEntryActivity to its listener. Sharing without
 * WeChat shows the wxUnavailable toast, and the entry activity finishes as soon as it starts. Each
 * onResp call is delivered after the main looper idles. Only an errCode of 0 makes isShareSent
 * true, while a fresh CheckWX of the other share type still reports nothing sent.
 */
package com.zenrenex.period.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;

import com.tencent.mm.sdk.openapi.BaseResp;
import com.zenrenex.period.StringIds;
import com.zenrenex.period.wxapi.CheckWX.WXShareType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The WeChat share of the skin and reminder screens (CheckWX) and WeChat's result entry. */
@RunWith(RobolectricTestRunner.class)
public class WeChatShareTest {

	@Test
	public void onlyASharedResultFromWeChatIsRecorded() {
		Context context = RuntimeEnvironment.getApplication();
		List<Boolean> results = new ArrayList<Boolean>();
		CheckWX skin = new CheckWX(context, WXShareType.CHANGE_SKIN, results::add);
		// CheckWX is itself the receiver, so results broadcast by the entry reach it only while it
		// is registered under this action.
		context.registerReceiver(skin, new IntentFilter("com.zenrenex.period.wxapi_share_result"));
		skin.shareWebPage(context, "http://share.example/m", "title", "summary");
		assertEquals(context.getString(StringIds.wxUnavailable), ShadowToast.getTextOfLatestToast());

		// WeChat starts the entry with its result; the stand-in has none to pass on
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		assertTrue(entry.isFinishing());
		// Broadcasts are delivered on the main looper, so it is idled before the listener's
		// results are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(results.isEmpty());

		BaseResp response = new BaseResp();
		response.errCode = -2; // cancelled in WeChat
		entry.onResp(response);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(skin.isShareSent());
		response.errCode = 0;
		entry.onResp(response);
		shadowOf(Looper.getMainLooper()).idle();
		// One result per onResp, in order: the cancelled response gives false, errCode 0 gives
		// true.
		assertEquals(Arrays.asList(false, true), results);
		assertTrue(skin.isShareSent());
		assertFalse(new CheckWX(context, WXShareType.REMINDER_CHANGE, null).isShareSent());
	}
}
