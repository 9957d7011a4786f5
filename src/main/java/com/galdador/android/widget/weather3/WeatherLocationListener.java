/*
 * Callback for location results: coordinates on success, or an error status.
 */
package com.galdador.android.widget.weather3;

public interface WeatherLocationListener {
    void onLocationError(WeatherNetWorkPosition.ErrorStatus error);

    void onLocationChanged(double latitude, double longitude);

}
