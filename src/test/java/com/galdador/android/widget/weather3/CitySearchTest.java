/*
 * Drives the city search screen for one widget. It types into the name field, waits for the
 * delayed search, reads back the list rows with their spans, and clicks a row to follow the
 * hand-off to the settings screen and back. Other tests query the recent-cities and local city
 * providers directly to check order, duplicates, the ten-row cap and how name and admin-area
 * matches combine. Each test gets a new widget id first, and has the default locale and shared
 * background state put back after it.
 */
package com.galdador.android.widget.weather3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CitySearchTest {
    /**
     * Static so that the static helpers can read it; it is replaced before every test, so no id
     * carries over between tests.
     */
    private static int WIDGET;
    /**
     * Captured when the instance is made, so the French test's change to the default locale can be
     * undone afterwards.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void addWidget() {
        WIDGET = TestSupport.addWidget();
    }

    @After
    public void restoreLocaleAndFinishBackgroundWork() {
        Locale.setDefault(locale);
        TestSupport.reset();
    }

    private static WeatherSearchActivity openSearch() {
        // The search screen learns which widget it configures through the standard widget id
        // extra.
        Intent open = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, WIDGET);
        return Robolectric.buildActivity(WeatherSearchActivity.class, open).setup().get();
    }

    private static List<CharSequence> type(WeatherSearchActivity search, String text) throws InterruptedException {
        ((EditText) search.findViewById(R.id.city_name)).setText(text);
        Thread.sleep(1300); // the search waits for a pause in typing
        // Runs the work the search posted to the main thread during the sleep, so the list adapter
        // is filled before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        return shown(search);
    }

    private static List<CharSequence> shown(WeatherSearchActivity search) {
        ListView list = search.findViewById(R.id.list);
        List<CharSequence> rows = new ArrayList<>();
        // With no adapter yet the loop ends at once and an empty list comes back, which a test can
        // assert on.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Rows stay as CharSequence so highlight spans survive for the test that checks them;
            // a row view that isn't a TextView would fail the cast.
            rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText());
        }
        return rows;
    }

    private static List<String> texts(List<CharSequence> rows) {
        List<String> out = new ArrayList<>();
        for (CharSequence row : rows) out.add(row.toString());
        return out;
    }

    @Test
    public void typingListsCityMatchesThenAdminAreaMatchesHighlighted() throws Exception {
        List<CharSequence> rows = type(openSearch(), "Wash");
        // Washington comes first because its own name matches, and Seattle second because only its
        // admin area, Washington, does.
        assertEquals(List.of("Washington,United States(District of Columbia)", "Seattle,United States(Washington)"),
                texts(rows));
        // Exactly one colour span is expected on the Seattle row, and its start and end must
        // enclose just the typed "Wash".
        ForegroundColorSpan[] marks = ((Spanned) rows.get(1)).getSpans(0, rows.get(1).length(), ForegroundColorSpan.class);
        assertEquals(1, marks.length);
        assertEquals("Wash", rows.get(1).subSequence(((Spanned) rows.get(1)).getSpanStart(marks[0]),
                ((Spanned) rows.get(1)).getSpanEnd(marks[0])).toString());
    }

    @Test
    public void frenchLocaleShowsLocalizedThenBaseLabel() throws Exception {
        // Set before the screen is built so that labels come out in French; the @After method
        // restores the captured locale.
        Locale.setDefault(Locale.FRANCE);
        // The localized label of the city is listed first, then the same city's base label.
        assertEquals(List.of("Londres,Royaume-Uni(Angleterre)", "London,United Kingdom(England)"),
                texts(type(openSearch(), "Londres")));
    }

    @Test
    public void pickingACityAndPressingDoneStoresItAndReturnsOk() throws Exception {
        WeatherSearchActivity search = openSearch();
        type(search, "Toronto");
        ListView list = search.findViewById(R.id.list);
        // Clicking the first row starts the settings screen for a result, with request code 1 and
        // the picked city id and country code as extras.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        ShadowActivity.IntentForResult toSettings = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(1, toSettings.requestCode);
        assertEquals("cityId:3011", toSettings.intent.getStringExtra(WeatherAppWidgetProvider.EXTRA_CITY_ID));
        assertEquals("CA", toSettings.intent.getStringExtra(WeatherAppWidgetProvider.EXTRA_COUNTRY_CODE));
        WeatherSettingsActivity settings = Robolectric.buildActivity(WeatherSettingsActivity.class, toSettings.intent)
                .setup().get();
        shadowOf(settings).clickMenuItem(R.id.weather_setting_done);
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertEquals("cityId:3011", WeatherUtil.getCityIdFromPrefrence(settings, WIDGET));

        // Hands the settings' result back to the search screen, which then reports OK with the
        // widget id to its own caller.
        shadowOf(search).receiveResult(toSettings.intent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals(WIDGET, shadowOf(search).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        // A fresh search screen with nothing typed lists recent picks, so Toronto shows there once
        // it has been stored.
        assertEquals(List.of("Toronto,Canada(Ontario)"), texts(shown(openSearch())));
    }

    private static void pick(ContentResolver resolver, String id, String name) {
        ContentValues city = new ContentValues();
        city.put("cityid", id);
        city.put("cityname", name);
        // The country code is filler; these tests read only ids and names.
        city.put("countrycode", "XX");
        resolver.insert(WeatherCityListRecentProvider.CONTENT_URI, city);
    }

    @Test
    public void recentCitiesAreListedNewestFirstEachOnce() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        pick(resolver, "cityId:3020", "Paris");
        pick(resolver, "cityId:3023", "Berlin");
        // Picking Paris again moves it ahead of Berlin and leaves just one Paris row.
        pick(resolver, "cityId:3020", "Paris");
        assertEquals(List.of("Paris", "Berlin"), texts(shown(openSearch())));
    }

    @Test
    public void recentListDropsTheOldestPastTen() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (int i = 1; i <= 11; i++) pick(resolver, "cityId:" + i, "City " + i);
        // Sorted by _id, so the first row is the oldest one kept: after eleven picks cityId:1 is
        // gone and cityId:2 leads the remaining ten.
        Cursor recent = resolver.query(WeatherCityListRecentProvider.CONTENT_URI, null, null, null, "_id");
        assertEquals(10, recent.getCount());
        recent.moveToFirst();
        assertEquals("cityId:2", recent.getString(recent.getColumnIndex("cityid")));
        recent.close();
    }

    @Test
    public void cityMatchingByNameAndAdminAreaIsListedOnceBeforeAdminAreaMatches() {
        Cursor found = RuntimeEnvironment.getApplication().getContentResolver()
                .query(WeatherCityListLocalProvider.CONTENT_URI, null, "Quebec", null, null);
        List<String> ids = new ArrayList<>();
        while (found.moveToNext()) ids.add(found.getString(found.getColumnIndex("cityid")));
        // cityId:3013 matches both by name and by admin area yet appears once, ahead of
        // cityId:3012, which matches only by admin area.
        assertEquals(List.of("cityId:3013", "cityId:3012"), ids);
        assertTrue(found.getColumnIndex("cityname") >= 0);
    }
}
