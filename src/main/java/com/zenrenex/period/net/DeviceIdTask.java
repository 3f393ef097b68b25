/*
 * Registers the device with the server, sending its description, language and network location,
 * and reports the returned device id to a DeviceIdCallback. The constructor fills the shared
 * location array from the last known network position. If there is none, it asks a
 * LocationUpdateListener to fill the array later, or it sets 0,0 when the network provider is off.
 * fetchDeviceId waits on that array up to five seconds for the listener, then falls back to 0,0
 * and sends the request.
 */
package com.zenrenex.period.net;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.util.Log;

import com.zenrenex.period.data.AppConstants;

import org.json.JSONObject;

public final class DeviceIdTask extends AsyncTask {

    private DeviceIdCallback callback;

    // Double.MIN_VALUE marks a coordinate that is not known yet
    final double[] location = new double[] { Double.MIN_VALUE, Double.MIN_VALUE };

    public DeviceIdTask(final Context context, final DeviceIdCallback c) {
        callback = c;

        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean providerEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        Location l = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        if (l != null) {
            location[0] = l.getLatitude();
            location[1] = l.getLongitude();
        } else if (providerEnabled) {
            // The listener asks for updates at most every 1 ms and 1 m and removes itself after
            // its first fix.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1, 1,
                    new LocationUpdateListener(this, locationManager));
        } else {
            location[0] = 0;
            location[1] = 0;
        }

    }

    private TaskResult fetchDeviceId() {
        int status = -1;
        try {
            // Checking and waiting under the array's lock pairs with notifyAll in the listener;
            // wait releases the lock so the listener can write the coordinates.
            synchronized (location) {
                if (location[0] == Double.MIN_VALUE || location[1] == Double.MIN_VALUE) {
                    try {
                        location.wait(5000); // blocking normally not allowed,
                                             // but in background
                    } catch (Exception x) {
                    }
                }
                // Still unset after the timeout or an interrupt, so 0,0 is sent instead.
                if (location[0] == Double.MIN_VALUE || location[1] == Double.MIN_VALUE) {
                    location[0] = 0;
                    location[1] = 0;
                }
            }
            HttpRequest req = new HttpRequest()
                    .setUrl("http://server.example/user_register/get_deviceid/")
                    .setParams("description", AppConstants.deviceInfo,
                            "language", AppConstants.language, "latitude", location[0] + "",
                            "longitude", location[1] + "");
            String response = req.send();
            JSONObject json = new JSONObject(response);
            status = json.getInt("status");
            // Only status 0 with a device_id succeeds; any other status or an exception yields
            // status 2.
            switch (status) {
                case 0:
                    int deviceId = json.getInt("device_id");
                    return new TaskResult(0, Integer.valueOf(deviceId));
            }
        } catch (Exception e) {
            Log.e("NetworkTask", "GetCurrentPeriodTask", e);
        }
        return new TaskResult(2, status);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return fetchDeviceId();
    }

    @Override
    protected void onPostExecute(Object result0) {
        TaskResult result = (TaskResult) result0;
        switch (result.status) {
            case 2:
                callback.onError(result.errorCode);
                break;
            case 0:
                callback.onDeviceIdLoaded(((Integer) result.data).intValue());
                break;
        }
    }

}
