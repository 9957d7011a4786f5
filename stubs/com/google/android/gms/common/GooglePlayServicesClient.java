/* Stand-in for Google Play Services (not served here): only the members the widget calls. */
package com.google.android.gms.common;

import android.os.Bundle;

public interface GooglePlayServicesClient {
    interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onDisconnected();
    }

    interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
