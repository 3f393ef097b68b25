package com.zenrenex.period.net;

public interface ErrorListener {

    /**
     * 网络或其他问题
     * 
     * @param errorCode 错误码
     */
    void onError(int errorCode);
    
}
