/*
 * Uploads one outgoing chat message (text, image or music) on a background thread as a multipart
 * form, then updates the chat list on the UI thread from the server's JSON reply. doInBackground
 * builds and sends the request and returns the parsed reply, or null on any error. onPostExecute
 * marks the message SUCCESS or FAIL and, for media, renames the local file to the name the server
 * returned. On success it also appends the server's reply, or a one-time greeting, as a new text
 * entry and scrolls to it. The message list, adapter and list view belong to the UI and are
 * changed only in onPostExecute.
 */
package com.zenrenex.period.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.widget.ListView;

import com.zenrenex.period.StringIds;
import com.zenrenex.period.net.FileParam;
import com.zenrenex.period.net.FormDataPart;
import com.zenrenex.period.net.HttpRequest;
import com.zenrenex.period.net.MultipartPart;
import com.zenrenex.period.net.DownloadProgressListener;
import com.zenrenex.period.util.StorageDirs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public final class FeedbackSendTask extends AsyncTask {
    private MessageEntity message = null;
    private ArrayList messages = null;
    private MessageAdapter adapter = null;
    private ListView listView = null;
    private Context context = null;
    private String token = null;
    private String appType = null;
    private SharedPreferences prefs = null;

    private int feedbackType;
    /**
     * When true, the server's own reply is always shown and the one-time greeting branch is never
     * taken.
     */
    private boolean skipFirstSend;
    private int msgSrc;

    public FeedbackSendTask(Context con, String token, MessageEntity msg, ArrayList messages, MessageAdapter adapter,
        ListView listView, String appType, boolean skip, int feedbackType, int msgSrc, SharedPreferences prefs) {
        context = con;
        message = msg;
        this.messages = messages;
        this.adapter = adapter;
        this.listView = listView;
        this.token = token;
        this.appType = appType;
        skipFirstSend = skip;
        this.feedbackType = feedbackType;
        this.msgSrc = msgSrc;
        this.prefs = prefs;
    }

    private JSONObject sendFeedback() {
        JSONObject jsonResult = null;

        HttpRequest httpRequest = new HttpRequest();
        String reply = null;
        FormDataPart feedbackTypePart = new FormDataPart("feedbackType", String.valueOf(feedbackType));
        FormDataPart appTypePart = new FormDataPart("appType", appType);
        FormDataPart tokenPart = new FormDataPart("token", token);
        // Creation time is sent in whole seconds: for example, 1234567 ms becomes 1234.
        FormDataPart datePart = new FormDataPart("createTime", String.valueOf(System.currentTimeMillis() / 1000l));
        FormDataPart msgSrcPart = new FormDataPart("msg_src", String.valueOf(msgSrc));

        try {
            MultipartPart content = null;
            FormDataPart msgType = null;
            FormDataPart length = null;
            // Images are read from the app cache directory and music from the storage root, each
            // under the name currently held in the message content; music also sends its length,
            // taken from the message's other field.
            switch(message.getMsgType()) {
                case TEXT:
                msgType = new FormDataPart("msgType", "text");
                content = new FormDataPart("content", message.getContent().toString());
                break;

                case IMAGE:
                msgType = new FormDataPart("msgType", "image");
                content = new FileParam("content", new File(context.getApplicationContext().getCacheDir() + "/" + message.getContent().toString()));
                break;

                case MUSIC:
                msgType = new FormDataPart("msgType", "music");
                content = new FileParam("content", new File(StorageDirs.getRootPath() + "/" + message.getContent().toString()));
                length = new FormDataPart("contentLength", message.getOther());
                break;

            }

            // Only the music case sets length, so the contentLength part is sent only for music;
            // the remaining parts keep the same order in both calls.
            if (length == null) {
                reply = httpRequest.url("http://api.example/fk/")
                    .multipart(appTypePart, tokenPart, datePart, msgType, content, feedbackTypePart, msgSrcPart).send((DownloadProgressListener) null);
            } else {
                reply = httpRequest.url("http://api.example/fk/")
                    .multipart(appTypePart, tokenPart, datePart, msgType, content, length, feedbackTypePart, msgSrcPart).send((DownloadProgressListener) null);
            }
            // A null or non-JSON reply throws here and is caught, so the method returns null,
            // which onPostExecute treats as a failed send.
            jsonResult = new JSONObject(reply);

        } catch ( Exception e) {
            e.printStackTrace();
        }

        return jsonResult;
    }

    /**
     * Compares canonical paths, with ".." and symbolic links resolved, and requires the file to
     * lie under base. The added trailing separator stops a sibling such as /data/cache2/x from
     * matching base /data/cache. For example, a name of "../x" under /data/cache resolves to
     * /data/x and fails the check.
     */
    private static boolean isInside(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    protected final Object doInBackground(Object parms[]) {
        return sendFeedback();
    }

    protected final void onPostExecute(Object obj) {
        JSONObject jsonResult = (JSONObject) obj;

        try {
            // A null result means the request or the JSON parsing failed in the background.
            if ( jsonResult == null ) {
                message.setLoadState(LoadState.FAIL);
                adapter.notifyDataSetChanged();

            } else {
                // Status 0 is success and statuses 1 and 3 are failures; any other status leaves
                // the load state as it was. A missing status key throws and ends in the catch,
                // which marks the message FAIL.
                switch(jsonResult.getInt("status")) {
                    case 0: {
                        // the server renames uploaded media; follow with the local file
                        if (MsgType.TEXT != message.getMsgType()) {
                            String filename = jsonResult.getString("filename");
                            String baseDir = MsgType.IMAGE == message.getMsgType()
                                ? String.valueOf(context.getApplicationContext().getCacheDir())
                                : StorageDirs.getRootPath();
                            // A returned name that would resolve outside the media folder throws
                            // before any rename, so the catch marks the message FAIL and the local
                            // file keeps its old name.
                            if (!isInside(new File(baseDir + "/"), new File(baseDir + "/" + filename))) {
                                throw new IOException("file name outside of media folder: " + filename);
                            }
                            if (MsgType.IMAGE == message.getMsgType()) {
                                // For images, the pre-upload name is kept in other so that
                                // ImageCache can move a thumbnail cached under that name to the
                                // new key.
                                message.setOther(message.getContent().toString());
                                new File(context.getApplicationContext().getCacheDir() + "/" + message.getContent().toString())
                                    .renameTo(new File(context.getApplicationContext().getCacheDir() + "/" + filename));
                            } else {
                                new File(StorageDirs.getRootPath() + "/" + message.getContent().toString())
                                    .renameTo(new File(StorageDirs.getRootPath() + "/" + filename));
                            }
                            // From here on, the content holds the server's file name, which the
                            // decode thread and cache lookups use as the key.
                            message.setContent(new SpannableString(filename));
                        }

                        message.setLoadState(LoadState.SUCCESS);

                        MessageEntity rep = null;
                        // The greeting branch runs only when skip is false and the stored
                        // firstSend flag is true; a missing flag counts as false, so the server's
                        // reply is used.
                        if (skipFirstSend || !prefs.getBoolean("firstSend", false)) {
                            rep = new MessageEntity(MsgType.TEXT, LoadState.SUCCESS, DateFormats.dateFormat.format(new Date()), DateFormats.dateFormat.format(new Date()),
                                true, jsonResult.getString("reply"), null, false);

                        } else {
                            // The greeting text comes from a string resource and is stored both as
                            // the content span and in other.
                            SpannableString spann = new SpannableString(context.getString(StringIds.firstSendReply));
                            rep = new MessageEntity(MsgType.TEXT, LoadState.SUCCESS, DateFormats.dateFormat.format(new Date()), DateFormats.dateFormat.format(new Date()),
                                true, "", null, false);
                            rep.setContent(spann);
                            rep.setOther(context.getString(StringIds.firstSendReply));
                            if (prefs != null) {
                                SharedPreferences.Editor editor = prefs.edit();
                                // Records when the greeting was shown and clears the flag, so
                                // later sends take the server-reply branch; commit writes
                                // synchronously.
                                editor.putLong("firstSendTime", System.currentTimeMillis());
                                editor.putBoolean("firstSend", false);
                                editor.commit();
                            }
                        }

                        messages.add(rep);
                        adapter.notifyDataSetChanged();
                        // Scrolls to the reply that was just appended as the last item.
                        listView.setSelection(messages.size() - 1);
                        break;}

                    case 1:
                    case 3:
                    message.setLoadState(LoadState.FAIL);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
            message.setLoadState(LoadState.FAIL);
            adapter.notifyDataSetChanged();
        }

        super.onPostExecute(obj);
    }
}
