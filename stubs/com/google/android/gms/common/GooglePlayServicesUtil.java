/* Stand-in for Google Play Services (not served here): only the members the widget calls. */
package com.google.android.gms.common;

import android.content.Context;

/** The service is never installed here, so callers fall back to LocationManager. */
public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }
}
