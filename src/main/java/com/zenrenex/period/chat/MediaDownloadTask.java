/*
 * Fetches the media file for one received image or music message on a background thread. Images
 * are saved under the app cache directory and music under the storage root. Afterwards the task
 * marks the message SUCCESS or FAIL and refreshes the adapter. On entry, the message content holds
 * the download URL; on success, it is replaced by the local file name, which the decode and
 * display code then use. A file that already exists locally is reused instead of being written
 * again.
 */
package com.zenrenex.period.chat;

import android.content.Context;
import android.os.AsyncTask;
import android.text.SpannableString;

import com.zenrenex.period.net.HttpRequest;
import com.zenrenex.period.util.StorageDirs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class MediaDownloadTask extends AsyncTask {
    private MessageEntity entity = null;
    private Context context = null;
    private MessageAdapter adapter = null;
    private String token = null;

    public MediaDownloadTask(MessageEntity msg, Context con, String token,  MessageAdapter adapter) {
        entity = msg;
        context = con;
        this.token = token;
        this.adapter = adapter;
    }

    private MessageEntity downloadMedia() {
        HttpRequest httpRequest = new HttpRequest();
        String url = entity.getContent().toString();
        InputStream inputStream = null;
        FileOutputStream fos = null;
        File partial = null;
        System.out.println(url);

        try {
            // The token travels as a request parameter, and the stream is opened before the file
            // name is checked.
            inputStream = httpRequest.url(url).param("token", token).openStream();
            // the local file name is the value of the url's "name=" parameter
            String fileName = url.split("name=")[1];
            File file = null;
            String baseDir = null;
            if (entity.getMsgType() == MsgType.MUSIC) {
                baseDir = StorageDirs.getRootPath();
            } else {
                baseDir = context.getApplicationContext().getCacheDir().getAbsolutePath();
            }
            file = new File(baseDir + "/" + fileName);
            // This is the same canonical-path containment check as in FeedbackSendTask; a name
            // that escapes the folder fails the download.
            if (!isInside(new File(baseDir + "/"), file)) {
                throw new IOException("file name outside of media folder: " + fileName);
            }

            // An existing file counts as a success and its contents are not compared, so a later
            // refresh of the same list skips the transfer.
            if (file.exists()) {
                entity.setContent(new SpannableString(fileName));
                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }
                return entity;
            }

            file.createNewFile();
            // partial marks a created file that may be incomplete, so the catch deletes it; it is
            // cleared only after a full copy.
            partial = file;
            fos = new FileOutputStream(file);
            int n;
            byte[] bytes = new byte[1024];
            if (inputStream != null) {
                // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                while ((n = inputStream.read(bytes)) > 0) {
                    fos.write(bytes, 0, n);
                }
            }
            fos.flush();

            fos.close();
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }

            partial = null;
            entity.setContent(new SpannableString(fileName));
            return entity;

        } catch (Exception ex) {
            ex.printStackTrace();
            if (partial != null) {
                try {
                    // The output stream is closed before deleting, so no open handle remains on
                    // the partial file.
                    if (fos != null) {
                        fos.close();
                        fos = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                partial.delete();
            }
        } finally {
            try {
                // Closes whatever is still open; streams already closed and set to null above are
                // skipped.
                if (fos != null)
                    fos.close();
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Returning null tells onPostExecute that the download failed.
        return null;
    }

    private static boolean isInside(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    protected final Object doInBackground(Object parms[]) {
        return downloadMedia();
    }

    protected final void onPostExecute(Object obj) {
        // The entity was updated in the background; setting its state and notifying the adapter
        // here makes the row redraw on the UI thread.
        MessageEntity msg = (MessageEntity)obj;
        if (msg != null)
            entity.setLoadState(LoadState.SUCCESS);
        else
            entity.setLoadState(LoadState.FAIL);
        adapter.notifyDataSetChanged();

        super.onPostExecute(obj);
    }
}
