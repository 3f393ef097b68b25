/*
 * Downloads the user's conversation on a background thread and turns each JSON record into a
 * MessageEntity. It starts a MediaDownloadTask for every image or music entry. The resulting list,
 * or null on any error or non-zero status, is passed to the activity's showMessages on the UI
 * thread.
 */
package com.zenrenex.period.chat;

import android.content.Context;
import android.os.AsyncTask;

import com.zenrenex.period.net.FormDataPart;
import com.zenrenex.period.net.HttpRequest;
import com.zenrenex.period.net.DownloadProgressListener;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MessageListTask extends AsyncTask {
    private WxfActivity activity = null;
    private Context context = null;
    private String token;
    private String appType;
    private MessageAdapter adapter;

    public MessageListTask(Context context, String token, String appType, WxfActivity activity, MessageAdapter messageAdapter) {
        // The first assignment is immediately overwritten by the next line.
        this.context = null;
        this.context = context;
        this.token = token;
        this.appType = appType;
        this.activity = activity;
        this.adapter = messageAdapter;
    }

    private ArrayList fetchMessages() {
        ArrayList messages = new ArrayList();
        HttpRequest httpRequest = new HttpRequest();
        try {
            FormDataPart tokenPart = new FormDataPart("token", token);
            FormDataPart appTypePart = new FormDataPart("appType", appType);

            // The token and app type are sent as form fields; the reply is read whole as a string.
            String reply = httpRequest.url("http://api.example/fk/get_user_message/").form(tokenPart, appTypePart).send((DownloadProgressListener) null);

            // The expected reply is an array whose element 0 is a status object and whose element
            // 1 is the array of messages.
            JSONArray fullInfo = new JSONArray(reply);
            JSONObject result = fullInfo.getJSONObject(0);
            // A non-zero status returns null, which reaches showMessages unchanged.
            if (result != null && result.getInt("status") != 0) {
                return null;
            }

            JSONArray replyList = fullInfo.getJSONArray(1);
            if (replyList == null)
                return messages;

            for (int i = 0; i < replyList.length(); ++i) {
                result = replyList.getJSONObject(i);

                // isFromMsg is the negation of fromUser: "true" gives false, and any other value
                // gives true.
                boolean msgSelf = result.getString("fromUser").equals("true") ? false : true;
                // The long literal makes the product long, so times past 2,147,483 seconds do not
                // overflow int; 1000 seconds becomes 1,000,000 ms.
                String msgTime = DateFormats.dateFormat.format(new Date(result.getInt("msgTime") * 1000l));
                String msgType = result.getString("msgType");
                MsgType eMsgType = null;
                LoadState eLoadState = null;
                String msgOther = null;

                if (msgType.equals("text")) {
                    eMsgType = MsgType.TEXT;
                    eLoadState = LoadState.SUCCESS;
                } else if (msgType.equals("image")) {
                    eMsgType = MsgType.IMAGE;
                    eLoadState = LoadState.LOADING;
                } else {
                    eMsgType = MsgType.MUSIC;
                    eLoadState = LoadState.LOADING;
                    msgOther = result.getString("voiceLength");
                }
                String msgContent = result.getString("msgContent");
                // For media, the content is a URL until MediaDownloadTask replaces it with the
                // local file name.
                MessageEntity msg = new MessageEntity(eMsgType, eLoadState, null, msgTime, msgSelf, msgContent, msgOther, false);

                // Downloads start while the list is still being built; each one updates its own
                // entity and notifies the adapter when it finishes.
                if (MsgType.TEXT != msg.getMsgType()) {
                    (new MediaDownloadTask(msg, context, token, adapter)).execute(new Void[0]);
                }

                messages.add(msg);
            }

            return messages;

        } catch ( Exception e ) {
            e.printStackTrace();
            return null;
        }
    }

    protected final Object doInBackground(Object parms[]) {
        return fetchMessages();
    }

    protected final void onPostExecute(Object obj) {
        ArrayList messages = (ArrayList) obj;
        super.onPostExecute(obj);
        // A null list from a failure is passed on as it is.
        activity.showMessages(messages);
    }
}
