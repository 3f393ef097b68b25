/*
 * Tests the skin shop's share-or-VIP gate, the download and install flow that follows an SMS
 * share, and the skin engine's checks on installed skin packages and skinnable views. Skins are
 * installed by registering a PackageInfo with the shadow package manager; broadcasting
 * PACKAGE_ADDED then lets the shop apply the skin. The applied skin is read from the application
 * acting as SkinManager and from the "skin" preferences.
 */
package com.zenrenex.period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrenex.period.skin.SkinManager;
import com.zenrenex.period.skin.SkinTextView;
import com.zenrenex.period.skin.SkinViewFactory;
import com.zenrenex.period.view.LinearListLayout;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The skin shop (SkinPluginItem starts ChangeSkinActivity with is_vip for request 1) and the skin engine. */
public class SkinShopTest extends ScreenTestBase {

	private static ChangeSkinActivity open(boolean vip) {
		// The is_vip extra alone decides whether the shop skips the share gate.
		return open(ChangeSkinActivity.class, new Intent().putExtra("is_vip", vip));
	}

	/** Picks the skin in the given row (rows have dividers between them) and says yes. */
	private static void choose(ChangeSkinActivity shop, int row) {
		((LinearListLayout) shop.findViewById(ViewIds.skin_list)).getChildAt(2 * row).performClick();
		// Choosing a row opens a confirmation popup; choiceYes accepts it.
		popup(shop).findViewById(ViewIds.choiceYes).performClick();
	}

	private PackageInfo install(String name, int versionCode) {
		PackageInfo skin = new PackageInfo();
		skin.packageName = name;
		skin.versionCode = versionCode;
		// Only the package name and version code are set, which is what the validity check tests.
		shadowOf(context.getPackageManager()).installPackage(skin);
		return skin;
	}

	@Test
	public void afterAnSmsShareTheSkinDownloadsInstallsAndApplies() throws Exception {
		ChangeSkinActivity shop = open(false);
		choose(shop, 3); // wood, not installed
		View prompt = popup(shop);
		// A skin that is not installed asks for a share first.
		assertEquals(shop.getString(R.string.change_skin_share_alert), ((TextView) prompt.findViewById(R.id.message)).getText().toString());
		((ViewGroup) prompt.findViewById(R.id.button_container)).getChildAt(2).performClick(); // SMS
		Intent sms = shadowOf(shop).getNextStartedActivity();
		assertEquals(com.zenrenex.period.sms.ContactActiviy.class.getName(), sms.getComponent().getClassName());
		// A successful SMS share, with no result data, starts the download.
		shadowOf(shop).receiveResult(sms, Activity.RESULT_OK, null);

		// The download runs off the main thread, so this waits for the installer intent.
		await(() -> shadowOf(shop).peekNextStartedActivity() != null);
		Intent installer = shadowOf(shop).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// The file named by the installer intent holds the 65,536 bytes the download wrote.
		assertEquals(64 * 1024, new File(installer.getData().getPath()).length());

		install("com.zenrenex.period.skin.wood", 8);
		// Installing is simulated: the package is registered, then PACKAGE_ADDED is sent with a
		// package: URI, and idling delivers it.
		shop.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.zenrenex.period.skin.wood")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shop.getString(StringIds.skin_change_success), ShadowToast.getTextOfLatestToast());
		assertEquals("com.zenrenex.period.skin.wood", context.getSharedPreferences("skin", 0).getString("package_name", ""));
		// Child 6 is row 3, wood, since dividers sit between rows.
		View wood = ((LinearListLayout) shop.findViewById(ViewIds.skin_list)).getChildAt(6);
		assertEquals(View.VISIBLE, wood.findViewById(ViewIds.skin_current_mark).getVisibility());
		// A popup offers to leave; its first button finishes the shop with result code 1.
		popup(shop).findViewById(ViewIds.choice_button_first).performClick();
		assertTrue(shop.isFinishing());
		assertEquals(1, shadowOf(shop).getResultCode());
	}

	@Test
	public void theGateHoldsEvenForAnInstalledSkinUnlessVipOrShared() throws Exception {
		install("com.zenrenex.period.skin.color", 8);
		ChangeSkinActivity shop = open(false);
		// Installed, but without a share or VIP the choice only brings the share alert; the empty
		// name is the default skin.
		choose(shop, 4);
		assertEquals(shop.getString(R.string.change_skin_share_alert), ((TextView) popup(shop).findViewById(R.id.message)).getText().toString());
		assertEquals("", ((SkinManager) context).getSkinPackageName());

		// This flag counts as a share already made, so the same choice applies the skin.
		context.getSharedPreferences("setting", 0).edit().putBoolean("is_skin_change_wx_send", true).commit();
		choose(shop, 4);
		assertEquals("com.zenrenex.period.skin.color", ((SkinManager) context).getSkinPackageName());
		shop.finish();

		context.getSharedPreferences("setting", 0).edit().clear().commit();
		ChangeSkinActivity vip = open(true);
		choose(vip, 0);
		// Choosing row 0 leaves the name empty, the same as the default skin.
		assertEquals("", ((SkinManager) context).getSkinPackageName());
	}

	@Test
	public void onlyAnInstalledSkinOfVersionEightOrLaterCountsAndViewsComeSkinnable() {
		SkinManager skins = (SkinManager) context;
		install("com.zenrenex.period.skin.dressing", 7);
		install("com.zenrenex.period.skin.dressing2", 8);
		// The empty name is valid; a named skin must be installed with version code 8 or higher,
		// so 7 fails, 8 passes and an uninstalled package fails.
		assertTrue(skins.isSkinPackageValid(""));
		assertFalse(skins.isSkinPackageValid("com.zenrenex.period.skin.dressing"));
		assertTrue(skins.isSkinPackageValid("com.zenrenex.period.skin.dressing2"));
		assertFalse(skins.isSkinPackageValid("com.zenrenex.period.skin.wood"));

		ChangeSkinActivity shop = open(false);
		assertTrue(shop.findViewById(ViewIds.skin_name) instanceof SkinTextView);
		SkinViewFactory factory = new SkinViewFactory();
		// A plain TextView becomes a SkinTextView; types the factory does not handle return null
		// so the normal inflater builds them.
		assertTrue(factory.onCreateView("TextView", shop, null) instanceof SkinTextView);
		assertNull(factory.onCreateView("ProgressBar", shop, null));
		// with the default skin the clock view stays the app's own
		assertNull(factory.onCreateView("com.zenrenex.period.view.ClockView", shop, null));
	}
}
