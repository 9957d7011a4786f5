/*
 * Checks the exchange between the widget app and the clock package. Broadcasts from the clock
 * update forecasts and the recent list, and the app broadcasts to the clock after a city is picked
 * and fetched. The clock's recent cities are copied at first database setup, and the clock's
 * version is checked. The clock is made visible by registering a package info with a chosen
 * version code, and its data sits in ClockProvider instances built under the clock's authorities,
 * where tests insert rows before the app reads them.
 */
package com.galdador.android.widget.weather3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import clockapp.ClockProvider;

@RunWith(RobolectricTestRunner.class)
public class ClockTest extends AppTestBase {
    private static final String ROME = "cityId:3030";

    /**
     * Registers the clock's package name and version code with the package manager shadow; calling
     * it again replaces the earlier entry.
     */
    private void installClock(int versionCode) {
        PackageInfo clock = new PackageInfo();
        clock.packageName = WeatherUtil.CLOCK_PACKAGE_NAME;
        clock.versionCode = versionCode;
        clock.applicationInfo = new ApplicationInfo();
        clock.applicationInfo.packageName = clock.packageName;
        shadowOf(app.getPackageManager()).installPackage(clock);
    }

    /**
     * Builds and creates a ClockProvider registered under the given authority, so the app's
     * queries to that authority reach it.
     */
    private static ClockProvider clockProvider(String authority) {
        return Robolectric.buildContentProvider(ClockProvider.class).create(authority).get();
    }

    @Test
    public void clockWeatherUpdateRedrawsTheCitysWidgetsAndNamesGpsWidgets() throws Exception {
        // Version 36 is the lowest the app accepts, as the last test shows.
        installClock(36);
        ClockProvider clockWeather = clockProvider(ClockProvider.WEATHER_AUTHORITY);
        int rome = TestSupport.addWidget();
        TestSupport.showCity(rome, ROME, "IT", 1);
        int gps = TestSupport.addWidget();
        // This widget follows the device location, so the clock's broadcast can assign it a city.
        WeatherUtil.setUsegpsToPrefrence(app, gps, true);

        // Starts from the app's own Rome row so that every column the clock row needs is present;
        // only today's Celsius temperature is then changed, to 21.
        Cursor ours = app.getContentResolver().query(WeatherForecastProvider.CONTENT_URI, null, "cityid=?",
                new String[] {ROME}, null);
        ours.moveToFirst();
        ContentValues row = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(ours, row);
        row.put("todaytempc", "21");
        clockWeather.insert(WeatherForecastProvider.CLOCK_CONTENT_URI, row);

        // The city id picks which widgets to redraw, while the use-GPS flag and the city name let
        // location widgets take over that city.
        app.sendBroadcast(new Intent(WeatherAppWidgetProvider.UPDATE_WEATHER_FROM_CLOCK)
                .putExtra(WeatherAppWidgetProvider.KEY_SYNC_CITYID, ROME)
                .putExtra(WeatherAppWidgetProvider.KEY_SYNC_USEGPS, true)
                .putExtra(WeatherAppWidgetProvider.KEY_SYNC_CITYNAME, "Rome, Italy(Lazio)"));
        // The condition is always true, so only the waiting this call does on its own matters
        // here.
        TestSupport.await(() -> true);
        assertEquals("21°C", text(rome, R.id.current_temp));
        // The GPS widget now stores Rome's id and the name sent in the broadcast, and shows the
        // clock's temperature.
        assertEquals(ROME, WeatherUtil.getCityIdFromPrefrence(app, gps));
        assertEquals("Rome, Italy(Lazio)", WeatherUtil.getCityNameFromPrefrence(app, gps));
        assertEquals("21°C", text(gps, R.id.current_temp));
    }

