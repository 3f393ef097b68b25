package com.zenrenex.period.alipay;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The Alipay installer APK bundled in the app's assets.
 */
final class ApkFiles {

    /** The name of the bundled installer APK; null when the assets hold none. */
    static String getAssetName(final Context context) {
        try {
            for (String name : context.getAssets().list("")) {
                if (name.endsWith(".apk")) {
                    return name;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Copies the asset to destPath. */
    static void copyAsset(final Context context, final String asset, final String destPath) {
        try {
            InputStream in = context.getAssets().open(asset);
            OutputStream out = new FileOutputStream(destPath);
            try {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
