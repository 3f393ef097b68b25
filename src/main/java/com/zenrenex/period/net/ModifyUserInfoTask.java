/*
 * Sends every registration field for the stored account token to the server off the main thread.
 * On the main thread it then reports success, a network failure or an error code to the listener.
 */
package com.zenrenex.period.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.RegisterUserInfo;
import com.zenrenex.period.data.UserInfo;
import com.zenrenex.period.util.Codec;

import org.json.JSONObject;

public final class ModifyUserInfoTask extends AsyncTask<Object, Object, Object> {

    private UserInfo userInfo;
    
    private RegisterUserInfo registerInfo;
    
    private UserInfoModifyListener listener;
    
    public ModifyUserInfoTask(Context context, RegisterUserInfo registerUserInfo, UserInfoModifyListener listener) {
        userInfo = LocalDataStore.getUserInfo(context);
        this.registerInfo = registerUserInfo;
        this.listener = listener;
    }
    
    private TaskResult requestModifyUserInfo() {
        TaskResult result = null;
        
        // The request is created outside the try, but reading userInfo and registerInfo, the
        // request itself and parsing all sit inside it, so their exceptions end as status 2.
        HttpRequest request = new HttpRequest();
        int status = -1;
        try {
            String json = request.setUrl("http://api.example/user_register/modify_userinfo/")
                    .addParams("token", userInfo.getToken2(),
                            "email", registerInfo.getEmail(),
                            "phone", registerInfo.getPhone(),
                            "password", Codec.encode(registerInfo.getPassword()),
                            "email_tips", registerInfo.getEmailTips() == null ? "" : registerInfo.getEmailTips(),
                            "password_tips", registerInfo.getPasswordTips() == null ? "" : registerInfo.getPasswordTips(),
                            "user_local", registerInfo.getUserLocal(),
                            "area_code", registerInfo.getAreaCode()).execute();
            
            JSONObject obj = new JSONObject(json);
            status = obj.getInt("status");
            switch (status) {
            case 0:
                // 修改成功
                result = new TaskResult(0);
                break;
            case 1:
                // 修改失败
                result = new TaskResult(1);
                break;
            default:
                // Any code other than 0 or 1 is kept as errorCode, so onError sees the server's
                // own value.
                result = new TaskResult(2, status);
                break;
            }
        } catch (Exception e) {
            Log.e("NetworkTask", "ModifyUserinfoTask", e);
            result = new TaskResult(2, status);
        }
        
        return result;
    }
    
    @Override
    protected Object doInBackground(Object... params) {
        return requestModifyUserInfo();
    }

    @Override
    protected void onPostExecute(Object result) {
        TaskResult taskResult = (TaskResult) result;
        // AsyncTask's own onPostExecute does nothing, so this call does not affect the dispatch
        // below.
        super.onPostExecute(taskResult);
        
        switch (taskResult.status) {
        case 0:
            listener.onShow();
            break;
        case 1:
            listener.onNetworkError();
            break;
        case 2:
            listener.onError(taskResult.errorCode);
            break;
        default:
            break;
        }
    }
    
}
