/*
 * Checks the main screen's other tabs against accounts held in the back end's store. It covers the
 * record tab, every plugin-grid entry with its target, request code and extras, and how product
 * states add or remove entries and tabs. It also covers the ovulation order and delivery, the
 * preferences and version rows, the portal post, the forum grid, the pregnancy flow and help.
 * plugins() sets up a user with a period begun today, writes the asked product states, opens the
 * main screen and selects the plugin tab; account and main then hold that user and screen. Results
 * from child screens are delivered by hand with receiveResult.
 */
package com.zenrenex.period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.zenrenex.period.backend.Store;
import com.zenrenex.period.data.BootSetting;
import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.ProductInfo;
import com.zenrenex.period.net.BootCheckTask;
import com.zenrenex.period.net.BootListener;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The main screen's other tabs: records, the plugin grid, preferences, the portal and the forum. */
public class MainTabsTest extends ScreenTestBase {

	/**
	 * Shared boot setting given to mainScreen() and bootIntent() by the tests that do not run
	 * BootCheckTask.
	 */
	private static final BootSetting BOOT = new BootSetting(null, true, 0, null, false);

	private Store.Account account;
	private TabPeriodActivity main;

	/** A user with a period begun today (the back end sets products as the test asks) on the main screen. */
	private TabPlugin plugins(String... productStates) throws Exception {
		userWithPeriod(LocalDate.now());
		// The account is found by the token saved locally at sign-up, so changes to it are what
		// the app's requests will see.
		account = backend.store.accounts.get(LocalDataStore.getUserInfo(context).getToken2());
		// States are read in pairs, product name then state, so an even number of arguments is
		// expected.
		for (int i = 0; i < productStates.length; i += 2) {
			account.products.put(productStates[i], productStates[i + 1]);
		}
		main = mainScreen(BOOT);
		TabPlugin plugins = (TabPlugin) main.findTab(TabPlugin.class);
		// Waiting for vipPurchased to be set lets the tab's asynchronous product load finish
		// before the grid is used.
		await(() -> plugins.vipPurchased != null);
		main.selectTab(main.tabs.indexOf(plugins));
		return plugins;
	}

