/*
 * Delivers the first network location fix to a waiting DeviceIdTask. It writes the coordinates
 * into the task's shared array and wakes the background thread blocked in fetchDeviceId.
 */
package com.zenrenex.period.net;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

final class LocationUpdateListener implements LocationListener {

    private final LocationManager manager;
    final DeviceIdTask owner;

    LocationUpdateListener(final DeviceIdTask task, final LocationManager locationManager) {
        owner = task;
        manager = locationManager;
    }

    @Override
    public void onLocationChanged(final Location location) {
        synchronized (owner.location) {
            // Updates are removed on the first fix, so only that fix is stored in the array.
            manager.removeUpdates(this);
            owner.location[0] = location.getLatitude();
            owner.location[1] = location.getLongitude();
            owner.location.notifyAll();
        }
    }

    @Override
    public void onProviderDisabled(final String provider) {
    }

    @Override
    public void onProviderEnabled(final String provider) {
    }

    @Override
    public void onStatusChanged(final String provider, final int status, final Bundle extras) {
    }
}
