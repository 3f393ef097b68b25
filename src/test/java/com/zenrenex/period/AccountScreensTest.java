/*
 * Drives the account screens under Robolectric against the back-end replacement held in
 * backend.store. Each test opens activities, fills their list rows and clicks buttons or popup
 * entries. It then checks the next started intent, the result code, the last toast and the stored
 * Account. Results that arrive later are waited for with await before asserting, and the main
 * looper is idled after clicks whose effects are posted. registered() seeds the account that
 * several tests start from, and the language tests read back what the pickers leave in the "skin"
 * preferences.
 */
package com.zenrenex.period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrenex.period.backend.Store.Account;
import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.RegisterUserInfo;
import com.zenrenex.period.net.ModifyUserInfoTask;
import com.zenrenex.period.net.UserInfoModifyListener;
import com.zenrenex.period.util.Codec;
import com.zenrenex.period.view.CalendarDatePickView;

import java.time.LocalDate;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The welcome, login, password and registration screens against the back-end replacement. */
public class AccountScreensTest extends ScreenTestBase {

	/**
	 * Sets the edit_value field inside a list row. A row without that id makes findViewById return
	 * null, so setText throws.
	 */
	static void type(View row, String text) {
		((EditText) row.findViewById(R.id.edit_value)).setText(text);
	}

	/** An account with e-mail a@ex.org, password secret1 and e-mail tip gmail.com, holding a period. */
	private Account registered() throws Exception {
		// The period is stored first, so the modified user has a period as well as the credentials
		// set below.
		userWithPeriod(LocalDate.now());
		RegisterUserInfo info = new RegisterUserInfo();
		info.setEmail("a@ex.org");
		info.setPhone("5550100");
		info.setPassword("secret1");
		info.setEmailTips("gmail.com");
		info.setAreaCode("1");
		// The account is then looked up in the back-end store by the e-mail just set.
		run(new ModifyUserInfoTask(context, info, record(UserInfoModifyListener.class)));
		return backend.store.byEmail("a@ex.org");
	}

