/* Stand-in for Google Play Services (not served here): only the members the widget calls. */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
