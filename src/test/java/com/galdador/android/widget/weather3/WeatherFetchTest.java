/*
 * Drives city search, forecast storage and temperature conversion under Robolectric. The
 * online-search tests type into the search screen, pick a result and press Done through
 * TestSupport. They then wait for the forecast content provider to hold the city's row, so each
 * check depends on the background fetch finishing while TestSupport.await idles the main looper.
 * The other tests insert rows straight into the provider or call the conversion helpers directly.
 * A fresh widget is added before each test, and every provider read goes through the resolver of
 * the inherited application.
 */
package com.galdador.android.widget.weather3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WeatherFetchTest extends AppTestBase {
    private ContentResolver resolver;
    private int widget;

    @Before
    public void setUp() throws Exception {
        resolver = app.getContentResolver();
        widget = TestSupport.addWidget();
    }

    /**
     * Returns the city's rows positioned on the first one and leaves the cursor open; on zero rows
     * there is no current row, which is why the first test waits for getCount to reach 1 before
     * reading columns.
     */
    private Cursor forecast(String cityId) {
        Cursor row = resolver.query(WeatherForecastProvider.CONTENT_URI, null, "cityid=?", new String[] {cityId}, null);
        row.moveToFirst();
        return row;
    }

    /**
     * Reads a column by name from the row the cursor is already positioned on.
     */
    private static String column(Cursor row, String name) {
        return row.getString(row.getColumnIndex(name));
    }

    @Test
    public void onlineSearchListsServerMatchesAndAPickIsFetchedForTheWidget() throws Exception {
        // the search button asks for the network location provider too
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Intent open = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget);
        WeatherSearchActivity search = Robolectric.buildActivity(WeatherSearchActivity.class, open).setup().get();
        ((EditText) search.findViewById(R.id.city_name)).setText("Mo");
        search.findViewById(R.id.search_button).performClick();
        ListView list = search.findViewById(R.id.list);
        // The search button is polled until it is visible again, which the test takes as the
        // online search having finished; only then are the two matches for "Mo" read from the
        // list.
        TestSupport.await(() -> search.findViewById(R.id.search_button).getVisibility() == View.VISIBLE);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Montreal,Canada(Quebec)", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertEquals("Moscow,Russia(Moscow)", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());

        // Position 1 picks the second match, Moscow, whose id the next assertion expects in the
        // intent that opens the settings screen.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        ShadowActivity.IntentForResult toSettings = shadowOf(search).getNextStartedActivityForResult();
        assertEquals("cityId:3047", toSettings.intent.getStringExtra(WeatherAppWidgetProvider.EXTRA_CITY_ID));
        TestSupport.pressDone(search, toSettings);

        // The fetch runs in the background, so the provider is polled until it holds exactly one
        // row for the city.
        TestSupport.await(() -> forecast("cityId:3047").getCount() == 1);
        Cursor row = forecast("cityId:3047");
        assertEquals("Moscow", column(row, "cityname"));
        assertEquals("RU", column(row, "country"));
        assertTrue(column(row, "fifthday").endsWith("day"));
        // The stored Celsius value must equal the handler's own conversion of the stored
        // Fahrenheit value; the handler is built here only to reach convertFC.
        int celsius = new WeatherForecastProviderHandler(app, "UpdateWeather", null, 0).convertFC(column(row, "todaytemp"));
        assertEquals(String.valueOf(celsius), column(row, "todaytempc"));
        // The stored city name has a space after the comma, unlike the list entry
        // "Moscow,Russia(Moscow)".
        TestSupport.await(() -> "Moscow, Russia(Moscow)".equals(WeatherUtil.getCityNameFromPrefrence(app, widget)));
    }

    @Test
    public void aCancelledOnlineSearchLeavesTheNextTypedMatchesWhenItsTimeoutPasses() throws Exception {
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Intent open = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget);
        WeatherSearchActivity search = Robolectric.buildActivity(WeatherSearchActivity.class, open).setup().get();
        EditText name = search.findViewById(R.id.city_name);
        name.setText("Mo");
        search.findViewById(R.id.search_button).performClick();
        // Closing right after starting the online search cancels it, and typing "Paris" fills the
        // list again; the assertions check that the cancelled search's timeout leaves those
        // matches in place.
        search.findViewById(R.id.close_button).performClick();
        name.setText("Paris");
        Thread.sleep(10500); // past the search's 10 s timeout
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = search.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Paris,France(Ile-de-France)", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
    }

    @Test
    public void fahrenheitIsRoundedHalfAwayFromZeroToCelsius() {
        WeatherForecastProviderHandler handler = new WeatherForecastProviderHandler(app, "UpdateWeather", "x", 0);
        // Worked values: 33 °F is (33−32)×5/9 ≈ 0.56, rounded to 1; 31 °F is ≈ −0.56, rounded to
        // −1 rather than 0; −40 is where both scales agree; 98.6 °F is exactly 37 °C.
        assertEquals(1, handler.convertFC("33"));
        assertEquals(-1, handler.convertFC("31"));
        assertEquals(-40, handler.convertFC("-40"));
        assertEquals("37", WeatherUtil.fahrenheitToCentigrade("98.6"));
    }

    @Test
    public void aNewForecastReplacesTheCitysOlderRow() {
        ContentValues older = new ContentValues();
        older.put("cityid", "cityId:3020");
        older.put("todaytemp", "40");
        resolver.insert(WeatherForecastProvider.CONTENT_URI, older);
        ContentValues newer = new ContentValues();
        newer.put("cityid", "cityId:3020");
        newer.put("todaytemp", "44");
        // A second insert for the same city id replaces the first row, so one row remains and it
        // holds the newer temperature.
        resolver.insert(WeatherForecastProvider.CONTENT_URI, newer);
        // An insert with no values at all yields no row URI.
        assertNull(resolver.insert(WeatherForecastProvider.CONTENT_URI, new ContentValues()));

        Cursor row = forecast("cityId:3020");
        assertEquals(1, row.getCount());
        assertEquals("44", column(row, "todaytemp"));
    }

    @Test
    public void aFailedFetchSetsTheErrorIconAndKeepsTheOlderRow() throws Exception {
        ContentValues older = new ContentValues();
        older.put("cityid", "cityId:9999");
        older.put("todaytemp", "40");
        resolver.insert(WeatherForecastProvider.CONTENT_URI, older);
        WeatherUtil.setCityIdToPrefrence(app, widget, "cityId:9999");
        WeatherUtil.setUsegpsToPrefrence(app, widget, false);

        // The fetch for this id fails, so the widget gets the error-icon flag while the provider
        // keeps the row inserted above with todaytemp 40.
        WeatherAppWidgetProvider.updateWeather(app, widget, null, false, false);
        TestSupport.await(() -> WeatherUtil.getShowErrorIconFromPrefrence(app, widget));
        assertEquals("40", column(forecast("cityId:9999"), "todaytemp"));
    }
}
