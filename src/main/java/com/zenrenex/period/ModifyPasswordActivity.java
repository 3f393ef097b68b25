/*
 * Changes the account password using old, new and confirmation values held in package-visible
 * fields. On save, a mismatch between new and confirmation clears both and redraws the list
 * without running anything; a match shows progress dialog 0 and runs ModifyPasswordTask. A wrong
 * old password clears only that field, and success clears all three and shows a two-choice popup
 * in which any choice closes the screen.
 */
package com.zenrenex.period;

import android.os.Bundle;
import android.widget.Toast;

import com.zenrenex.period.net.ModifyPasswordTask;
import com.zenrenex.period.net.PasswordModifyListener;
import com.zenrenex.period.view.LinearListLayout;
import com.zenrenex.period.view.ListAdapterBase;
import com.zenrenex.period.view.TwoChoiceListener;
import com.zenrenex.period.view.TwoChoicePopup;

public class ModifyPasswordActivity extends BaseActivity 
    implements PasswordModifyListener, TwoChoiceListener {
    
    private ListAdapterBase listAdapter = new ModifyPasswordAdapter(this);
    
    /**
     * Empty strings rather than null; onSave calls newPassword.equals directly, so these must
     * never be null.
     */
    String oldPassword = "", newPassword = "", confirmPassword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_password);
        
        setLeftIcon(R.drawable.title_back, R.drawable.title_button_bg);
        setRightIcon(R.drawable.title_ok, R.drawable.title_button_bg_highlight);
        
        LinearListLayout listView = (LinearListLayout) findViewById(R.id.id_modify_password_listview);
        listView.setAdapter(listAdapter);
    }

    @Override
    protected final void onSave() {
        // Comparison is exact and case-sensitive; on mismatch both new entries are cleared and the
        // list redrawn so they are typed again.
        if (!newPassword.equals(confirmPassword)) {
            Toast.makeText(this, R.string.modify_password_activity_not_match, Toast.LENGTH_LONG).show();
            newPassword = "";
            confirmPassword = "";
            listAdapter.notifyDataSetChanged();
            return;
        }
        trackEvent(1);
        showDialog(0);
        new ModifyPasswordTask(this, oldPassword, newPassword, this).execute();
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
    public final void onOldPasswordWrong() {
    	trackEvent(4);
        try {
            dismissDialog(0);
        } catch (Exception e) {
        }
        Toast.makeText(this, R.string.modify_password_activity_old_password_wrong,
                Toast.LENGTH_LONG).show();
        // Only the old password is cleared; the new entries are kept for the retry.
        oldPassword = "";
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onShow() {
    	trackEvent(3);
        try {
            dismissDialog(0);
        } catch (Exception e) {
        }
        
        // Every field is cleared and the list redrawn before the popup asks what to do next.
        oldPassword = "";
        newPassword = "";
        confirmPassword = "";
        listAdapter.notifyDataSetChanged();
        
        new TwoChoicePopup(this, R.string.modify_password_activity_change_success, 
                R.string.modify_password_activity_resign_in, this).show(this);
    }

    @Override
    public final void onNetworkError() {
        try {
            dismissDialog(0);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onChoice(TwoChoicePopup popup, int index) {
        // The index is ignored: either choice closes the screen.
        finish();
    }

}