    @Test
    public void clockRecentCityJoinsTheRecentList() throws Exception {
        app.sendBroadcast(new Intent(WeatherAppWidgetProvider.RECENTCITYLIST_FROM_CLOCK)
                .putExtra(WeatherAppWidgetProvider.KEY_SYNC_CITYID, "cityId:3040")
                .putExtra(WeatherAppWidgetProvider.KEY_SYNC_CITYNAME, "Tokyo,Japan(Tokyo)")
                .putExtra(WeatherAppWidgetProvider.KEY_SYNC_COUNTRYCODE, "JP"));
        TestSupport.await(() -> true);
        // The broadcast alone is expected to leave exactly one recent row, with the clock's city
        // id.
        Cursor recent = app.getContentResolver().query(WeatherCityListRecentProvider.CONTENT_URI, null, null, null, null);
        assertEquals(1, recent.getCount());
        recent.moveToFirst();
        assertEquals("cityId:3040", recent.getString(recent.getColumnIndex("cityid")));
    }

    private Intent sent(String action) {
        // Returns the first recorded broadcast with the action, or null if none has been sent yet.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) return intent;
        }
        return null;
    }

    @Test
    public void aPickAndItsFetchAreToldToTheClock() throws Exception {
        int widget = TestSupport.addWidget();
        Intent open = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget);
        WeatherSearchActivity search = Robolectric.buildActivity(WeatherSearchActivity.class, open).setup().get();
        ((EditText) search.findViewById(R.id.city_name)).setText("Oslo");
        ListView list = search.findViewById(R.id.list);
        // Waits for the delayed search to list the single Oslo match before clicking it.
        TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowActivity.IntentForResult toSettings = shadowOf(search).getNextStartedActivityForResult();
        TestSupport.pressDone(search, toSettings);

        // The recent-city broadcast is expected as soon as Done is handled, carrying the picked id
        // and its country code.
        Intent recent = sent(WeatherAppWidgetProvider.RECENTCITYLIST_TO_CLOCK);
        assertEquals("cityId:3039", recent.getStringExtra(WeatherAppWidgetProvider.KEY_SYNC_CITYID));
        assertEquals("NO", recent.getStringExtra(WeatherAppWidgetProvider.KEY_SYNC_COUNTRYCODE));
        // The weather broadcast follows the fetch, which ends later, so the test waits for it.
        TestSupport.await(() -> sent(WeatherAppWidgetProvider.UPDATE_WEATHER_TO_CLOCK) != null);
        assertEquals("cityId:3039", sent(WeatherAppWidgetProvider.UPDATE_WEATHER_TO_CLOCK)
                .getStringExtra(WeatherAppWidgetProvider.KEY_SYNC_CITYID));
    }

    @Test
    public void firstDatabaseSetupCopiesTheClocksRecentCities() throws Exception {
        installClock(36);
        // Recent rows go into the clock's recent provider before the app's own recent provider is
        // first queried.
        ClockProvider clockRecent = clockProvider(ClockProvider.RECENT_AUTHORITY);
        for (String[] city : new String[][] {{"cityId:3017", "London,United Kingdom(England)", "GB"},
                {"cityId:3036", "Brussels,Belgium(Brussels)", "BE"}}) {
            ContentValues values = new ContentValues();
            values.put("cityid", city[0]);
            values.put("cityname", city[1]);
            values.put("countrycode", city[2]);
            clockRecent.insert(WeatherCityListRecentProvider.CLOCK_CONTENT_URI, values);
        }
        // Passes once the app's recent list holds both clock cities; a null cursor counts as not
        // yet.
        TestSupport.await(() -> {
            Cursor recent = app.getContentResolver().query(WeatherCityListRecentProvider.CONTENT_URI, null, null, null, null);
            return recent != null && recent.getCount() == 2;
        });
    }

    @Test
    public void onlyAClockOfVersion36OrLaterCounts() {
        // With no clock package the check is false, and version 35 still fails, so 36 is the
        // boundary.
        assertFalse(WeatherUtil.isInstallRightClockPackage(app));
        installClock(35);
        assertFalse(WeatherUtil.isInstallRightClockPackage(app));
        installClock(36);
        assertTrue(WeatherUtil.isInstallRightClockPackage(app));
    }
}