	@Test
	public void theWelcomeScreenOpensLoginAndRegistration() throws Exception {
		RegistLoginActivity welcome = open(RegistLoginActivity.class, new Intent());
		welcome.findViewById(ViewIds.login_button).performClick();
		assertEquals(LoginActivity.class.getName(), name(shadowOf(welcome).getNextStartedActivity()));
		welcome.findViewById(ViewIds.register_button).performClick();
		assertEquals(RegisterInfoActivity.class.getName(), name(shadowOf(welcome).getNextStartedActivity()));
		// A result code of 1 returned for the login intent finishes the welcome screen; login and
		// registration both report that code.
		shadowOf(welcome).receiveResult(new Intent(welcome, LoginActivity.class), 1, null);
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void loginRefusesEmptyFieldsAndWrongInputThenRoutesToTheMainScreen() throws Exception {
		registered();
		// Clears local data so the login starts with nothing stored on the device, while the
		// account stays in the back end.
		LocalDataStore.clearAll(context);
		LoginActivity login = open(LoginActivity.class, new Intent());
		// Fields are checked in row order: the e-mail in row 0 is refused first, then the password
		// in row 1.
		login.findViewById(R.id.id_login_btn).performClick();
		assertEquals(login.getString(R.string.login_activity_email_empty), toast());
		type(row(login, R.id.id_login_listview, 0), "nobody@ex.org");
		login.findViewById(R.id.id_login_btn).performClick();
		assertEquals(login.getString(R.string.login_activity_password_empty), toast());
		type(row(login, R.id.id_login_listview, 1), "secret1");
		login.findViewById(R.id.id_login_btn).performClick();
		// An unknown e-mail is reported only once the answer comes back, so the test waits for the
		// toast.
		await(() -> login.getString(R.string.login_activity_email_error).equals(toast()));
		assertEquals(login.getString(R.string.login_activity_email_error), toast());
		type(row(login, R.id.id_login_listview, 0), "a@ex.org");
		type(row(login, R.id.id_login_listview, 1), "wrong");
		login.findViewById(R.id.id_login_btn).performClick();
		await(() -> login.getString(R.string.login_activity_password_error).equals(toast()));
		assertEquals(login.getString(R.string.login_activity_password_error), toast());
		type(row(login, R.id.id_login_listview, 1), "secret1");
		login.findViewById(R.id.id_login_btn).performClick();
		Intent next = started(login);
		assertEquals(TabPeriodActivity.class.getName(), name(next));
		// A successful login passes the period status to the main screen, reports result code 1
		// and leaves user info stored locally.
		assertNotNull(next.getSerializableExtra("period_status"));
		assertEquals(1, shadowOf(login).getResultCode());
		assertTrue(LocalDataStore.hasUserInfo(context));
	}

	@Test
	public void aForgottenEmailShowsTheStoredTipOrOffersRegistration() throws Exception {
		// With no account stored, the screen reports nothing found and its gray button offers
		// registration.
		ForgetEmailActivity nothing = open(ForgetEmailActivity.class, new Intent());
		await(() -> find(popup(nothing), nothing.getString(StringIds.forget_email_not_found)) != null);
		assertNotNull(find(popup(nothing), nothing.getString(StringIds.forget_email_not_found)));
		click(popup(nothing), nothing.getString(StringIds.forget_email_button_gray));
		assertEquals(RegisterInfoActivity.class.getName(), name(shadowOf(nothing).getNextStartedActivity()));

		registered();
		ForgetEmailActivity tip = open(ForgetEmailActivity.class, new Intent());
		// The found message is the fixed text followed by the stored tip, here gmail.com.
		String found = tip.getString(StringIds.forget_email_found) + "gmail.com";
		await(() -> find(popup(tip), found) != null);
		assertNotNull(find(popup(tip), found));
		click(popup(tip), tip.getString(StringIds.forget_email_button_primary));
		assertTrue(tip.isFinishing());
		// The primary button closes the screen with RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(tip).getResultCode());
	}

	@Test
	public void aForgottenPasswordSendsTheResetMail() throws Exception {
		registered();
		LoginActivity login = open(LoginActivity.class, new Intent());
		type(row(login, R.id.id_login_listview, 0), "a@ex.org");
		// The forget-password link is found by its text in the content view, and the e-mail typed
		// in row 0 travels with the intent.
		click(login.findViewById(android.R.id.content), login.getString(R.string.forget_password_link));
		Intent forget = shadowOf(login).getNextStartedActivity();
		assertEquals("a@ex.org", forget.getStringExtra("email"));
		ForgetPasswordActivity tips = open(ForgetPasswordActivity.class, forget);
		// The tips screen reports the failed lookup, and its gray button leads to the reset
		// screen.
		await(() -> find(popup(tips), tips.getString(StringIds.forget_password_failed)) != null);
		assertNotNull(find(popup(tips), tips.getString(StringIds.forget_password_failed)));
		click(popup(tips), tips.getString(StringIds.forget_password_button_gray));
		Intent reset = shadowOf(tips).getNextStartedActivity();
		assertEquals(ResetPasswordActivity.class.getName(), name(reset));

		ResetPasswordActivity mail = open(ResetPasswordActivity.class, reset);
		// Before any reset request the open-mail button is hidden.
		assertEquals(View.GONE, mail.findViewById(ViewIds.open_mail_button).getVisibility());
		mail.findViewById(ViewIds.reset_password_button).performClick();
		// Waits until the progress dialog has been replaced by the result dialog, whose positive
		// button is then clicked.
		await(() -> !(ShadowAlertDialog.getLatestDialog() instanceof android.app.ProgressDialog));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After confirming, the open-mail button appears. Its label is built from EX, taken from
		// the e-mail's domain, and its click opens that domain's mail host.
		assertEquals(View.VISIBLE, mail.findViewById(ViewIds.open_mail_button).getVisibility());
		assertEquals(mail.getString(StringIds.resetPasswordCheckMailFormat, "EX"),
				((TextView) mail.findViewById(ViewIds.open_mail_button)).getText().toString());
		mail.findViewById(ViewIds.open_mail_button).performClick();
		assertEquals("http://mail.ex.org", shadowOf(mail).getNextStartedActivity().getDataString());
		mail.findViewById(ViewIds.relogin_button).performClick();
		Intent relogin = shadowOf(mail).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), name(relogin));
		assertEquals("a@ex.org", relogin.getStringExtra("email"));
		// the login screen is singleTop, so CLEAR_TOP hands the open one the e-mail
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, context.getPackageManager().getActivityInfo(relogin.getComponent(), 0).launchMode);
		// The login screen is singleTop, so relaunching it delivers the intent to onNewIntent;
		// calling onNewIntent directly repeats that delivery.
		LoginActivity again = open(LoginActivity.class, new Intent());
		again.onNewIntent(relogin);
		shadowOf(Looper.getMainLooper()).idle();
		// The e-mail carried by the intent fills the first row.
		assertEquals("a@ex.org", ((EditText) row(again, R.id.id_login_listview, 0).findViewById(R.id.edit_value)).getText().toString());

		// an e-mail no account uses: registration is offered
		ResetPasswordActivity unknown = open(ResetPasswordActivity.class, new Intent().putExtra("email", "x@ex.org"));
		// For an e-mail without an account, the dialog's negative button is the registration
		// offer.
		unknown.findViewById(ViewIds.reset_password_button).performClick();
		await(() -> !(ShadowAlertDialog.getLatestDialog() instanceof android.app.ProgressDialog));
		AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(unknown.getString(StringIds.email_not_exist_negative), offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(RegisterInfoActivity.class.getName(), name(shadowOf(unknown).getNextStartedActivity()));
	}

	/**
	 * Clicks the title's right image, the save action on these screens. It then idles the main
	 * looper so posted work has run before the caller asserts.
	 */
	private static void save(Activity activity) {
		activity.findViewById(ViewIds.title_right_image).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void registrationEndsOnTheMainScreenWithTheFirstPeriodSaved() throws Exception {
		// A device id is fetched and saved locally before the registration screen opens;
		// lastArgs[0] is the value handed to the callback.
		run(new com.zenrenex.period.net.DeviceIdTask(context, record(com.zenrenex.period.net.DeviceIdCallback.class)));
		LocalDataStore.saveDeviceId(context, (Integer) lastArgs[0]);
		RegisterInfoActivity info = open(RegisterInfoActivity.class, new Intent());
		// the terms
		TextView agreement = (TextView) info.findViewById(ViewIds.agreement_text);
		((android.text.Spanned) agreement.getText()).getSpans(0, agreement.length(), android.text.style.ClickableSpan.class)[0].onClick(agreement);
		// The first clickable span in the agreement text opens the terms screen.
		assertEquals(LawActivity.class.getName(), name(shadowOf(info).getNextStartedActivity()));
		((android.widget.CheckBox) info.findViewById(ViewIds.agree_check)).setChecked(false);
		// Saving is refused while the box is unticked, and after that it is refused until the
		// period details are complete.
		save(info);
		assertEquals(info.getString(StringIds.agreement_required), toast());
		((android.widget.CheckBox) info.findViewById(ViewIds.agree_check)).setChecked(true);
		save(info);
		assertEquals(info.getString(StringIds.period_info_incomplete), toast());

		// goal, gender, birthday
		row(info, ViewIds.user_info_list, 0).findViewById(ViewIds.RADIO_SECOND).performClick();
		// Row 1's first radio sets the gender checked below. Row 2's birthday picker is confirmed
		// as preset; Date.getYear counts from 1900, so 87 stands for 1987.
		row(info, ViewIds.user_info_list, 1).findViewById(ViewIds.RADIO_FIRST).performClick();
		row(info, ViewIds.user_info_list, 2).performClick();
		popup(info).findViewById(ViewIds.confirm_button).performClick();
		assertEquals("\u5973", info.userInfo.getGender());
		assertEquals(87, info.userInfo.getBirthday().getYear());
		// regular cycle, period 5 days, cycle 28 days, began two days ago, regularity
		row(info, ViewIds.period_info_list, 0).findViewById(R.id.radio_regular).performClick();
		row(info, ViewIds.period_info_list, 1).performClick();
		popup(info).findViewById(ViewIds.confirm_button).performClick();
		row(info, ViewIds.period_info_list, 2).performClick();
		popup(info).findViewById(ViewIds.confirm_button).performClick();
		row(info, ViewIds.period_info_list, 3).performClick();
		((CalendarDatePickView) popup(info).findViewById(ViewIds.datePicker)).setSelectedDate(date(LocalDate.now().minusDays(2)));
		popup(info).findViewById(ViewIds.confirm_button).performClick();
		// Wheel index 1 on row 4 gives the regularity value 1 checked below.
		row(info, ViewIds.period_info_list, 4).performClick();
		pick(info, ViewIds.pickerWheel, 1);
		save(info);
		Intent next = started(info);
		assertEquals(TabPeriodActivity.class.getName(), name(next));
		// A first registration sets period_is_first_time on the main-screen intent.
		assertTrue(next.getBooleanExtra("period_is_first_time", false));
		assertEquals(1, shadowOf(info).getResultCode());
		// Only one account exists in the store, so the first value is the new one.
		Account account = backend.store.accounts.values().iterator().next();
		// The first key of periods is the start date picked two days back.
		assertEquals(LocalDate.now().minusDays(2), account.periods.firstKey());
		assertEquals(28, account.periods.firstEntry().getValue().cycleLength);
		assertEquals(1, account.target);
		assertEquals(1, account.regularity);
		assertTrue(LocalDataStore.hasCurrentPeriod(context));
	}

	@Test
	public void anUnregisteredAccountRegistersItsEmailPhoneAndPassword() throws Exception {
		// signUp returns the token under which the new, unregistered account is stored.
		String token = signUp();
		AccuntActivity account = open(AccuntActivity.class, new Intent());
		// An unregistered account shows only the logout list, and the info list stays hidden.
		await(() -> account.findViewById(ViewIds.account_logout_list).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, account.findViewById(ViewIds.account_info_list).getVisibility());
		row(account, ViewIds.account_logout_list, 0).performClick();
		// Confirming the logout on an unregistered account leads to e-mail registration.
		click(popup(account), account.getString(StringIds.account_logout_confirm));
		Intent next = shadowOf(account).getNextStartedActivity();
		assertEquals(RegisterEmailActivity.class.getName(), name(next));

		RegisterEmailActivity email = open(RegisterEmailActivity.class, next);
		save(email);
		assertEquals(email.getString(StringIds.email_empty), toast());
		((EditText) row(email, ViewIds.email_list, 0).findViewById(ViewIds.INPUT_EDIT)).setText("b@ex.org");
		row(email, ViewIds.email_list, 1).performClick();
		// Wheel index 0 of the tip picker is gmail.com, which row 1 then shows.
		pick(email, ViewIds.pickerWheel, 0);
		assertEquals("gmail.com", ((TextView) row(email, ViewIds.email_list, 1).findViewById(ViewIds.PAGE_LABEL)).getText().toString());
		save(email);
		next = started(email);
		assertEquals(RegisterPhoneActivity.class.getName(), name(next));

		RegisterPhoneActivity phone = open(RegisterPhoneActivity.class, next);
		row(phone, ViewIds.register_phone_list, 0).performClick();
		// Index 6 of the country list is the one that ends up stored as area code 44 below.
		pick(phone, ViewIds.pickerWheel, 6);
		assertEquals(phone.countryCodes.countryNames[6], ((TextView) row(phone, ViewIds.register_phone_list, 0).findViewById(ViewIds.COUNTRY_TEXT)).getText().toString());
		((EditText) row(phone, ViewIds.register_phone_list, 1).findViewById(ViewIds.INPUT_EDIT)).setText("5550111");
		save(phone);
		next = started(phone);
		assertEquals(RegisterPasswordActivity.class.getName(), name(next));

		RegisterPasswordActivity password = open(RegisterPasswordActivity.class, next);
		EditText passwordEdit = password.findViewById(ViewIds.password_edit);
		// ticking "Show the password" shows it, and unticking hides it again
		((CheckBox) password.findViewById(ViewIds.show_password_check)).setChecked(true);
		assertEquals(InputType.TYPE_CLASS_TEXT, passwordEdit.getInputType());
		((CheckBox) password.findViewById(ViewIds.show_password_check)).setChecked(false);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, passwordEdit.getInputType());
		passwordEdit.setText("secret2");
		save(password);
		// The password screen finishes once the back end accepts, with result code 1.
		await(password::isFinishing);
		assertEquals(1, shadowOf(password).getResultCode());
		Account stored = backend.store.accounts.get(token);
		assertEquals("b@ex.org", stored.email);
		assertEquals("5550111", stored.phone);
		assertEquals("44", stored.areaCode);
		assertEquals("gmail.com", stored.emailTips);
		// The back end holds the password in its Codec.encode form, not as typed.
		assertEquals(Codec.encode("secret2"), stored.password);
		// The setting preference preference_is_registed is set once registration succeeds.
		assertTrue(context.getSharedPreferences("setting", 0).getBoolean("preference_is_registed", false));

		// registered now: the details, and the rows that change the e-mail and the password
		AccuntActivity details = open(AccuntActivity.class, new Intent());
		// The user info loads after the screen opens, so the rows are read only once it is set.
		await(() -> details.userInfo != null);
		assertEquals("b@ex.org", ((TextView) row(details, ViewIds.account_info_list, 1).findViewById(ViewIds.itemContent)).getText().toString());
		row(details, ViewIds.account_info_list, 1).performClick();
		next = shadowOf(details).getNextStartedActivity();
		assertEquals(ModifyEmailActivity.class.getName(), name(next));
		assertEquals("b@ex.org", ((com.zenrenex.period.data.ShowableUserInfo) next.getSerializableExtra("showable_userinfo")).getEmail());
		// Row 1 hands the e-mail to the e-mail screen as ShowableUserInfo, and row 3 opens the
		// password screen.
		row(details, ViewIds.account_info_list, 3).performClick();
		assertEquals(ModifyPasswordActivity.class.getName(), name(shadowOf(details).getNextStartedActivity()));
		details.findViewById(ViewIds.account_button).performClick();
		click(popup(details), details.getString(StringIds.account_button_confirm_registered));
		// Confirming on a registered account ends the screen with result code 2, unlike the 1 that
		// login and registration report.
		assertEquals(2, shadowOf(details).getResultCode());
	}

	@Test
	public void theEmailAndThePasswordChange() throws Exception {
		Account account = registered();
		AccuntActivity details = open(AccuntActivity.class, new Intent());
		await(() -> details.userInfo != null);
		// The e-mail screen gets the loaded user info, and its verify button stays hidden until a
		// new e-mail is pending.
		ModifyEmailActivity email = open(ModifyEmailActivity.class, new Intent().putExtra("showable_userinfo", details.userInfo));
		assertEquals(View.GONE, email.findViewById(R.id.id_modify_email_verify_btn).getVisibility());
		type(row(email, R.id.id_modify_email_listview, 1), "c@ex.org");
		save(email);
		await(() -> !(ShadowAlertDialog.getLatestDialog() instanceof android.app.ProgressDialog));
		// The new e-mail is held as uncertificateEmail, and the verify button then appears.
		assertEquals("c@ex.org", account.uncertificateEmail);
		assertEquals(View.VISIBLE, email.findViewById(R.id.id_modify_email_verify_btn).getVisibility());

		ModifyPasswordActivity password = open(ModifyPasswordActivity.class, new Intent());
		type(row(password, R.id.id_modify_password_listview, 1), "new2");
		type(row(password, R.id.id_modify_password_listview, 2), "other");
		save(password);
		// With the old-password row still empty, the mismatch of rows 1 and 2 is what gets
		// reported.
		assertEquals(password.getString(R.string.modify_password_activity_not_match), toast());
		type(row(password, R.id.id_modify_password_listview, 0), "wrong");
		type(row(password, R.id.id_modify_password_listview, 1), "new2");
		type(row(password, R.id.id_modify_password_listview, 2), "new2");
		save(password);
		// A wrong old password is reported only after the back end answers.
		await(() -> password.getString(R.string.modify_password_activity_old_password_wrong).equals(toast()));
		assertEquals(password.getString(R.string.modify_password_activity_old_password_wrong), toast());
		type(row(password, R.id.id_modify_password_listview, 0), "secret1");
		save(password);
		await(() -> popup(password).findViewById(R.id.choice_button_first) != null);
		// The stored password has already changed by the time the success popup shows; its first
		// choice closes the screen.
		assertEquals(Codec.encode("new2"), account.password);
		popup(password).findViewById(R.id.choice_button_first).performClick();
		assertTrue(password.isFinishing());
	}

	/** Picks the language named label on the picker now shown; the locale stored for the restart. */
	private String pickLanguage(Activity activity, int arrayId, String label) {
		// The index comes from the label's position in the picker's string array, so a label
		// missing from it gives -1.
		int index = java.util.Arrays.asList(activity.getResources().getStringArray(arrayId)).indexOf(label);
		pick(activity, ViewIds.pickerWheel, index);
		// Each pick restarts through the splash screen and leaves the locale code in the skin
		// preferences, read back with an empty default.
		assertEquals("com.zenrenex.period.SplashScreenActivity", name(shadowOf(activity).getNextStartedActivity()));
		return context.getSharedPreferences("skin", 0).getString("language", "");
	}

	/** The title of the main screen, which opens on the cycle tab. */
	private String mainTitle() throws Exception {
		// A fresh main screen is built so that its title uses the locale now stored.
		TabPeriodActivity main = mainScreen(new com.zenrenex.period.data.BootSetting());
		return ((TextView) main.findViewById(ViewIds.title_text)).getText().toString();
	}

	@Test
	public void theThreeLanguagePickersStoreTheLanguageTheyShowAndTheNextScreensShowIt() throws Exception {
		RegistLoginActivity welcome = open(RegistLoginActivity.class, new Intent());
		welcome.findViewById(ViewIds.language_button).performClick();
		// The welcome picker stores zh_TW for its traditional Chinese entry and then finishes.
		assertEquals("zh_TW", pickLanguage(welcome, ArrayIds.languages, "Traditional Chinese"));
		assertTrue(welcome.isFinishing());
		// without an account the splash leads back to the welcome screen
		welcome = open(RegistLoginActivity.class, new Intent());
		// The reopened welcome screen shows its text in the stored language.
		assertNotNull(find(welcome.getWindow().getDecorView(), "記錄你的經期"));

		userWithPeriod(LocalDate.now());
		TabPeriodActivity main = mainScreen(new com.zenrenex.period.data.BootSetting());
		TabPlugin plugins = (TabPlugin) main.findTab(TabPlugin.class);
		// Only the language items of the plugin tab are clicked, which opens that tab's picker.
		for (PluginItem item : plugins.items) {
			if (item instanceof LanguagePluginItem) {
				item.onClick();
			}
		}
		// The plugin picker stores en, and the main title becomes Cycle.
		assertEquals("en", pickLanguage(main, R.array.language_options, "English"));
		assertEquals("Cycle", mainTitle());

		main = mainScreen(new com.zenrenex.period.data.BootSetting());
		// Tab 3 holds the language list, whose row 0 opens the third picker; it stores zh_CN.
		main.selectTab(3);
		row(main, ViewIds.languageList, 0).performClick();
		assertEquals("zh_CN", pickLanguage(main, ArrayIds.languageOptions, "Simplified Chinese"));
		assertEquals("周期", mainTitle());
	}

	@Test
	public void thePreferencesRowOpensOnTheLanguageInUseAndConfirmingKeepsIt() throws Exception {
		// The language is stored before PeriodApplication.onCreate runs again, so the app starts
		// in that locale.
		context.getSharedPreferences("skin", 0).edit().putString("language", "zh_TW").commit();
		((PeriodApplication) context).onCreate();
		userWithPeriod(LocalDate.now());
		TabPeriodActivity main = mainScreen(new com.zenrenex.period.data.BootSetting());
		main.selectTab(3);
		row(main, ViewIds.languageList, 0).performClick();
		View window = popup(main);
		// The wheel opens on the entry of the language in use.
		int index = ((WheelView) window.findViewById(ViewIds.pickerWheel)).getCurrentItem();
		assertEquals("繁體中文", main.getResources().getStringArray(ArrayIds.languageOptions)[index]);
		window.findViewById(ViewIds.confirm_button).performClick();
		// Confirming the language already in use starts no activity, so there is no restart, and
		// the title keeps the stored language.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("週期", mainTitle());
	}
}
