/*
 * Runs a product purchase from the "product" and "method" extras, showing a non-cancelable
 * progress dialog while one of three background tasks works. For "client", it scans the installed
 * packages for the Alipay app. If the app is present, ClientPayTask pays in-process; if not,
 * ApkDownloadTask copies a bundled APK and onApkDownloaded offers to install it. Any other method
 * runs OrderInfoTask, which opens AlipayWebViewActivity with request code 123, and that result
 * comes back through onActivityResult. The activity's result is 1 for success, 2 after the install
 * button, and RESULT_CANCELED otherwise.
 */
package com.zenrenex.period.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.zenrenex.period.StringIds;
import com.zenrenex.period.StyleRes;

import java.util.List;

public class AlipayActivity extends Activity implements ApkDownloadCallback {

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
            final Intent intent) {
        // Request code 123 is the web payment screen started by OrderInfoTask.
        // AlipayWebViewActivity returns 1 only when the server confirmed payment, so any other
        // code, including a back-press, becomes a failed result here.
        if (123 == requestCode) {
            String productId = intent.getStringExtra("alipay_product_id");
            if (1 == resultCode) {
                finishWithResult(true);
            } else {
                finishWithResult(false);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        String productId = intent.getStringExtra("product");
        String method = intent.getStringExtra("method");
        if ("client".equals(method)) {
            showDialog(0);
            // Linear scan over every installed package with a case-insensitive name match that
            // stops at the first hit.
            List<PackageInfo> packageInfos = getPackageManager().getInstalledPackages(0);
            boolean hasAlipayInstalled = false;
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo info = packageInfos.get(i);
                if (info.packageName.equalsIgnoreCase("com.alipay.android.app")) {
                    hasAlipayInstalled = true;
                    break;
                }
            }
            if (!hasAlipayInstalled) {
                new ApkDownloadTask(this, this).execute();
            }
            if (hasAlipayInstalled) {
                new ClientPayTask(this, productId).execute();
            }
        }else {
            // Web (WAP) payment otherwise.
            showDialog(0);
            new OrderInfoTask(this, productId).execute();
        }
        // Sets the default up front, so the activity reports RESULT_CANCELED unless a task later
        // calls finishWithResult(true) or the install button sets 2.
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog;
        switch (id) {
            case 0:
                dialog = new ProgressDialog(this, StyleRes.progressDialogTheme);
                ((ProgressDialog) dialog).setCancelable(false);
                ((ProgressDialog) dialog).setCanceledOnTouchOutside(false);
                ((ProgressDialog) dialog).setMessage(getResources().getString(StringIds.progressMessage));
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * dismissDialog throws when dialog 0 is not showing, so swallowing it lets callbacks dismiss
     * unconditionally.
     */
    protected final void dismissProgressDialog() {
        try {
            dismissDialog(0);
        } catch (Exception e) {
        }
    }

    /**
     * Code 1 is this flow's success value, which the callers of this activity and
     * AlipayWebViewActivity share.
     */
    protected final void finishWithResult(final boolean success) {
        setResult(success ? 1 : Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public final void onApkDownloaded(final String filePath) {
        try {
            dismissDialog(0);
        } catch (Exception e) {
        }
        // The positive button hands the APK path to InstallClickListener. The negative one
        // finishes with the RESULT_CANCELED already set in onCreate.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(StringIds.installDialogTitle));
        builder.setMessage(getResources().getString(StringIds.installDialogMessage));
        builder.setPositiveButton(StringIds.positiveButton, new InstallClickListener(this, filePath, this));
        builder.setNegativeButton(getResources().getString(StringIds.negativeButton),
                new FinishClickListener(this));
        builder.show();
    }

}
