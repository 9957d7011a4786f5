/* Stand-in for Google Play Services (not served here): only the members the widget calls. */
package com.google.android.gms.location;

import android.location.Location;

/** Never connected: the service is missing, so it has no location to give. */
public class LocationClient {
    public boolean isConnected() {
        return false;
    }

    public void disconnect() {
    }

    public Location getLastLocation() {
        return null;
    }

    public void requestLocationUpdates(LocationRequest request, LocationListener listener) {
    }

    public void removeLocationUpdates(LocationListener listener) {
    }
}
