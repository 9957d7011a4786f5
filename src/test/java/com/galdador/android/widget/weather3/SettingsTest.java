/*
 * Opens the settings screen the way the widget's settings button does. It checks how the screen
 * shows a widget's location mode, city, update interval, temperature scale and version, and how
 * each list value maps to a summary. It also checks what Done applies: the widget's face, a
 * repeating alarm carrying the widget id, and a new city replacing the old forecast. Before each
 * test a widget showing Rome is set up, and one test also sets a location widget's scale under a
 * Rome time zone.
 */
package com.galdador.android.widget.weather3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.Cursor;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.ListView;

import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestBase {
    private int widget;

    @Before
    public void showRome() throws Exception {
        // Each test starts from a widget already showing Rome, so the settings screen has a city
        // and a scale to show.
        widget = TestSupport.addWidget();
        TestSupport.showCity(widget, "cityId:3030", "IT", 1);
    }

    /** The widget's settings button opens the settings for that widget. */
    private WeatherSettingsActivity openSettings() throws InterruptedException {
        // Clicks the button on the widget's own view, as a user on the home screen would.
        face(widget).findViewById(R.id.setting).performClick();
        TestSupport.await(() -> true);
        // The next activity the app started must be the settings screen for this widget id.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(widget, open.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        return Robolectric.buildActivity(WeatherSettingsActivity.class, open).setup().get();
    }

    @SuppressWarnings("deprecation")
    private static ListPreference list(WeatherSettingsActivity settings, String key) {
        return (ListPreference) settings.findPreference(key);
    }

    @Test
    @SuppressWarnings("deprecation")
    public void settingsShowTheWidgetsChoicesAndDoneAppliesNewOnes() throws Exception {
        WeatherSettingsActivity settings = openSettings();
        Preference location = settings.findPreference("setting_city_picker");
        // "Manually" is the location mode title for a widget with a picked city, and the summary
        // is that city's name.
        assertEquals("Manually", location.getTitle());
        assertEquals("Rome, Italy(Lazio)", location.getSummary());
        assertEquals("Every 3 hours", list(settings, "setting_sync_interval_list").getSummary());
        assertEquals("Celsius", list(settings, "setting_temperature_list").getSummary());
        assertEquals("Version: 1.0", settings.findPreference("setting_about").getTitle());

        // Values go straight into the list preferences: "0" is Fahrenheit and 3600000 ms is one
        // hour.
        list(settings, "setting_temperature_list").setValue("0");
        list(settings, "setting_sync_interval_list").setValue("3600000");
        assertEquals("Fahrenheit", list(settings, "setting_temperature_list").getSummary());
        assertEquals("Every hour", list(settings, "setting_sync_interval_list").getSummary());
        // Done redraws the widget in Fahrenheit, schedules a repeating alarm every 3600000 ms
        // whose intent names this widget, and closes the screen.
        shadowOf(settings).clickMenuItem(R.id.weather_setting_done);

        assertTrue(text(widget, R.id.current_temp).endsWith("°F"));
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(3600000, alarm.getIntervalMs());
        assertEquals(widget, shadowOf(alarm.operation).getSavedIntent()
                .getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aLocationWidgetWithoutCountryCodeKeepsItsStoredScaleOutsideTheUsAndCanada() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // A Rome time zone places the device outside the US and Canada; the finally block restores
        // the zone for the other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Rome"));
        try {
            // A second widget replaces the one in the field, so openSettings works on the new
            // widget.
            widget = TestSupport.addWidget();
            WeatherUtil.setCityIdToPrefrence(app, widget, "cityId:3030");
            WeatherUtil.setUsegpsToPrefrence(app, widget, true);
            // Scale 0 (Fahrenheit) is stored directly; with no country code the screen must still
            // show it rather than some default.
            WeatherSettingsPreference.getInstance().putPreferenceInt(app, widget, "temp_scale_id_", 0);
            // Redraws the widget so that its face has the settings button that openSettings
            // clicks.
            WeatherAppWidgetProvider.updateAppWidget(app, widgets, widget);
            assertEquals("Fahrenheit", list(openSettings(), "setting_temperature_list").getSummary());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void everyIntervalAndScaleHasItsSummary() throws Exception {
        WeatherSettingsActivity settings = openSettings();
        // Each pair is a stored interval in milliseconds and the summary it must show; 0 shows
        // Manually.
        String[][] intervals = {{"3600000", "Every hour"}, {"10800000", "Every 3 hours"}, {"21600000", "Every 6 hours"},
                {"43200000", "Twice a day"}, {"86400000", "Once a day"}, {"0", "Manually"}};
        for (String[] interval : intervals) {
            list(settings, "setting_sync_interval_list").setValue(interval[0]);
            assertEquals(interval[1], list(settings, "setting_sync_interval_list").getSummary());
        }
        list(settings, "setting_temperature_list").setValue("0");
        assertEquals("Fahrenheit", list(settings, "setting_temperature_list").getSummary());
        list(settings, "setting_temperature_list").setValue("1");
        assertEquals("Celsius", list(settings, "setting_temperature_list").getSummary());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void anotherCityPickedFromSettingsReplacesTheOldOne() throws Exception {
        WeatherSettingsActivity settings = openSettings();
        Preference location = settings.findPreference("setting_city_picker");
        // Calls the city row's click listener directly, which starts the search screen for a
        // result.
        location.getOnPreferenceClickListener().onPreferenceClick(location);
        ShadowActivity.IntentForResult toSearch = shadowOf(settings).getNextStartedActivityForResult();
        WeatherSearchActivity search = Robolectric.buildActivity(WeatherSearchActivity.class, toSearch.intent).setup().get();
        ((EditText) search.findViewById(R.id.city_name)).setText("Paris");
        ListView list = search.findViewById(R.id.list);
        TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Opened from settings, the search screen finishes right after the pick instead of
        // starting the settings screen.
        assertTrue(search.isFinishing());
        // The search result returns to the settings screen, which then shows the new city as the
        // row's summary.
        shadowOf(settings).receiveResult(toSearch.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals("Paris,France(Ile-de-France)", location.getSummary());

        shadowOf(settings).clickMenuItem(R.id.weather_setting_done);
        // After Done, the widget ends up showing Paris.
        TestSupport.await(() -> text(widget, R.id.current_location).equals("Paris"));
        Cursor rome = app.getContentResolver().query(WeatherForecastProvider.CONTENT_URI, null, "cityid=?",
                new String[] {"cityId:3030"}, null);
        // Rome's forecast row is gone once the widget has switched to Paris.
        assertEquals(0, rome.getCount());
        Cursor recent = app.getContentResolver().query(WeatherCityListRecentProvider.CONTENT_URI, null, null, null, null);
        recent.moveToFirst();
        // Paris is the first row in the recent list.
        assertEquals("cityId:3020", recent.getString(recent.getColumnIndex("cityid")));
    }
}
