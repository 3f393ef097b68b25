package com.zenrenex.period.net;

public interface UsageCountListener {

    /**
     * @param count 服务器为本设备保存的记录数, 失败时为 -1
     */
    void onValue(int count);
}
