/*
 * Callback told whether a WeChat share succeeded, invoked from CheckWX.onReceive.
 */
package com.zenrenex.period.wxapi;

public interface ShareResultListener
{
    public void onShareResult(boolean isSuccess);
}
