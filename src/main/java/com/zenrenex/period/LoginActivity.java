/*
 * Signs a user in with the email and password held in package-visible fields; within this class
 * only onNewIntent sets one of them. The login button checks that both are non-empty, shows
 * progress dialog 0 and runs LoginTask. On success the user info is stored locally and
 * BootCheckTask runs with LoginBootSettingCallback; each failure callback records an event, closes
 * the dialog and shows a message. Within this class, RESULT_OK is set only when a forgot-email or
 * forgot-password screen returns RESULT_OK or 1.
 */
package com.zenrenex.period;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.UserInfo;
import com.zenrenex.period.net.BootCheckTask;
import com.zenrenex.period.net.LoginCallback;
import com.zenrenex.period.net.LoginTask;
import com.zenrenex.period.view.LinearListLayout;
import com.zenrenex.period.view.ListAdapterBase;

import java.io.IOException;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
        LoginCallback {
    
    /**
     * Null until set; onClick treats null and empty the same way.
     */
    String email, password;
    
    private ListAdapterBase listAdapter = new LoginFormAdapter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // RESULT_CANCELED is the default, so backing out reports a cancel.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.login);
        
        LinearListLayout listView = (LinearListLayout) findViewById(R.id.id_login_listview);
        listView.setAdapter(listAdapter);
        
        findViewById(R.id.id_login_btn).setOnClickListener(this);
        
    }

    @Override
    public final void onLoginFailed(int errorCode) {
    	trackEvent(-1);
        try {
            dismissDialog(0);
        } catch (Exception e) {
        }
        // The numeric error code is formatted into the failure message.
        Toast.makeText(this, getString(R.string.login_activity_login_failed, errorCode), Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onLoginSuccess(UserInfo userinfo) {
    	trackEvent(3);
        try {
            // A failed local save is only logged; the boot check still runs.
            LocalDataStore.saveUserInfo(this, userinfo);
        } catch (IOException e) {
            Log.e("LoginActivity", "", e);
        }
        
        (new BootCheckTask(this, new LoginBootSettingCallback(this))).execute();
    }

    /**
     * Handled like the other failures, with the email error message.
     */
    @Override
    public final void onShow() {
    	trackEvent(1);
        Toast.makeText(this, R.string.login_activity_email_error, Toast.LENGTH_LONG).show();
        try {
            dismissDialog(0);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onPasswordError() {
    	trackEvent(2);
        Toast.makeText(this, R.string.login_activity_password_error, Toast.LENGTH_LONG).show();
        try {
            dismissDialog(0);
        } catch (Exception e) {
        }
    }
    
    public void goForgetEmail(View v) {
    	trackEvent(4);
        Intent i = new Intent(this, ForgetEmailActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(i, 0);
    }
    
    public void goForgetPassword(View v) {
    	trackEvent(5);
        Intent i = new Intent(this, ForgetPasswordActivity.class);
        // Passes on the currently entered email, or null if none.
        i.putExtra("email", email);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(i, 0);
    }
    
    public void goNewUser(View v) {
    	trackEvent(6);
        // Leaves with the same RESULT_CANCELED result as backing out.
        setResult(RESULT_CANCELED);
        finish();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
    		Intent data) {
    	// The request code is not checked, so both forgot screens share this handling; any result
    	// other than RESULT_OK or 1 leaves the login form open.
    	if (resultCode == RESULT_OK || resultCode == 1) {
    		setResult(RESULT_OK);
    		finish();
    	}
    }
    
    @Override
    protected void onNewIntent(Intent newIntent) {
    	super.onNewIntent(newIntent);
    	// The email is replaced by the new intent's extra, null if it has none, and the adapter is
    	// notified so the list is redrawn from the changed field.
    	this.email = newIntent.getStringExtra("email");
    	listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (this.email == null || "".equals(this.email)) {
            Toast.makeText(this, R.string.login_activity_email_empty, Toast.LENGTH_LONG).show();
            return;
        }
        if (this.password == null || "".equals(this.password)) {
            Toast.makeText(this, R.string.login_activity_password_empty, Toast.LENGTH_LONG).show();
            return;
        }
        
        // Dialog 0 stays up until one of the callbacks dismisses it.
        showDialog(0);
        (new LoginTask(this.email, this.password, this)).execute();
    }
}
