/*
 * Uploads a dated body record with its description and pictures as a multipart request, reporting
 * progress and the final result to the listener on the main thread. The task passes itself to
 * execute as the progress listener. Each onProgress call goes through publishProgress to
 * onProgressUpdate, and the reply's status then selects onShow or onError.
 */
package com.zenrenex.period.net;

import android.content.Context;
import android.os.AsyncTask;

import com.zenrenex.period.data.BodyRecord;
import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.UserInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UploadBodyRecordTask extends AsyncTask<Object, Object, Object> implements UploadProgressListener {
    
    private UserInfo userInfo;
    
    private BodyRecord bodyRecord;
    
    private UploadBodyRecordListener listener;

    public UploadBodyRecordTask(Context context, BodyRecord bodyRecord, UploadBodyRecordListener callback) {
        userInfo = LocalDataStore.getUserInfo(context);
        this.bodyRecord = bodyRecord;
        this.listener = callback;
    }
    
    private TaskResult requestUpload() {
        TaskResult result = null;
        
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        int status = -1;
        try {
            ArrayList<BodyRecord.PictureInfo> list = bodyRecord.getPictureList();
            // Four fixed parts come first, then one part per picture. For example, two pictures
            // give six parts, with the files at indexes 4 and 5.
            MultipartPart[] parts = new MultipartPart[list.size() + 4];
            
            parts[0] = new FormDataPart("token", userInfo.getToken2());
            parts[1] = new FormDataPart("description", bodyRecord.getDesc());
            parts[2] = new FormDataPart("date", sdf.format(bodyRecord.getDate()));
            // A flat list of pairs in picture order: partIndex0, detailId0, partIndex1, detailId1,
            // and so on.
            JSONArray arr = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                BodyRecord.PictureInfo info = list.get(i);
                arr.put(info.partIndex);
                arr.put(info.detailId);
                parts[4+i] = new FileParam("pic" + i, new File(info.pictureUrl));
            }
            // Set after the loop because the array is complete only once every picture has been
            // read.
            parts[3] = new FormDataPart("nums", arr.toString());
            
            HttpRequest request = new HttpRequest();
            String json = request.setUrl("http://api.example/menstruation/upload_character/")
                    .addParts(parts)
                    .execute(this);
            
            JSONObject obj = new JSONObject(json);
            status = obj.getInt("status");
            switch (status) {
            case 0:
                result = new TaskResult(0);
                break;
            default:
                result = new TaskResult(1, status);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = new TaskResult(1, status);
        }
        
        return result;
    }
    
    @Override
    public void onProgress(float progress) {
        // Passing a Float[] to the varargs parameter makes that array itself the values, which
        // onProgressUpdate then casts back to Float[].
        this.publishProgress(new Float[] { progress });
    }
    
    @Override
    protected Object doInBackground(Object... params) {
        return requestUpload();
    }
    
    @Override
    protected void onPostExecute(Object result) {
        TaskResult taskResult = (TaskResult) result;
        super.onPostExecute(taskResult);
        
        // requestUpload only sets statuses 0 and 1, so one callback always fires.
        if (taskResult.status == 0) {
            listener.onShow();
        } else if (taskResult.status == 1) {
            listener.onError(taskResult.errorCode);
        }
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        Float[] progress = (Float[]) values;
        super.onProgressUpdate(progress);

        // Only the newest value in the batch is forwarded.
        listener.onProgress(progress[progress.length - 1]);
    }
    
}
