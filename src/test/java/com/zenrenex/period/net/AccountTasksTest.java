/*
 * Runs the account tasks against the back end that BackendTestBase starts: registration, e-mail
 * and phone checks, login, user info, and changes of password and e-mail. It also covers
 * forgotten-password mail, an unknown token and an unreachable back end. Each run() returns the
 * last recorded callback call as "name arg1 arg2", which is what the assertions compare.
 */
package com.zenrenex.period.net;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.zenrenex.period.data.RegisterUserInfo;
import com.zenrenex.period.data.ShowableUserInfo;
import com.zenrenex.period.data.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountTasksTest extends BackendTestBase {

	/** The activity PasswordTipsTask reads its e-mail from. */
	public static class TipsActivity extends Activity implements EmailTipsCallback {
		/**
		 * Holds the outcome forgetPassword returns: "none", the tips text, or "error".
		 */
		String result;

		@Override
		public void onNoEmailTips() {
			result = "none";
		}

		@Override
		public void onEmailTipsLoaded(String tips) {
			result = tips;
		}

		@Override
		public void onError(int errorCode) {
			result = "error";
		}
	}

	/**
	 * Later checks rely on these values: phone 5550100 is reported as taken, and "secret1" is the
	 * password that logs in.
	 */
	private RegisterUserInfo registration(String email) {
		RegisterUserInfo info = new RegisterUserInfo();
		info.setEmail(email);
		info.setPhone("5550100");
		info.setPassword("secret1");
		info.setEmailTips("a@ex...");
		info.setUserLocal("en");
		info.setAreaCode("1");
		return info;
	}

	/**
	 * PasswordTipsTask reads its address from the activity's "email" extra, so the activity is
	 * built with that intent and only created, not set up, before the task runs.
	 */
	private String forgetPassword(String email) throws Exception {
		TipsActivity activity = Robolectric.buildActivity(TipsActivity.class,
				new Intent().putExtra("email", email)).get();
		run(new PasswordTipsTask(activity));
		return activity.result;
	}

	@Test
	public void registrationThenLoginGivesTheSameAccount() throws Exception {
		String token = signUp();
		assertEquals("onEmailChecked true true", run(new CheckEmailTask("a@ex.org", record(CheckEmailListener.class))));
		assertEquals("onShow", run(new ModifyUserInfoTask(context, registration("a@ex.org"), record(UserInfoModifyListener.class))));
		assertEquals("onEmailChecked false false", run(new CheckEmailTask("a@ex.org", record(CheckEmailListener.class))));
		assertEquals("onEmailChecked true false", run(new CheckEmailTask("not-an-address", record(CheckEmailListener.class))));
		// The phone stored through registration() checks false, and an unused number checks true.
		assertEquals("onPhoneChecked false", run(new CheckPhoneTask("5550100", record(CheckPhoneListener.class))));
		assertEquals("onPhoneChecked true", run(new CheckPhoneTask("5550199", record(CheckPhoneListener.class))));
		assertEquals("onEmailTipsLoaded a@ex...", run(new EmailTipsTask(record(EmailTipsCallback.class))));

		// An unknown address gets only onShow and a wrong password gets onPasswordError. The right
		// password returns a UserInfo whose token equals the one from signUp, so login yields the
		// same account.
		assertEquals("onShow", run(new LoginTask("nobody@ex.org", "secret1", record(LoginCallback.class))));
		assertEquals("onPasswordError", run(new LoginTask("a@ex.org", "wrong", record(LoginCallback.class))));
		run(new LoginTask("a@ex.org", "secret1", record(LoginCallback.class)));
		assertEquals(token, ((UserInfo) lastArgs[0]).getToken2());

		// The e-mail and phone set through ModifyUserInfoTask come back in the stored user's
		// ShowableUserInfo.
		run(new UserInfoTask(context, record(UserInfoCallback.class)));
		ShowableUserInfo info = (ShowableUserInfo) lastArgs[0];
		assertEquals("a@ex.org", info.getEmail());
		assertEquals("5550100", info.getPhone());
	}

	@Test
	public void passwordAndEmailChangesCheckTheirInput() throws Exception {
		signUp();
		run(new ModifyUserInfoTask(context, registration("b@ex.org"), record(UserInfoModifyListener.class)));
		// Once the password changes, the old one fails at login. Only the name of onLoginSuccess
		// is compared, because its arguments are objects whose text varies.
		assertEquals("onOldPasswordWrong", run(new ModifyPasswordTask(context, "wrong", "new2", record(PasswordModifyListener.class))));
		assertEquals("onShow", run(new ModifyPasswordTask(context, "secret1", "new2", record(PasswordModifyListener.class))));
		assertEquals("onPasswordError", run(new LoginTask("b@ex.org", "secret1", record(LoginCallback.class))));
		assertEquals("onLoginSuccess", run(new LoginTask("b@ex.org", "new2", record(LoginCallback.class))).split(" ")[0]);

		// A malformed address is refused. An accepted new one comes back through
		// getUncertificateEmail.
		assertEquals("onEmailInvalid", run(new ModifyEmailTask(context, "bad", record(EmailModifyListener.class))));
		assertEquals("onShow", run(new ModifyEmailTask(context, "c@ex.org", record(EmailModifyListener.class))));
		run(new UserInfoTask(context, record(UserInfoCallback.class)));
		assertEquals("c@ex.org", ((ShowableUserInfo) lastArgs[0]).getUncertificateEmail());

		assertEquals("none", forgetPassword("b@ex.org"));
		assertEquals("onShow", run(new PasswordResetMailTask("b@ex.org", record(ForgetPasswordListener.class))));
		assertEquals("onEmailNotExist", run(new PasswordResetMailTask("x@ex.org", record(ForgetPasswordListener.class))));
	}

	@Test
	public void anUnknownTokenIsRefused() throws Exception {
		// With a token the back end does not know, these token-bearing tasks report onNetworkError
		// rather than onError.
		stranger();
		assertEquals("onNetworkError", run(new UserInfoTask(context, record(UserInfoCallback.class))));
		assertEquals("onNetworkError", run(new ModifyPasswordTask(context, "a", "b", record(PasswordModifyListener.class))));
		assertEquals("onNetworkError", run(new ModifyEmailTask(context, "d@ex.org", record(EmailModifyListener.class))));
		assertEquals("onNetworkError", run(new ModifyUserInfoTask(context, registration("d@ex.org"), record(UserInfoModifyListener.class))));
	}

	@Test
	public void offlineEveryAccountTaskReportsAnError() throws Exception {
		// signUp runs before going offline so the tasks that read the stored user have a token.
		// Offline, each task reports error code -1: LoginTask through onLoginFailed, and
		// PasswordTipsTask through onError, which TipsActivity records as "error".
		signUp();
		offline();
		assertEquals("onError -1", run(new RegisterTask(registration("e@ex.org"), record(RegisterListener.class))));
		assertEquals("onError -1", run(new CheckEmailTask("e@ex.org", record(CheckEmailListener.class))));
		assertEquals("onError -1", run(new CheckPhoneTask("1", record(CheckPhoneListener.class))));
		assertEquals("onError -1", run(new EmailTipsTask(record(EmailTipsCallback.class))));
		assertEquals("error", forgetPassword("e@ex.org"));
		assertEquals("onError -1", run(new PasswordResetMailTask("e@ex.org", record(ForgetPasswordListener.class))));
		assertEquals("onLoginFailed -1", run(new LoginTask("e@ex.org", "p", record(LoginCallback.class))));
		assertEquals("onError -1", run(new UserInfoTask(context, record(UserInfoCallback.class))));
		assertEquals("onError -1", run(new ModifyUserInfoTask(context, registration("e@ex.org"), record(UserInfoModifyListener.class))));
		assertEquals("onError -1", run(new ModifyPasswordTask(context, "a", "b", record(PasswordModifyListener.class))));
		assertEquals("onError -1", run(new ModifyEmailTask(context, "e@ex.org", record(EmailModifyListener.class))));
	}
}
