/*
 * Checks what the widget face shows for Rome and how its buttons change it. Before each test a
 * widget is added and Rome is shown in scale 1 through TestSupport.showCity, which waits until the
 * current temperature view exists. The tests then compare views against the stored forecast row,
 * or they rewrite that row and redraw with updateAppWidget, or they tap views and idle the main
 * looper. The helpers read the face afresh on every call, so a check after a redraw sees the new
 * views.
 */
package com.galdador.android.widget.weather3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class WidgetFacesTest extends AppTestBase {
    private static final String ROME = "cityId:3030";
    private int widget;

    @Before
    public void showRome() throws Exception {
        widget = TestSupport.addWidget();
        TestSupport.showCity(widget, ROME, "IT", 1);
    }

    private int shown(int id) {
        return face(widget).findViewById(id).getVisibility();
    }

    /**
     * Reads one column of Rome's forecast row and closes the cursor; it assumes that row exists.
     */
    private String row(String column) {
        Cursor row = app.getContentResolver().query(WeatherForecastProvider.CONTENT_URI, null, "cityid=?",
                new String[] {ROME}, null);
        row.moveToFirst();
        String value = row.getString(row.getColumnIndex(column));
        row.close();
        return value;
    }

    /**
     * Awaiting a condition that is always true idles the main looper once and returns, so the
     * click's posted work has run before the next assertion.
     */
    private void tap(int id) throws InterruptedException {
        face(widget).findViewById(id).performClick();
        TestSupport.await(() -> true);
    }

    /**
     * Gives the resource id the image's drawable was created from, for comparison with R.drawable
     * ids.
     */
    private int imageOf(int id) {
        return shadowOf(((ImageView) face(widget).findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void weatherPageShowsTheCityInTheChosenScale() {
        // Scale 1 shows Celsius: the current temperature comes from todaytempc, and the high/low
        // comes from the first day's Celsius columns.
        assertEquals(row("todaytempc") + "°C", text(widget, R.id.current_temp));
        assertEquals(row("firsthightempc") + "°/" + row("firstlowtempc") + "°", text(widget, R.id.current_low_high));
        assertTrue(text(widget, R.id.wind_line), text(widget, R.id.wind_line).matches("Wind: \\d+ km/h"));
        assertTrue(text(widget, R.id.uv_line).startsWith("UV: "));
        assertTrue(text(widget, R.id.life_line), text(widget, R.id.life_line).matches("Rain: [\\d.]+ mm"));
        assertEquals("Sunny", text(widget, R.id.current_condition));
        // The fifth day view, day_week_4, shows the first three characters of the fifthday column.
        assertEquals(row("fifthday").substring(0, 3), text(widget, R.id.day_week_4));
        assertTrue(text(widget, R.id.updated_date).endsWith(row("updatetime")));
        assertEquals(View.INVISIBLE, shown(R.id.update_error));
        // The second icon view, day_week_icon_1, shows the drawable named forecast_75_ followed by
        // secondweathericonpath, looked up by name at run time.
        assertEquals(app.getResources().getIdentifier("forecast_75_" + row("secondweathericonpath"), "drawable",
                app.getPackageName()), imageOf(R.id.day_week_icon_1));
        ViewGroup major = face(widget).findViewById(R.id.current_weather_layout_major);
        // A face drawn right after a fetch has a layout animation on the major layout's first
        // child; the plain redraw for scale 0 below must have none.
        assertNotNull("animated right after an update", ((ViewGroup) major.getChildAt(0)).getLayoutAnimation());

        // Scale 0 switches the face to Fahrenheit, mph and inches, and the temperature is read
        // unconverted from todaytemp.
        WeatherSettingsPreference.getInstance().putPreferenceInt(app, widget, "temp_scale_id_", 0);
        WeatherAppWidgetProvider.updateAppWidget(app, widgets, widget);
        assertEquals(row("todaytemp") + "°F", text(widget, R.id.current_temp));
        assertTrue(text(widget, R.id.wind_line).matches("Wind: \\d+ mph"));
        assertTrue(text(widget, R.id.life_line).matches("Rain: [\\d.]+ in"));
        major = face(widget).findViewById(R.id.current_weather_layout_major);
        assertNull("static on a plain redraw", ((ViewGroup) major.getChildAt(0)).getLayoutAnimation());
    }

    @Test
    public void aRowWithoutTodaysIconShowsTheFirstDaysAndASimplifiedChineseSaturdayIsRead() {
        ContentValues values = new ContentValues();
        // With today's icon null, the condition text and icon come from firstweathericonpath, here
        // 12; day_week_0 reads firstday, and the Chinese weekday string must come out as the
        // localized Saturday abbreviation.
        values.putNull("todayweathericonpath");
        values.put("firstweathericonpath", "12");
        values.put("firstday", "\u661f\u671f\u516d");
        app.getContentResolver().update(WeatherForecastProvider.CONTENT_URI, values, "cityid=?", new String[] {ROME});
        WeatherAppWidgetProvider.updateAppWidget(app, widgets, widget);
        assertEquals(app.getString(R.string.weather_description_12), text(widget, R.id.current_condition));
        assertEquals(R.drawable.forecast_75_12, imageOf(R.id.day_week_icon_0));
        assertEquals(app.getString(R.string.abbr_Saturday), text(widget, R.id.day_week_0));
    }

    @Test
    public void aFailedUpdateShowsTheErrorIconOverTheLastWeather() throws Exception {
        WeatherAppWidgetProvider.updateWeather(app, widget, "cityId:9999", false, false);
        TestSupport.await(() -> shown(R.id.update_error) == View.VISIBLE);
        assertEquals("Rome", text(widget, R.id.current_location));
    }

    @Test
    public void lifestyleButtonAndPagesInPortrait() throws Exception {
        // Portrait has four lifestyle pages: next steps 1→2→3→4 and then wraps to 1, and pre from
        // 1 wraps to 4.
        tap(R.id.ch_life);
        assertEquals(View.VISIBLE, shown(R.id.life_style_layout));
        assertEquals(View.INVISIBLE, shown(R.id.weather_style_layout));
        assertEquals("Lifestyle (1/4)", text(widget, R.id.life_style_str));
        assertEquals("Biking", text(widget, R.id.life_style_name_0));
        for (int page : new int[] {2, 3, 4, 1}) {
            tap(R.id.life_style_next);
            assertEquals("Lifestyle (" + page + "/4)", text(widget, R.id.life_style_str));
        }
        tap(R.id.life_style_pre);
        assertEquals("Lifestyle (4/4)", text(widget, R.id.life_style_str));
        tap(R.id.ch_weather);
        assertEquals(View.VISIBLE, shown(R.id.weather_style_layout));
        assertEquals(View.INVISIBLE, shown(R.id.life_style_layout));
    }

    @Test
    @Config(qualifiers = "land")
    public void lifestylePagesWrapAtThreeInLandscape() throws Exception {
        // Landscape has three pages, so pre from 1 goes to 3 and next from 3 returns to 1.
        tap(R.id.ch_life);
        assertEquals("Lifestyle (1/3)", text(widget, R.id.life_style_str));
        tap(R.id.life_style_pre);
        assertEquals("Lifestyle (3/3)", text(widget, R.id.life_style_str));
        tap(R.id.life_style_next);
        assertEquals("Lifestyle (1/3)", text(widget, R.id.life_style_str));
    }

    @Test
    public void riskLevelFollowsTheStoredIndex() throws Exception {
        tap(R.id.ch_life);
        // Worked mapping for the biking index: 3 gives icon_c, 4 and 5 give icon_b, and 6 gives
        // icon_a. Each value is written to Rome's row and the face is redrawn before the first
        // lifestyle slot's icon is checked.
        int[] expected = {R.drawable.icon_c, R.drawable.icon_b, R.drawable.icon_b, R.drawable.icon_a};
        String[] biking = {"3", "4", "5", "6"};
        for (int i = 0; i < biking.length; i++) {
            ContentValues values = new ContentValues();
            values.put("biking", biking[i]);
            app.getContentResolver().update(WeatherForecastProvider.CONTENT_URI, values, "cityid=?", new String[] {ROME});
            WeatherAppWidgetProvider.updateAppWidget(app, widgets, widget);
            assertEquals("biking " + biking[i], expected[i], imageOf(R.id.lifestyle_icon_bg_0));
        }
    }

    @Test
    public void tappingADayOpensItsPageAndOtherSchemesOpenNothing() throws Exception {
        // Robolectric keeps the Intent object each PendingIntent was made from, and the widget reuses one
        // Intent for the five days, so only the last day's link is told apart here.
        tap(R.id.day_week_icon_4);
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(row("fifthweatherurl"), browser.getDataString());

        // A link broadcast built in the widget's own action format, widget id followed by "1",
        // whose URL uses the file scheme instead of http, must start no activity.
        Intent link = new Intent(app, WeatherAppWidgetProvider.class)
                .setAction(WeatherAppWidgetProvider.WEBSITELINK_ACTION + widget + "1")
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget)
                .putExtra(WeatherAppWidgetProvider.WEB_HTTP, "file:///etc/passwd");
        app.sendBroadcast(link);
        TestSupport.await(() -> true);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
