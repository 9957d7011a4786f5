/*
 * Holds one online search result, made of city id, name and country code, as a plain value that
 * the online provider stores in its list.
 */
package com.galdador.android.widget.weather3;

class WeatherCityListOnlinePoint {
    String cityId;
    String cityName;
    String countryCode;

    WeatherCityListOnlinePoint(
            final String cityId,
            final String cityName,
            final String countryCode
            ) {
        this.cityId = cityId;
        this.cityName = cityName;
        this.countryCode = countryCode;
    } // END WeatherCityListOnlinePoint()
}
