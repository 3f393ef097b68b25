/*
 * Shows the unconfirmed email of the ShowableUserInfo passed as "showable_userinfo" and requests a
 * change to it. Both onSave and the verify button call requestEmailChange, which shows progress
 * dialog 0 and runs ModifyEmailTask with that email. The listener callbacks close the dialog;
 * invalid or taken addresses get a toast, and onShow shows a confirmation dialog, then redraws the
 * email area.
 */
package com.zenrenex.period;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrenex.period.data.ShowableUserInfo;
import com.zenrenex.period.net.EmailModifyListener;
import com.zenrenex.period.net.ModifyEmailTask;
import com.zenrenex.period.view.LinearListLayout;
import com.zenrenex.period.view.ListAdapterBase;

public class ModifyEmailActivity extends BaseActivity 
    implements View.OnClickListener, EmailModifyListener {
    
    /**
     * Null if the extra is missing, in which case requestEmailChange does nothing.
     */
    ShowableUserInfo userInfo;
    
    private ListAdapterBase listAdapter = new ModifyEmailAdapter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_email);
        
        setLeftIcon(R.drawable.title_back, R.drawable.title_button_bg);
        setRightIcon(R.drawable.title_ok, R.drawable.title_button_bg_highlight);
        
        userInfo = (ShowableUserInfo) getIntent().getSerializableExtra(
                "showable_userinfo");
        
        LinearListLayout listView = (LinearListLayout) findViewById(R.id.id_modify_email_listview);
        listView.setAdapter(listAdapter);
        
        refreshEmailView();
        
    }
    
    private void refreshEmailView() {
        // Without user info or an unconfirmed email only a configure prompt is shown and the
        // verify button keeps the layout's visibility; otherwise the button is shown and wired,
        // and the message names the email.
        if (userInfo == null || userInfo.getUncertificateEmail() == null) {
            TextView emailView = (TextView) findViewById(R.id.id_modify_email_text);
            emailView.setText(R.string.modify_email_activity_configure_email);
        } else {
            Button button = (Button) findViewById(R.id.id_modify_email_verify_btn);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(this);
            TextView emailView = (TextView) findViewById(R.id.id_modify_email_text);
            emailView.setText(getString(R.string.modify_email_activity_request_email,
                    userInfo.getUncertificateEmail()));
        }
    }
    
    private void requestEmailChange() {
        // Returns before any tracking, dialog or task when there is no user info.
        if (userInfo == null) {
            return;
        }
        trackEvent(1);
        showDialog(0);
        (new ModifyEmailTask(this, userInfo.getUncertificateEmail(), this)).execute();
    }

    @Override
    protected final void onSave() {
        requestEmailChange();
    }

    @Override
    protected final void onNavigateBack() {
    	trackEvent(2);
        finish();
    }

    @Override
    public final void onError(int errorCode) {
    	trackEvent(-1);
        try {
            dismissDialog(0);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onEmailInvalid() {
    	trackEvent(4);
        try {
            dismissDialog(0);
        } catch (Exception e) {
        }
        
        Toast.makeText(this, getString(R.string.modify_email_activity_email_invalid,
                userInfo.getUncertificateEmail()),
                    Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onEmailTaken() {
    	trackEvent(3);
        try {
            dismissDialog(0);
        } catch (Exception e) {
        }
        
        Toast.makeText(this, R.string.modify_email_activity_email_taken,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onNetworkError() {
        try {
            dismissDialog(0);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onShow() {
    	trackEvent(5);
        try {
            dismissDialog(0);
        } catch (Exception e) {
        }
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.modify_email_activity_has_send_change_email,
                userInfo.getUncertificateEmail()));
        // A null listener means the button only closes the dialog.
        builder.setPositiveButton(R.string.modify_email_activity_i_known, null);
        builder.show();
        
        // Redraws the email area from the same userInfo after the request succeeded.
        refreshEmailView();
    }

    @Override
    public void onClick(View v) {
        requestEmailChange(); 
    }


}