	/** Clicks the grid entry of the given kind; the activity it starts for a result. */
	private IntentForResult open(TabPlugin plugins, Class<? extends PluginItem> kind) throws Exception {
		GridView grid = (GridView) main.findViewById(ViewIds.plugin_grid);
		for (int i = 0; i < plugins.items.size(); i++) {
			if (kind.isInstance(plugins.items.get(i))) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, 0);
				// Waits for any started activity, because some entries start theirs
				// asynchronously, then takes it from the queue as started for a result.
				await(() -> shadowOf(main).peekNextStartedActivity() != null);
				return shadowOf(main).getNextStartedActivityForResult();
			}
		}
		return null;
	}

	private static String target(IntentForResult started) {
		return started.intent.getComponent().getClassName();
	}

	@Test
	public void theRecordTabOpensBodySymptomAndWeightRecords() throws Exception {
		plugins();
		// Tab 1 is the record tab, whose three buttons are clicked in turn.
		main.selectTab(1);
		main.findViewById(ViewIds.recordBody).performClick();
		assertEquals("com.zenrenex.period.RecordBodyActivity", name(shadowOf(main).getNextStartedActivity()));
		main.findViewById(ViewIds.recordSymptom).performClick();
		assertEquals("com.zenrenex.period.RecordSymptomActivity", name(shadowOf(main).getNextStartedActivity()));
		main.findViewById(ViewIds.recordWeight).performClick();
		Intent weight = shadowOf(main).getNextStartedActivity();
		assertEquals("com.zenrenex.period.weight.ChartActivity", name(weight));
		// The weight chart is handed the account's token.
		assertEquals(account.token, weight.getStringExtra("token"));
	}

	@Test
	public void eachPluginEntryStartsItsScreenWithItsExtras() throws Exception {
		TabPlugin plugins = plugins();
		IntentForResult started = open(plugins, AccountPluginItem.class);
		assertEquals(AccuntActivity.class.getName(), target(started));
		// Request codes per entry: account 0, skin 1, VIP purchase 4, base info 7, about 8; the
		// main screen tells answers apart by them.
		assertEquals(0, started.requestCode);
		started = open(plugins, RemindPluginItem.class);
		assertEquals("com.zenrenex.period.RemindeChangeActivity", target(started));
		// With no products bought, the default of true makes this pass only if is_vip is sent as
		// false.
		assertFalse(started.intent.getBooleanExtra("is_vip", true));
		assertEquals("com.zenrenex.period.RecordSymptomActivity", target(open(plugins, SymptomPluginItem.class)));
		assertEquals("com.zenrenex.period.RecordBodyActivity", target(open(plugins, BodyPluginItem.class)));
		started = open(plugins, WeightChartPluginItem.class);
		assertEquals(account.token, started.intent.getStringExtra("token"));
		started = open(plugins, SyncPluginItem.class);
		assertEquals("com.zenrenex.period.chat.WxfActivity", target(started));
		assertEquals(1, started.intent.getIntExtra("msg_src", 0));
		started = open(plugins, BaseInfoPluginItem.class);
		assertEquals(BaseInfoActivity.class.getName(), target(started));
		assertEquals(7, started.requestCode);
		started = open(plugins, SkinPluginItem.class);
		assertEquals("com.zenrenex.period.ChangeSkinActivity", target(started));
		assertEquals(1, started.requestCode);
		assertFalse(started.intent.getBooleanExtra("is_vip", true));
		started = open(plugins, AboutPluginItem.class);
		assertEquals(AboutActivity.class.getName(), target(started));
		assertEquals(8, started.requestCode);
		assertNotNull(started.intent.getSerializableExtra("boot_setting"));
		// the VIP offer (yueyuejia_vip_3 is offered unpaid)
		started = open(plugins, PurchaseVipPluginItem.class);
		assertEquals("com.zenrenex.period.PurchaseVIPActivity", target(started));
		assertEquals(4, started.requestCode);
		assertFalse(started.intent.getBooleanExtra("is_vip", true));
		assertEquals(5, ((Object[]) started.intent.getSerializableExtra("product_info")).length);
		// With no ovulation service state written, the grid has no calculator entry.
		assertNull(open(plugins, CalculatePluginItem.class));
		// badges: About until the app is rated, Account while no e-mail is registered
		assertTrue(plugins.hasPendingUpdate());
		context.getSharedPreferences("setting", 0).edit().putBoolean("evaluate_click", true).commit();
		assertFalse(plugins.hasPendingUpdate());
		context.getSharedPreferences("setting", 0).edit().putBoolean("preference_is_registed", false).commit();
		assertTrue(plugins.hasPendingUpdate());
	}

	@Test
	public void productStatesDecideTheVipCalculatorAndOvulationEntries() throws Exception {
		// VIP and ovulation service both PURCHASED: the VIP flag is set, the calculator is offered
		// and no order tab appears.
		TabPlugin plugins = plugins("yueyuejia_vip_1", "PURCHASED", "yueyuejia_vip_3", "HIDE", "ovulation_service", "PURCHASED");
		assertTrue(plugins.vipPurchased);
		assertTrue(open(plugins, PurchaseVipPluginItem.class).intent.getBooleanExtra("is_vip", false));
		IntentForResult calculator = open(plugins, CalculatePluginItem.class);
		assertEquals("com.zenrenex.period.ovulation.CalculateActivity", target(calculator));
		assertTrue(open(plugins, SkinPluginItem.class).intent.getBooleanExtra("is_vip", false));
		assertNull(main.findTab(TabOvulationPurchase.class));

		// hidden VIP product, ovulation service offered: no VIP entry, the order tab
		plugins = plugins("yueyuejia_vip_3", "HIDE", "ovulation_service", "SHOW");
		assertFalse(plugins.vipPurchased);
		assertNull(open(plugins, PurchaseVipPluginItem.class));
		assertNotNull(main.findTab(TabOvulationPurchase.class));
		assertNull(main.findTab(TabOvulationDeliver.class));
		// ordered: the delivery tab
		plugins = plugins("ovulation_service", "DELIVER");
		assertNotNull(main.findTab(TabOvulationDeliver.class));
		assertNull(main.findTab(TabOvulationPurchase.class));
	}

	@Test
	public void theOvulationKitIsOrderedByPhoneAndItsDeliveryShown() throws Exception {
		// An ovulation service in state SHOW gives the main screen the order tab.
		plugins("yueyuejia_vip_3", "HIDE", "ovulation_service", "SHOW");
		TabOvulationPurchase order = (TabOvulationPurchase) main.findTab(TabOvulationPurchase.class);
		main.selectTab(main.tabs.indexOf(order));
		((TextView) order.view.findViewById(ViewIds.ovulation_order_phone)).setText("5550100");
		order.view.findViewById(ViewIds.ovulation_order_button).performClick();
		// The order popup appears asynchronously; the wait checks both that a popup exists and
		// that its button container is inflated.
		await(() -> popup(main) != null && popup(main).findViewById(R.id.button_container) != null);
		((ViewGroup) popup(main).findViewById(R.id.button_container)).getChildAt(2).performClick();

		// the grid's reload finds the kit to be delivered: the delivery tab shows the order kept
		await(() -> main.findTab(TabOvulationDeliver.class) != null);
		assertNull(main.findTab(TabOvulationPurchase.class));
		TabOvulationDeliver deliver = (TabOvulationDeliver) main.findTab(TabOvulationDeliver.class);
		main.selectTab(main.tabs.indexOf(deliver));
		// The delivery tab fills its text asynchronously; it must come to contain the phone number
		// entered above.
		await(() -> ((TextView) deliver.view.findViewById(ViewIds.ovulation_deliver_text)).getText().toString().contains("5550100"));
	}

	@Test
	public void theAccountScreensAnswerLeadsOutOfTheMainScreen() throws Exception {
		TabPlugin plugins = plugins();
		IntentForResult started = open(plugins, AccountPluginItem.class);
		// Answer 2 from the account screen leads to RegistLoginActivity, finishes the main screen
		// and removes the local user info.
		shadowOf(main).receiveResult(started.intent, 2, null);
		assertEquals(RegistLoginActivity.class.getName(), name(shadowOf(main).getNextStartedActivity()));
		assertTrue(main.isFinishing());
		assertFalse(LocalDataStore.hasUserInfo(context));

		// The user is set up again because the first answer removed the local user info; answer 3
		// leads to LoginActivity.
		plugins = plugins();
		started = open(plugins, AccountPluginItem.class);
		shadowOf(main).receiveResult(started.intent, 3, null);
		assertEquals(LoginActivity.class.getName(), name(shadowOf(main).getNextStartedActivity()));
		assertTrue(main.isFinishing());
	}

	@Test
	public void preferencesUploadTheTargetAndTheRegularity() throws Exception {
		plugins();
		// Tab 3 is the preferences tab; its account list rows are account, target and regularity.
		main.selectTab(3);
		row(main, ViewIds.accountList, 0).performClick();
		IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(AccuntActivity.class.getName(), target(started));
		assertEquals(0, started.requestCode);
		row(main, ViewIds.accountList, 1).performClick();
		pick(main, ViewIds.pickerWheel, 0);
		// The upload is asynchronous, so the store's target is polled until it reads 0.
		await(() -> account.target == 0);
		assertEquals(0, account.target);
		row(main, ViewIds.accountList, 2).performClick();
		pick(main, ViewIds.pickerWheel, 2);
		await(() -> account.regularity == 2);
		assertEquals(2, account.regularity);
		// The target row shows the first option's label after the pick.
		assertEquals(main.getResources().getStringArray(ArrayIds.targetOptions)[0], ((android.widget.TextView)
				row(main, ViewIds.accountList, 1).findViewById(ViewIds.itemValue)).getText().toString());
		// the version row: no newer version known
		row(main, ViewIds.rateList, 0).performClick();
		// With no newer version known, the version row only shows a toast.
		assertEquals(main.getString(StringIds.noNewVersion), toast());
	}

	@Test
	public void theBootCheckBadgesNewMessagesAndTheVersionRowsOpenTheMarketForANewerVersion() throws Exception {
		userWithPeriod(LocalDate.now());
		account = backend.store.accounts.get(LocalDataStore.getUserInfo(context).getToken2());
		// One message not sent by the user is put on the account's feedback, and a newer version
		// is set in the store.
		account.feedback.put("period", new ArrayList<JSONObject>(List.of(
				new JSONObject("{fromUser:'false', msgTime:1000, msgType:'text', msgContent:'Hello'}"))));
		backend.store.updateVersion = "2.0";
		// Marking the app as rated keeps the rating badge out, so the badges checked below come
		// from the message and the version.
		context.getSharedPreferences("setting", 0).edit().putBoolean("evaluate_click", true).commit();
		run(new BootCheckTask(context, record(BootListener.class)));
		// The boot check's listener receives the BootSetting first; the main screen is opened with
		// it.
		BootSetting setting = (BootSetting) lastArgs[0];
		main = mainScreen(setting);
		TabPlugin plugins = (TabPlugin) main.findTab(TabPlugin.class);
		// The sync entry is badged for the message waiting from the back end.
		assertTrue(plugins.items.stream().filter(SyncPluginItem.class::isInstance).findFirst().get().hasBadge());
		assertNotNull(main.findTab(TabWebView.class));
		TabPreference preference = (TabPreference) main.findTab(TabPreference.class);
		assertTrue(preference.hasPendingUpdate());
		assertTrue(main.findTab(TabPlugin.class).hasPendingUpdate());
		main.selectTab(3);
		row(main, ViewIds.rateList, 0).performClick();
		// With a newer version known, the same row starts a market view of the app instead of the
		// toast.
		assertEquals("market://details?id=com.zenrenex.period", shadowOf(main).getNextStartedActivity().getDataString());

		AboutActivity about = open(AboutActivity.class, new Intent().putExtra("boot_setting", setting));
		assertEquals(about.getString(StringIds.newVersionFormat, "2.0"), ((android.widget.TextView)
				about.findViewById(ViewIds.aboutItemVersion)).getText().toString());
		row(about, ViewIds.about_market_list, 0).performClick();
		assertEquals("market://details?id=com.zenrenex.period", shadowOf(about).getNextStartedActivity().getDataString());
		// rate us: remembered, the market listing, result 1 for the grid's badge
		context.getSharedPreferences("setting", 0).edit().putBoolean("evaluate_click", false).commit();
		row(about, ViewIds.about_evaluate_list, 0).performClick();
		click(popup(about), about.getString(StringIds.evaluate_confirm));
		assertEquals("market://details?id=com.zenrenex.period", shadowOf(about).getNextStartedActivity().getDataString());
		assertTrue(context.getSharedPreferences("setting", 0).getBoolean("evaluate_click", false));
		// The About screen answers 1 after rating.
		assertEquals(1, shadowOf(about).getResultCode());
		// without a known version
		about = open(AboutActivity.class, new Intent().putExtra("boot_setting", new BootSetting()));
		row(about, ViewIds.about_market_list, 0).performClick();
		assertEquals(about.getString(StringIds.version_unknown), toast());
	}

	/** Keeps what a WebView posts (Robolectric's WebView loads nothing). */
	@Implements(android.webkit.WebView.class)
	public static class PostingWebView extends ShadowWebView {
		String url;
		byte[] data;

		/**
		 * Keeps the last url and body posted; nothing is loaded.
		 */
		@Implementation
		protected void postUrl(String url, byte[] data) {
			this.url = url;
			this.data = data;
		}
	}

	@Test
	@Config(shadows = PostingWebView.class)
	public void thePortalTabPostsTheTokenAndTheForumGridExpands() throws Exception {
		userWithPeriod(LocalDate.now());
		account = backend.store.accounts.get(LocalDataStore.getUserInfo(context).getToken2());
		backend.store.giftId = 3;
		// show_tab_webview makes the portal the current tab from the start.
		main = open(TabPeriodActivity.class, bootIntent(BOOT).putExtra("show_tab_webview", true));
		TabWebView portal = (TabWebView) main.findTab(TabWebView.class);
		assertEquals(portal, main.current);
		await(portal::hasPendingUpdate);
		assertTrue(portal.hasPendingUpdate());
		// Shadow.extract gives the PostingWebView shadow of the first child of tab_content, the
		// portal's WebView.
		PostingWebView web = Shadow.extract(((android.view.ViewGroup) main.findViewById(ViewIds.tab_content)).getChildAt(0));
		assertEquals("http://127.0.0.1:" + backend.port() + "/clientportal/android_menstruation_portal/", web.url);
		// the page the portal answers to that post
		java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(web.url).openConnection();
		post.setDoOutput(true);
		post.getOutputStream().write(web.data);
		String page = new String(post.getInputStream().readAllBytes(), "utf-8");
		assertTrue(page, page.contains("Account " + account.id) && page.contains("Gift 3"));

		TabBbs forum = (TabBbs) main.findTab(TabBbs.class);
		main.selectTab(main.tabs.indexOf(forum));
		GridView grid = (GridView) main.findViewById(ViewIds.bbs_grid);
		// The forum grid starts with 4 items; clicking the divider's parent bar shows 8, and a
		// second click folds it back to 4.
		assertEquals(4, grid.getAdapter().getCount());
		// ten placeholder rows with a divider between each two
		assertEquals(19, ((android.view.ViewGroup) main.findViewById(ViewIds.bbs_list)).getChildCount());
		View bar = (View) main.findViewById(ViewIds.block_divider_title).getParent();
		bar.performClick();
		assertEquals(8, grid.getAdapter().getCount());
		bar.performClick();
		assertEquals(4, grid.getAdapter().getCount());
	}

	@Test
	public void baseInfoStartsAndEndsAPregnancyAndUploadsTheSettings() throws Exception {
		TabPlugin plugins = plugins();
		IntentForResult started = open(plugins, BaseInfoPluginItem.class);
		BaseInfoActivity info = open(BaseInfoActivity.class, started.intent);
		// The base-info list rows are pregnancy, target and regularity; each pick is uploaded
		// asynchronously, hence the waits on the account.
		row(info, ViewIds.base_info_list, 1).performClick();
		pick(info, ViewIds.pickerWheel, 1);
		await(() -> account.target == 1);
		row(info, ViewIds.base_info_list, 2).performClick();
		pick(info, ViewIds.pickerWheel, 1);
		await(() -> account.regularity == 1);
		assertEquals(1, account.regularity);
		// pregnant: confirmed, uploaded, and the main screen's period slot shows the pregnancy
		row(info, ViewIds.base_info_list, 0).performClick();
		pick(info, ViewIds.pickerWheel, 0);
		click(popup(info), info.getString(StringIds.confirmPositive));
		// Confirming pregnancy finishes the screen and stores pregnancy 0 on the account.
		await(() -> info.isFinishing() && account.pregnancy == 0);
		assertEquals(0, account.pregnancy);
		shadowOf(main).receiveResult(started.intent, shadowOf(info).getResultCode(), null);
		// After the result, the main screen's first tab becomes the pregnancy tab.
		assertTrue(main.tabs.get(0) instanceof TabPregnancy);
		// pregnancy over: the period is closed, then the cycle is set up anew
		BaseInfoActivity over = open(BaseInfoActivity.class, started.intent);
		row(over, ViewIds.base_info_list, 0).performClick();
		pick(over, ViewIds.pickerWheel, 1);
		click(popup(over), over.getString(StringIds.confirmPositive));
		await(over::isFinishing);
		await(() -> account.pregnancy == 1);
		// Ending the pregnancy marks the account's latest period as STATE_PREGNANCY_OVER.
		assertEquals(com.zenrenex.period.data.Period.PeriodState.STATE_PREGNANCY_OVER.value, account.periods.lastEntry().getValue().state);
		shadowOf(main).receiveResult(started.intent, shadowOf(over).getResultCode(), null);
		Intent setup = shadowOf(main).getNextStartedActivity();
		assertEquals(InitDateActivity.class.getName(), name(setup));
		// The main screen then starts InitDateActivity with is_first_init 2 and finishes itself.
		assertEquals(2, setup.getIntExtra("is_first_init", 0));
		assertTrue(main.isFinishing());
	}

	@Test
	public void helpOpensTheAskedTopicAndCloses() throws Exception {
		HelpActivity help = open(HelpActivity.class, new Intent().putExtra("help_index", 1));
		String[] answers = help.getResources().getStringArray(ArrayIds.helpAnswers);
		String[] questions = help.getResources().getStringArray(ArrayIds.helpQuestions);
		View list = help.findViewById(IdRes.helpList);
		// A ListView builds its child rows only when laid out, so the list is measured and laid
		// out at 480×800 again after each change before searching it.
		Runnable layout = () -> {
			list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 480, 800);
		};
		layout.run();
		// help_index 1 opens the second topic, so only its answer is shown.
		assertNotNull(find(list, answers[1]));
		assertNull(find(list, answers[2]));
		find(list, questions[2]).performClick();
		layout.run();
		assertNotNull(find(list, answers[2]));
		assertEquals(help.getString(AppRes.helpTitle), ((android.widget.TextView) help.findViewById(ViewIds.title_text)).getText().toString());
		help.findViewById(ViewIds.title_left_image).performClick();
		assertTrue(help.isFinishing());
		// Opened without help_index, the back key alone closes the screen.
		help = open(HelpActivity.class, new Intent());
		help.onBackPressed();
		assertTrue(help.isFinishing());
	}
}
