/*
 * Downloads a file from a URL into app-private storage while showing a progress notification, then
 * swaps in a completion notification. Tapping that notification sends the saved path to
 * DownloadService. onPreExecute measures the platform title style and posts the progress
 * notification. downloadFile runs in the background under a partial wake lock and publishes whole
 * percentages, which onProgressUpdate draws on the bar. onPostExecute removes the progress
 * notification and shows a canceled toast, a failure toast or the done notification.
 * notificationId links these notifications and the DownloadService intents, and cancel() sets a
 * flag that the read loop checks.
 */
package com.zenrenex.period.net;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrenex.period.DownloadService;
import com.zenrenex.period.DrawableIds;
import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.StringIds;
import com.zenrenex.period.ViewIds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class UpdateDownloadTask extends AsyncTask {

    private Context context;
    protected NotificationManager notificationManager;

    protected String url;
    private String fileName;
    protected int notificationId;
    /**
     * Marker title given to a throwaway notification so measureNotificationText can find the
     * TextView that renders titles.
     */
    private final String sampleText = "SOME_SAMPLE_TEXT";
    private Notification notification;
    /**
     * Color applied to the title and percent texts; replaced by the measured color, or by black if
     * measuring throws.
     */
    private int textColor = android.R.color.darker_gray;
    private float textSize = 11;
    /**
     * Set by cancel(); the read loop stops at its next check and onPostExecute then shows the
     * canceled toast.
     */
    private boolean cancelled = false;

    /**
     * True when fileName equals the default APK name; it adds the update suffix to messages and
     * saves the file as update_cache.apk.
     */
    private boolean isDefaultApk;

    public UpdateDownloadTask(Context context, String fileName, String url, int notificationId) {
        this.url = url;
        this.context = context;
        this.notificationId = notificationId;
        this.fileName = fileName;

        isDefaultApk = context.getString(StringIds.default_apk_name).equals(this.fileName);
    }

    /**
     * Depth-first search for the TextView showing the marker text, copying its color and its size
     * converted from pixels to scaled pixels. The loop returns the result of the first nested
     * ViewGroup it meets, so siblings after that group are not searched. Example: 22 px text at
     * scaledDensity 2.0 gives 11.
     */
    private boolean measureNotificationText(ViewGroup layout) {

        //drill down notification row layout
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof TextView) {
                TextView textV = (TextView)layout.getChildAt(i);
                if (sampleText.equals(textV.getText().toString())) {
                    textColor = textV.getTextColors().getDefaultColor();
                    textSize = textV.getTextSize();
                    DisplayMetrics metrics = new DisplayMetrics();
                    ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay()
                        .getMetrics(metrics);
                    textSize = textSize / metrics.scaledDensity;
                    return true;
                }
            } else if (layout.getChildAt(i) instanceof ViewGroup) {
                return measureNotificationText((ViewGroup)layout.getChildAt(i));
            }
        }
        return false;
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        return downloadFile();
    }

    /**
     * Runs only when AsyncTask's own cancel(boolean) is used; the no-argument cancel() lets the
     * task finish and onPostExecute reports it instead.
     */
    @Override
    protected void onCancelled() {
        notificationManager.cancel(notificationId);
        Toast.makeText(context, StringIds.download_canceled,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPreExecute() {

        // Inflates a standard notification layout off-screen to read the system title color, so
        // the custom layout's text matches it.
        try {
            Notification tempNotif = new Notification();
            tempNotif.setLatestEventInfo(context, "SOME_SAMPLE_TEXT", "Utest", null);
            LinearLayout tempLayout = new LinearLayout(context);
            View v = tempNotif.contentView.apply(context, tempLayout);
            measureNotificationText((ViewGroup)v);
            tempLayout.removeAllViews();
        } catch (Exception e) {
            //ignore exception on notification text measure
            textColor = android.R.color.black;
        }

        notificationManager = (NotificationManager)context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        String msg;

        if (isDefaultApk) {
            msg = fileName + context.getString(StringIds.update_suffix) +
                    context.getString(StringIds.download_in_progress);
        } else {
            msg = fileName + context.getString(StringIds.download_in_progress);
        }

        notification = new Notification(DrawableIds.download_start_icon,
                msg,
                System.currentTimeMillis());

        // Custom layout with a 0 to 100 progress bar, a title and a percent text.
        notification.contentView = new RemoteViews(context.getPackageName(),
                LayoutIds.download_notification);

        notification.contentView.setProgressBar(ViewIds.download_progress, 100, 0, false);
        notification.contentView.setTextViewText(ViewIds.download_title,
                msg);
        notification.contentView.setTextColor(ViewIds.download_title, textColor);
        notification.contentView.setTextColor(ViewIds.download_percent, textColor);

        // Tapping the progress notification sends the canceled action with this id to
        // DownloadService.
        Intent notificationIntent = new Intent(context, DownloadService.class);
        notificationIntent.setAction("com.zenrenex.period.download_canceled");
        notificationIntent.putExtra("update_id", notificationId);
        PendingIntent intent = PendingIntent.getService(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.contentIntent = intent;
        notification.icon = DrawableIds.download_icon;

        notificationManager.notify(notificationId, notification);
    }

    @Override
    protected void onProgressUpdate(Object... value) {
        // Several queued values may arrive together; the loop leaves percent at the last, newest
        // one.
        Integer ints[] = (Integer[])value;
        int percent = 0;
        //only the last one will be used
        for (Integer i : ints) {
            percent = i;
        }

        notification.contentView.setProgressBar(ViewIds.download_progress, 100, percent, false);
        notification.contentView.setTextViewText(ViewIds.download_percent, "" + percent + "%");

        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notificationId, notification);
    }

    protected void onPostExecute(Object result) {

        File downloadFile = (File)result;

        // The progress notification is removed on every outcome before the result is shown.
        notificationManager.cancel(notificationId);
        // Checked before the null test because a canceled loop still returns the partly written
        // file.
        if (cancelled) {
            Toast.makeText(context, StringIds.download_canceled,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (downloadFile == null) {
            Toast.makeText(context, StringIds.download_failed,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The done notification's tap sends the finish action, the file's absolute path and this
        // id to DownloadService.
        Intent notificationIntent = new Intent(context, DownloadService.class);
        notificationIntent.setAction("com.zenrenex.period.download_finish");
        notificationIntent.putExtra("file", downloadFile.getAbsolutePath());
        notificationIntent.putExtra("update_id", notificationId);

        PendingIntent intent = PendingIntent.getService(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        String text;

        if (isDefaultApk) {
            text = fileName +
                    context.getString(StringIds.update_suffix) +
                    context.getString(StringIds.download_complete);
        } else {
            text = fileName +
                    context.getString(StringIds.download_complete);
        }

        notification = new Notification(
                android.R.drawable.stat_sys_download_done,
                text,
                System.currentTimeMillis()
        );

        //sound, vibrate and light
        notification.defaults = Notification.DEFAULT_SOUND;
        // Sound, vibration and lights are combined as defaults for the completion notice.
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_LIGHTS;

        notification.flags = Notification.FLAG_AUTO_CANCEL;

        notification.setLatestEventInfo(context,
                text,
                context.getResources().getString(StringIds.download_complete_hint),
                intent);

        notificationManager.notify(notificationId, notification);
    }

    /**
     * Only sets the flag; the download stops when the read loop next checks it.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * Downloads the update file.
     */
    private File downloadFile() {

        //aquire wake lock for download
        PowerManager pManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running during the transfer; the finally block
        // releases it on every path.
        PowerManager.WakeLock wakeLock = pManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.zenrenex.period.update_download");
        wakeLock.acquire();

        InputStream ins = null;
        try {

            // The default APK is always saved as update_cache.apk, other files under their own
            // name; any earlier copy is deleted first.
            String remoteName = isDefaultApk ? "update_cache.apk" : fileName;
            File temp = context.getFileStreamPath(remoteName);
            if (temp.exists())
                temp.delete();

            FileOutputStream outputFile = context.openFileOutput(remoteName, Context.MODE_WORLD_READABLE);

            DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
            // The URL passes through HostMappings.map before the GET is built.
            HttpGet httpRequest = new HttpGet(HostMappings.map(url));

            HttpResponse response = defaultHttpClient.execute(httpRequest);

            int code = response.getStatusLine().getStatusCode();
            // Any status other than 200 aborts the request and throws, which the catch turns into
            // a null result and the failure toast.
            if (code != 200) {
                httpRequest.abort();
                throw new IOException("get http response error: " + code
                        + " url:" + this.url);
            }

            byte[] buf = new byte[10240];
            int readed;
            int total = 0;
            int lastPercent = 0;

            long totalSize = response.getEntity().getContentLength();

            ins = response.getEntity().getContent();

            int p;
            while (!cancelled && (readed = ins.read(buf)) > 0) {
                total += readed;

                // Example: 5,120 of 20,480 bytes read gives 25; progress is published only when
                // the whole percent changes.
                p = (int)(((float)total / (float)totalSize) * 100);

                if (lastPercent != p)
                    publishProgress(new Integer[] {p});
                lastPercent = p;

                outputFile.write(buf, 0, readed);
            }

            // Holds the task, and the wake lock, for five seconds before returning the file.
            Thread.sleep(5 * 1000);

            return temp;
        } catch (Exception e) {
            Log.e("download", "", e);
            return null;
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                }
            }
            if (wakeLock != null)
                wakeLock.release();
        }
    }

}
