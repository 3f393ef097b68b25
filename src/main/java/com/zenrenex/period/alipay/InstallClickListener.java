package com.zenrenex.period.alipay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.IOException;

final class InstallClickListener implements DialogInterface.OnClickListener {

    final AlipayActivity activity;

    private final Context context;

    private final String filePath;

    InstallClickListener(final AlipayActivity activity, final String filePath,
            final Context context) {
        this.activity = activity;
        this.filePath = filePath;
        this.context = context;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        {
            // Make the cached APK readable by the package installer.
            String apkfile = filePath;
            // Files in the cache directory are private to the app, so mode 644 lets the installer
            // read them. An exec failure is only logged, and the install intent still starts.
            String command = "chmod 644 " + apkfile;
            Runtime runtime = Runtime.getRuntime();
            try {
                runtime.exec(command);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Starts the installer in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
        context.startActivity(intent);
        activity.setResult(2);
        activity.finish();
    }

}
