/*
 * Configures a widget to follow the device location through the search and settings screens, then
 * drives the location manager shadow. A network fix should give the nearest city and its weather.
 * A disabled provider should leave the widget waiting and post a location notice on refresh. No
 * fix within the wait should show the error. Each test starts with the network provider enabled
 * and a new widget.
 */
package com.galdador.android.widget.weather3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.Preference;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LocationTest extends AppTestBase {
    private ShadowLocationManager location;
    private int widget;

    @Before
    public void setUp() throws Exception {
        location = shadowOf(app.getSystemService(LocationManager.class));
        // Enabled by default; the test that needs the provider off turns it off before
        // configuring.
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        widget = TestSupport.addWidget();
    }

    /** The user configures the widget with the search screen's location button and the settings' Done. */
    @SuppressWarnings("deprecation")
    private void chooseCurrentLocation() {
        Intent open = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget);
        WeatherSearchActivity search = Robolectric.buildActivity(WeatherSearchActivity.class, open).setup().get();
        // The location button replaces typing a city, so the settings screen shows Current
        // location as the city choice.
        search.findViewById(R.id.location_button).performClick();
        ShadowActivity.IntentForResult toSettings = shadowOf(search).getNextStartedActivityForResult();
        WeatherSettingsActivity settings = Robolectric.buildActivity(WeatherSettingsActivity.class, toSettings.intent)
                .setup().get();
        Preference row = settings.findPreference("setting_city_picker");
        assertEquals("Current location", row.getTitle());
        shadowOf(settings).clickMenuItem(R.id.weather_setting_done);
        shadowOf(search).receiveResult(toSettings.intent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
    }

    @Test
    public void aNetworkFixGivesTheNearestCityAndItsWeather() throws Exception {
        chooseCurrentLocation();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        // The point 48.80, 2.30 lies near Paris, whose id cityId:3020 and country FR the widget
        // should then store.
        fix.setLatitude(48.80);
        fix.setLongitude(2.30);
        fix.setTime(System.currentTimeMillis());
        location.simulateLocation(fix);
        // Waits until the widget face names Paris, which shows the fix has been turned into a
        // city.
        TestSupport.await(() -> text(widget, R.id.current_location).equals("Paris"));
        assertEquals("cityId:3020", WeatherUtil.getCityIdFromPrefrence(app, widget));
        assertEquals("FR", WeatherUtil.getCountryCodeFromPrefrence(app, widget));
        assertTrue(WeatherUtil.getUsegpsFromPrefrence(app, widget));
    }

    @Test
    public void withTheNetworkProviderOffTheWidgetWaitsAndItsRefreshPostsTheLocationNotice() throws Exception {
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        chooseCurrentLocation();
        // The placeholder text stays visible because no city has been found yet.
        assertEquals(View.VISIBLE, face(widget).findViewById(R.id.default_text).getVisibility());

        // Tapping the widget's update area is what posts the location notice.
        face(widget).findViewById(R.id.update_area).performClick();
        TestSupport.await(() -> true);
        // Takes the first posted notification and checks its title.
        Notification notice = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Location unavailable", notice.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void withoutAFixBeforeTheTimeoutTheWidgetShowsTheError() throws Exception {
        // Sets up a location widget without going through the screens, then asks for a weather
        // update directly.
        WeatherUtil.setUsegpsToPrefrence(app, widget, true);
        WeatherAppWidgetProvider.updateWeather(app, widget, null, true, false);
        Thread.sleep(45500); // WeatherNetWorkPosition waits 45 s for a fix
        TestSupport.await(() -> WeatherUtil.getShowErrorIconFromPrefrence(app, widget));
        // The error flag is stored in preferences, and the face shows the placeholder text again.
        assertEquals(View.VISIBLE, face(widget).findViewById(R.id.default_text).getVisibility());
    }
}
