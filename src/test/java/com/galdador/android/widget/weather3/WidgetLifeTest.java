/*
 * Covers the widget's life after setup: refresh, alarms and the screen, system broadcasts after
 * boot, orientation changes, removal and re-enabling. Most tests show Rome through
 * TestSupport.showCity, mark the stored forecast stale, and then send a click or a broadcast. They
 * then idle the main looper until the stored row or the face changes. Alarms are read through
 * Robolectric's AlarmManager shadow, and fetches are counted from log lines written under one tag.
 */
package com.galdador.android.widget.weather3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WidgetLifeTest extends AppTestBase {
    private static final String ROME = "cityId:3030";
    private static final String PARIS = "cityId:3020";

    /**
     * Counts the stored forecast rows for a city, which tells whether removing a widget deleted
     * that city's forecast.
     */
    private int rows(String cityId) {
        Cursor rows = app.getContentResolver().query(WeatherForecastProvider.CONTENT_URI, null, "cityid=?",
                new String[] {cityId}, null);
        int count = rows.getCount();
        rows.close();
        return count;
    }

    private String celsius(String cityId) {
        Cursor row = app.getContentResolver().query(WeatherForecastProvider.CONTENT_URI, null, "cityid=?",
                new String[] {cityId}, null);
        row.moveToFirst();
        String value = row.getString(row.getColumnIndex("todaytempc"));
        row.close();
        return value;
    }

    /** Marks the stored forecast so that a new fetch shows. */
    private void staleTemperature(String cityId) {
        ContentValues stale = new ContentValues();
        stale.put("todaytempc", "99");
        app.getContentResolver().update(WeatherForecastProvider.CONTENT_URI, stale, "cityid=?", new String[] {cityId});
    }

    private ShadowAlarmManager alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    /**
     * Sends the intent and idles the main looper once, so the receivers have run before the next
     * check.
     */
    private void broadcast(Intent intent) throws InterruptedException {
        app.sendBroadcast(intent);
        TestSupport.await(() -> true);
    }

    @Test
    public void refreshButtonFetchesAgain() throws Exception {
        int widget = TestSupport.addWidget();
        TestSupport.showCity(widget, ROME, "IT", 1);
        staleTemperature(ROME);
        face(widget).findViewById(R.id.refresh).performClick();
        // The refresh has worked once the temperature no longer reads the stale 99°C but still
        // ends in °C, so an empty or default face does not pass.
        TestSupport.await(() -> !text(widget, R.id.current_temp).equals("99°C")
                && text(widget, R.id.current_temp).endsWith("°C"));
        assertEquals(View.VISIBLE, face(widget).findViewById(R.id.refresh).getVisibility());
    }

    @Test
    public void refreshWithoutNetworkPostsTheNoticeAndShowsTheErrorIcon() throws Exception {
        int widget = TestSupport.addWidget();
        TestSupport.showCity(widget, ROME, "IT", 1);
        // A null active network means the app sees no connection; the refresh click must then post
        // a notification titled "No network" and show the error icon.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        face(widget).findViewById(R.id.refresh).performClick();
        TestSupport.await(() -> true);
        Notification notice = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("No network", notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(View.VISIBLE, face(widget).findViewById(R.id.update_error).getVisibility());
    }

    @Test
    public void alarmWaitsForTheScreenAndTheServiceRefreshesWhenItComesOn() throws Exception {
        int widget = TestSupport.addWidget();
        TestSupport.showCity(widget, ROME, "IT", 1);
        // 3600000 ms is one hour.
        WeatherAlarmManager.getInstance().setAlarm(app, widget, 3600000);
        Robolectric.buildService(WeatherUpdateService.class).create();

        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        staleTemperature(ROME);
        // Firing the alarm while the screen is off must not fetch: the screen-on-refresh flag is
        // set, no alarm is rescheduled, and after 300 ms the stale 99 is still stored.
        alarms().getNextScheduledAlarm().operation.send();
        TestSupport.await(() -> true);
        assertTrue(WeatherUtil.getScreenOnRefreshIconFromPrefrence(app, widget));
        assertNull(alarms().getNextScheduledAlarm());
        Thread.sleep(300);
        assertEquals("99", celsius(ROME));

        // Turning the screen on triggers the fetch, which clears the flag and schedules the alarm
        // again.
        broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        TestSupport.await(() -> !"99".equals(celsius(ROME)));
        assertFalse(WeatherUtil.getScreenOnRefreshIconFromPrefrence(app, widget));
        assertNotNull(alarms().getNextScheduledAlarm());
    }

    @Test
    public void orientationChangeRedrawsTheWidgetWithoutAnimation() throws Exception {
        int widget = TestSupport.addWidget();
        TestSupport.showCity(widget, ROME, "IT", 1);
        Robolectric.buildService(WeatherUpdateService.class).create();
        // Switches the resource qualifiers to landscape before the configuration broadcast, so the
        // redraw it causes uses landscape resources and must carry no layout animation.
        RuntimeEnvironment.setQualifiers("+land");
        broadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        ViewGroup major = face(widget).findViewById(R.id.current_weather_layout_major);
        assertNull(((ViewGroup) major.getChildAt(0)).getLayoutAnimation());
    }

    /**
     * Sends the delete broadcast with the widget id straight to the provider class, in place of
     * the host removing the widget.
     */
    private void remove(int widget) throws InterruptedException {
        broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setClass(app, WeatherAppWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget));
    }

    @Test
    public void removingAWidgetKeepsItsCityForecastWhileAnotherWidgetShowsIt() throws Exception {
        int first = TestSupport.addWidget();
        int second = TestSupport.addWidget();
        TestSupport.showCity(first, ROME, "IT", 1);
        TestSupport.showCity(second, ROME, "IT", 1);
        WeatherAlarmManager.getInstance().setAlarm(app, first, 3600000);

        // Removing the first widget clears its city id and its alarm but keeps Rome's row, because
        // the second widget still shows Rome; removing the second widget deletes the row.
        remove(first);
        assertNull(WeatherUtil.getCityIdFromPrefrence(app, first));
        assertNull(alarms().getNextScheduledAlarm());
        assertEquals(1, rows(ROME));
        remove(second);
        assertEquals(0, rows(ROME));
    }

    /**
     * Counts log lines under the refresh tag that name the city; the trailing comma keeps
     * cityId:3030 from also matching an id such as cityId:30301.
     */
    private int fetchesOf(String cityId) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WeatherActionProvider::refreshWeatherInfo")) {
            if (item.msg.contains("cityId: " + cityId + ",")) count++;
        }
        return count;
    }

    @Test
    public void afterBootSystemChangesUpdateEachCityOnce() throws Exception {
        int[] ids = {TestSupport.addWidget(), TestSupport.addWidget(), TestSupport.addWidget()};
        String[] cities = {ROME, ROME, PARIS};
        for (int i = 0; i < ids.length; i++) {
            WeatherUtil.setCityIdToPrefrence(app, ids[i], cities[i]);
            WeatherUtil.setUsegpsToPrefrence(app, ids[i], false);
        }
        // Locale and time changes that arrive before the boot sequence ends must not fetch
        // anything.
        broadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        broadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        Thread.sleep(300);
        assertEquals("no update before the boot sequence ends", 0, fetchesOf(ROME));

        // After the alarm-changed broadcast, the next locale change fetches each configured city
        // once, so Rome is fetched once although two widgets show it.
        broadcast(new Intent("android.intent.action.ALARM_CHANGED"));
        broadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        TestSupport.await(() -> rows(ROME) == 1 && rows(PARIS) == 1);
        assertEquals(1, fetchesOf(ROME));
        assertEquals(1, fetchesOf(PARIS));
    }

    @Test
    public void appWidgetEnabledRestartsTheAlarms() throws Exception {
        int widget = TestSupport.addWidget();
        WeatherAlarmManager.getInstance().removeAlarm(app, widget);
        assertNull(alarms().getNextScheduledAlarm());
        broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        // 10800000 ms is three hours, the interval of the alarm the enabled broadcast schedules.
        assertEquals(10800000, alarms().getNextScheduledAlarm().getIntervalMs());
    }
}
