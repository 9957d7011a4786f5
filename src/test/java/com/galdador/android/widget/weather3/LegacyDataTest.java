/*
 * Recreates what an older install left behind: a city database, a weather database with one row
 * per widget, and shared settings. It then checks that the app's first setup moves each widget's
 * city, forecast, update interval and temperature scale into the current forecast provider and the
 * per-widget preferences. Reading the forecast provider is what the tests use to bring on that
 * setup. The checks cover the name and icon reformatting, the Fahrenheit-to-Celsius conversion and
 * the interval mapping. They also check that a row with a null column, or a city missing from the
 * city database, doesn't stop the other rows.
 */
package com.galdador.android.widget.weather3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LegacyDataTest extends AppTestBase {
    /** What an older install left: its widget's row in weather.db, its city in city.db, its settings. */
    private void olderInstall(int widget, String cityCode, int interval, int scale) {
        // Creates the databases folder so the two files below can be opened by path.
        app.getDatabasePath("x").getParentFile().mkdirs();
        SQLiteDatabase city = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("city.db"), null);
        city.execSQL("CREATE TABLE city (_id INTEGER PRIMARY KEY, citycode TEXT, cityname TEXT)");
        // The row's _id 3 matches the weather row's cityid '3', which links the widget to this
        // city code.
        city.execSQL("INSERT INTO city VALUES (3, ?, 'Springfield,Ohio,United States')", new Object[] {cityCode});
        city.close();
        SQLiteDatabase weather = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("weather.db"), null);
        weather.execSQL("CREATE TABLE weather (widgetid INTEGER, cityid TEXT, week TEXT, icon TEXT, url TEXT, "
                + "daytwoweek TEXT, daytwoicon TEXT, daytwourl TEXT, daythreeweek TEXT, daythreeicon TEXT, daythreeurl TEXT, "
                + "dayfourweek TEXT, dayfouricon TEXT, dayfoururl TEXT, dayfiveweek TEXT, dayfiveicon TEXT, dayfiveurl TEXT, "
                + "updatetime TEXT, currenttemp TEXT, hightemp TEXT, lowtemp TEXT, daytwohightemp TEXT, daytwolowtemp TEXT, "
                + "daythreehightemp TEXT, daythreelowtemp TEXT, dayfourhightemp TEXT, dayfourlowtemp TEXT, "
                + "dayfivehightemp TEXT, dayfivelowtemp TEXT)");
        weather.execSQL("INSERT INTO weather VALUES (?, '3', 'Monday', '7', 'https://a/1', 'Tuesday', '12', 'https://a/2', "
                + "'Wednesday', '1', 'https://a/3', 'Thursday', '33', 'https://a/4', 'Friday', '2', 'https://a/5', "
                + "'1349947084377', '50', '59', '41', '60', '42', '61', '43', '62', '44', '63', '-40')", new Object[] {widget});
        weather.close();
        // The older settings are one interval and one scale for the whole app, stored under the
        // package name.
        app.getSharedPreferences("com.galdador.android.widget.weather3", Context.MODE_PRIVATE).edit()
                .putInt("TempInterval", interval).putInt("TempScale", scale).commit();
    }

    @Test
    public void firstSetupMovesTheOlderWidgetsCitySettingsAndForecast() throws Exception {
        int widget = TestSupport.addWidget();
        olderInstall(widget, "cityId:9001", 2, 0);

        Cursor row = app.getContentResolver().query(WeatherForecastProvider.CONTENT_URI, null, "cityid=?",
                new String[] {"cityId:9001"}, null);
        row.moveToFirst();
        // The older name 'Springfield,Ohio,United States' yields the city part here, and
        // 'Springfield, United States(Ohio)' as the widget's stored name.
        assertEquals("Springfield", row.getString(row.getColumnIndex("cityname")));
        // Icon '7' is zero-padded to "07".
        assertEquals("07", row.getString(row.getColumnIndex("firstweathericonpath")));
        assertEquals("50", row.getString(row.getColumnIndex("todaytemp")));
        // Celsius is derived from the stored Fahrenheit: (50 - 32) * 5 / 9 = 10, and -40 stays -40
        // because both scales meet there.
        assertEquals("10", row.getString(row.getColumnIndex("todaytempc")));
        assertEquals("-40", row.getString(row.getColumnIndex("fifthlowtempc")));
        assertEquals("https://a/3", row.getString(row.getColumnIndex("thirdweatherurl")));
        assertEquals("cityId:9001", WeatherUtil.getCityIdFromPrefrence(app, widget));
        assertEquals("Springfield, United States(Ohio)", WeatherUtil.getCityNameFromPrefrence(app, widget));
        assertFalse(WeatherUtil.getUsegpsFromPrefrence(app, widget));
        WeatherSettingsPreference settings = WeatherSettingsPreference.getInstance();
        // Older interval 2 becomes 21600000 ms, the six-hour choice, and older scale 0 stays 0.
        assertEquals(21600000, settings.getPreferenceInt(app, widget, "auto_sync_interval_id_", -1));
        assertEquals(0, settings.getPreferenceInt(app, widget, "temp_scale_id_", -1));
    }

    @Test
    public void eachOlderWidgetMovesOnItsOwnThoughOneRowHasANullAndAnotherAnUnknownCity() throws Exception {
        int first = TestSupport.addWidget();
        int second = TestSupport.addWidget();
        olderInstall(first, "cityId:9003", 0, 1);
        SQLiteDatabase weather = SQLiteDatabase.openDatabase(app.getDatabasePath("weather.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        // Copies the row so the second widget gets a row of its own.
        weather.execSQL("INSERT INTO weather SELECT * FROM weather");
        // City '4' has no row in city.db, so the second widget's city can't be resolved.
        weather.execSQL("UPDATE weather SET widgetid = ?, cityid = '4' WHERE rowid = 2", new Object[] {second});
        // The first widget's row now has a null URL column, which must not stop its move.
        weather.execSQL("UPDATE weather SET daytwourl = NULL WHERE rowid = 1");
        weather.close();

        Cursor row = app.getContentResolver().query(WeatherForecastProvider.CONTENT_URI, null, "cityid=?",
                new String[] {"cityId:9003"}, null);
        // Only the first widget's row lands under its city, and only once.
        assertEquals(1, row.getCount());
        // The second widget still gets its settings moved: older interval 0 becomes 3600000 ms.
        assertEquals(3600000, WeatherSettingsPreference.getInstance().getPreferenceInt(app, second, "auto_sync_interval_id_", -1));
        // The widget id followed by a comma must appear in no refresh log line, so no other city's
        // fetch is logged for the widget with the unknown city.
        for (ShadowLog.LogItem fetch : ShadowLog.getLogsForTag("WeatherActionProvider::refreshWeatherInfo")) {
            assertFalse("no other city's fetch for the widget whose city is unknown",
                    fetch.msg.contains("appWidgetId: " + second + ","));
        }
    }

    @Test
    public void manualOlderIntervalBecomesNoAlarmAndCelsiusStaysCelsius() throws Exception {
        int widget = TestSupport.addWidget();
        olderInstall(widget, "cityId:9002", 5, 1);
        // The result is unused; the query only makes the provider run its setup before the
        // settings are read.
        app.getContentResolver().query(WeatherForecastProvider.CONTENT_URI, null, null, null, null).close();
        WeatherSettingsPreference settings = WeatherSettingsPreference.getInstance();
        // Older interval 5 becomes 0, meaning no alarm, and scale 1 is kept.
        assertEquals(0, settings.getPreferenceInt(app, widget, "auto_sync_interval_id_", -1));
        assertEquals(1, settings.getPreferenceInt(app, widget, "temp_scale_id_", -1));
    }
}
