/*
 * Callback for DeviceIdTask, receiving the device id that the server returns.
 */
package com.zenrenex.period.net;

public interface DeviceIdCallback extends ErrorListener {
    
    public void onDeviceIdLoaded(int deviceId);
}
