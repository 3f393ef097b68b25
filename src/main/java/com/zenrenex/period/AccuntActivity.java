/*
 * Account screen that loads the user's info over the network and switches between a registered and
 * an unregistered layout. onCreate starts with the registered layout and progress dialog 0. Each
 * onResume starts a new UserInfoTask, and its callbacks close that dialog. An account with a null
 * or empty email gets the unregistered layout with logout and delete rows and a login hint.
 * Otherwise the info row is shown, a registered flag is stored in the "setting" preferences, and
 * userInfo is kept for the rows and the action button. Row taps and the action button open confirm
 * popups or edit screens.
 */
package com.zenrenex.period;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrenex.period.data.ShowableUserInfo;
import com.zenrenex.period.net.UserInfoCallback;
import com.zenrenex.period.net.UserInfoTask;
import com.zenrenex.period.view.ConfirmHorizonPopupWindow;
import com.zenrenex.period.view.LinearListLayout;
import com.zenrenex.period.view.ListAdapterBase;
import com.zenrenex.period.view.OnLinearItemClickListener;

public class AccuntActivity extends BaseActivity implements View.OnClickListener,
		UserInfoCallback, OnLinearItemClickListener {
	/**
	 * Null until an account with an email has loaded; onClick uses null to choose the unregistered
	 * message.
	 */
	ShowableUserInfo userInfo;
	/**
	 * Adapter for the info row, refreshed once userInfo is set.
	 */
	private ListAdapterBase rowAdapter = new AccountItemAdapter(
			AccuntActivity.this);

	/**
	 * Shows only the info row and sets the registered button label. It is used before any data
	 * arrives and again for accounts that have an email.
	 */
	private void showRegisteredLayout() {
		infoRow.setVisibility(View.VISIBLE);
		logoutRow.setVisibility(View.GONE);
		deleteRow.setVisibility(View.GONE);
		loginHintView.setVisibility(View.GONE);
		actionButton.setText(StringIds.account_button_registered);
	}

	@Override
	public final void onError(int responseCode) {
		// dismissDialog throws if dialog 0 is not being managed, so that failure is swallowed here
		// and in the other callbacks.
		try {
			dismissDialog(0);
		} catch (Exception e) {
		}
	}

	@Override
	public final void onUserInfoLoaded(ShowableUserInfo account) {
		try {
			dismissDialog(0);
		} catch (Exception e) {
		}
		// The result can arrive after the screen has started closing; the views are then left
		// untouched.
		if (isFinishing()) {
			return;
		}
		// A null or empty email means there is no registered account.
		if (account.getEmail() == null || "".equals(account.getEmail())) {
			infoRow.setVisibility(View.GONE);
			logoutRow.setVisibility(View.VISIBLE);
			deleteRow.setVisibility(View.VISIBLE);
			loginHintView.setVisibility(View.VISIBLE);
			actionButton.setText(StringIds.account_button_unregistered);
		} else {
			showRegisteredLayout();
			SharedPreferences sp = getSharedPreferences("setting",
					Activity.MODE_PRIVATE);
			Editor editor = sp.edit();
			// commit() writes the registration flag synchronously.
			editor.putBoolean("preference_is_registed", true).commit();
			userInfo = account;
			rowAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onItemClick(LinearListLayout ll, int position) {
		if (ll == infoRow) {
			// Only positions 1 and 3 of the info row are acted on; other positions do nothing.
			if (position == 1) {
				trackEvent(1);
				Intent intent = new Intent(this, ModifyEmailActivity.class);
				// Passes the loaded account, which is still null if no account with an email has
				// loaded yet.
				intent.putExtra("showable_userinfo", userInfo);
				// FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of the target screen in the
				// task and clears the screens above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else if (position == 3) {
				trackEvent(2);
				Intent intent = new Intent(this, ModifyPasswordActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		} else if (ll == logoutRow) {
			trackEvent(3);
			ConfirmHorizonPopupWindow confirmLogoutPopupWindow = new ConfirmHorizonPopupWindow(
					this, new RegisterEmailListener(this));
			confirmLogoutPopupWindow.setMessage(getString(StringIds.account_logout_message));
			confirmLogoutPopupWindow.setWhiteAndGreenLabels(StringIds.cancel,
					StringIds.account_logout_confirm);
			confirmLogoutPopupWindow.show(this);
		} else if (ll == deleteRow) {
			ConfirmHorizonPopupWindow confirmPopupWindow = new ConfirmHorizonPopupWindow(
					this, new AccountExitListener(this));
			confirmPopupWindow.setMessage(getString(StringIds.account_delete_message));
			confirmPopupWindow.setWhiteAndRedLabels(StringIds.cancel, StringIds.account_delete_confirm);
			confirmPopupWindow.show(this);
		}
	}

	@Override
	public final void onNetworkError() {
		try {
			dismissDialog(0);
		} catch (Exception e) {
		}
	}

	@Override
	protected final void onNavigateBack() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 1 shows a toast and is passed on to this screen's own caller.
		if (resultCode == 1) {
			Toast.makeText(this, StringIds.account_modified, Toast.LENGTH_LONG).show();
			setResult(1);
		}
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == ViewIds.account_button) {
			ConfirmHorizonPopupWindow confirmPopupWindow = new ConfirmHorizonPopupWindow(
					this, new AccountResultListener(this));
			// The confirm text depends on whether a registered account was loaded; the registered
			// message includes that account's email.
			if (userInfo != null) {
				confirmPopupWindow.setMessage(getString(StringIds.account_button_message_registered,
						userInfo.getEmail()));
				confirmPopupWindow.setWhiteAndRedLabels(StringIds.cancel,
						StringIds.account_button_confirm_registered);
			} else {
				confirmPopupWindow.setMessage(getString(StringIds.account_button_message_unregistered));
				confirmPopupWindow.setWhiteAndRedLabels(StringIds.cancel,
						StringIds.account_button_confirm_unregistered);
			}
			confirmPopupWindow.show(this);
		}
	}

	private LinearListLayout logoutRow;
	private LinearListLayout deleteRow;
	private LinearListLayout infoRow;
	private Button actionButton;
	private TextView loginHintView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.account);
		setLeftIcon(DrawableIds.title_back, DrawableIds.title_button_background);

		infoRow = (LinearListLayout) findViewById(ViewIds.account_info_list);
		logoutRow = (LinearListLayout) findViewById(ViewIds.account_logout_list);
		deleteRow = (LinearListLayout) findViewById(ViewIds.account_delete_list);

		loginHintView = (TextView) findViewById(ViewIds.account_hint);
		actionButton = (Button) findViewById(ViewIds.account_button);
		actionButton.setOnClickListener(this);

		// Cleared on each create, so the action button starts in its unregistered mode until a
		// load succeeds.
		userInfo = null;

		infoRow.setAdapter(rowAdapter);
		infoRow.setItemClickListener(this);

		logoutRow.setAdapter(new AccountHeaderAdapter(this));
		logoutRow.setItemClickListener(this);

		deleteRow.setAdapter(new AccountAdapter(this));
		deleteRow.setItemClickListener(this);

		// Starts in the registered layout with progress dialog 0, which the task callbacks close.
		showRegisteredLayout();
		showDialog(0);
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so the account reloads after returning from the edit screens; only
		// onCreate shows the progress dialog.
		new UserInfoTask(this, this).execute();
		super.onResume();
	}
}
