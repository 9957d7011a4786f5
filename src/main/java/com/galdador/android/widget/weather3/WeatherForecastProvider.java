/*
 * Exposes one SQLite table of per-city weather data through Android's content provider interface.
 * onCreate obtains the shared database helper, and query, insert, delete and update each work
 * directly on the table named by TABLE_NAME, without matching the uri against any pattern. Writes
 * are serialised both by the provider's own monitor and by the helper's DB_LOCK. Each successful
 * write calls notifyChange on the uri it was given, which wakes cursors that query registered
 * against that same uri. Columns holds the names callers use in projections, selections and
 * ContentValues.
 */
package com.galdador.android.widget.weather3;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class WeatherForecastProvider extends ContentProvider {
    /**
     * Authority callers pass to reach this provider; it has no path segments, which is what
     * query's assertion expects.
     */
    public static final Uri CONTENT_URI = Uri
            .parse("content://com.galdador.android.widget.weather3.weatherforecastprovider");

    /**
     * A second authority, distinct from CONTENT_URI; none of the methods below look at a uri's
     * authority when choosing the table.
     */
    public static final Uri CLOCK_CONTENT_URI = Uri
            .parse("content://com.galdador.android.widget.digitalclock3.widgetweatherprovider");

    /**
     * The only table that any method here reads or writes.
     */
    public static final String TABLE_NAME = "WeatherInfo";

    /**
     * Column names for the table. Besides current conditions and index values, the forecast is
     * stored flat as five day groups, FIRST through FIFTH, each with the same eight columns: day,
     * high and low, their C-suffixed pair, icon path, text and url. One row therefore holds a
     * whole forecast for one city.
     */
    public static class Columns {
        /**
         * _id is the name Android cursor adapters require for the row id column.
         */
        public static final String ID = "_id";

        /**
         * insert uses this as the city key: values without it are rejected, and values with it
         * replace any earlier row for that city.
         */
        public static final String CITYID = "cityid";
        public static final String CITYNAME = "cityname";
        public static final String COUNTRY = "country";
        public static final String LATITUDE = "latitude";
        public static final String LONGITUDE = "longitude";
        public static final String TODAYWEATHERTEXT = "todayweathertext";
        public static final String TODAYTEMP = "todaytemp";
        public static final String TODAYTEMPC = "todaytempc";
        public static final String TODAYSUNRISE = "todaysunrise";
        public static final String TODAYSUNSET = "todaysunset";
        public static final String HUMIDITY = "humidity";
        public static final String REALFEEL = "realfeel";
        public static final String WINDSPEED = "windspeed";
        public static final String UVINDEX = "uvindex";
        public static final String PRESUNIT = "presunit";
        public static final String PRECUNIT = "precunit";
        public static final String DISTUNIT = "distunit";
        public static final String SPEEDUNIT = "speedunit";
        public static final String OBSDATE = "obsdate";
        public static final String OBSDAYLIGHT = "obsdaylight";
        public static final String CLOUDCOVER = "cloudcover";
        public static final String MOONPHASE = "moonphase";
        public static final String RAINAMOUNT = "rainamount";
        public static final String CURRENTGMTOFFSET = "currentgmtoffset";
        public static final String JOGGING = "jogging";
        public static final String BIKING = "biking";
        public static final String DOGWALKING = "dogwalking";
        public static final String SAILING = "sailing";
        public static final String KITEFLYING = "kiteflying";
        public static final String BEACHGOING = "beachgoing";
        public static final String OUTDOORCONCERT = "outdoorconcert";
        public static final String GOLF = "golf";
        public static final String TENNIS = "tennis";
        public static final String BARBEQUE = "barbeque";
        public static final String GRASSGROWING = "grassgrowing";
        public static final String SKATING = "skating";
        public static final String STARGAZING = "stargazing";
        public static final String HIKING = "hiking";
        public static final String LAWNMOWING = "lawnmowing";
        public static final String SKIING = "skiing";
        public static final String RUNNING = "running";
        public static final String FISHING = "fishing";
        public static final String FLU = "flu";
        public static final String ASTHMA = "asthma";
        public static final String COLD = "cold";
        public static final String ARTHRITISDAYTIME = "arthritisdaytime";
        public static final String ARTHRITISNIGHTTIME = "arthritisnighttime";
        public static final String FIRSTDAY = "firstday";
        public static final String FIRSTHIGHTEMP = "firsthightemp";
        public static final String FIRSTLOWTEMP = "firstlowtemp";
        public static final String FIRSTHIGHTEMPC = "firsthightempc";
        public static final String FIRSTLOWTEMPC = "firstlowtempc";
        public static final String FIRSTWEATHERICONPATH = "firstweathericonpath";
        public static final String FIRSTWEATHERURL = "firstweatherurl";
        public static final String FIRSTWEATHERTEXT = "firstweathertext";
        public static final String SECONDDAY = "secondday";
        public static final String SECONDHIGHTEMP = "secondhightemp";
        public static final String SECONDLOWTEMP = "secondlowtemp";
        public static final String SECONDHIGHTEMPC = "secondhightempc";
        public static final String SECONDLOWTEMPC = "secondlowtempc";
        public static final String SECONDWEATHERICONPATH = "secondweathericonpath";
        public static final String SECONDWEATHERURL = "secondweatherurl";
        public static final String SECONDWEATHERTEXT = "secondweathertext";

        public static final String THIRDDAY = "thirdday";
        public static final String THIRDHIGHTEMP = "thirdhightemp";
        public static final String THIRDLOWTEMP = "thirdlowtemp";
        public static final String THIRDHIGHTEMPC = "thirdhightempc";
        public static final String THIRDLOWTEMPC = "thirdlowtempc";
        public static final String THIRDWEATHERICONPATH = "thirdweathericonpath";
        public static final String THIRDWEATHERTEXT = "thirdweathertext";
        public static final String THIRDWEATHERURL = "thirdweatherurl";
        /**
         * These strings are spelled "forth" and SQL matches them literally, so any rename must
         * match the table's actual column names.
         */
        public static final String FORTHDAY = "forthday";
        public static final String FORTHHIGHTEMP = "forthhightemp";
        public static final String FORTHLOWTEMP = "forthlowtemp";
        public static final String FORTHHIGHTEMPC = "forthhightempc";
        public static final String FORTHLOWTEMPC = "forthlowtempc";
        public static final String FORTHWEATHERICONPATH = "forthweathericonpath";
        public static final String FORTHWEATHERTEXT = "forthweathertext";
        public static final String FORTHWEATHERURL = "forthweatherurl";
        public static final String FIFTHDAY = "fifthday";
        public static final String FIFTHHIGHTEMP = "fifthhightemp";
        public static final String FIFTHLOWTEMP = "fifthlowtemp";
        public static final String FIFTHHIGHTEMPC = "fifthhightempc";
        public static final String FIFTHLOWTEMPC = "fifthlowtempc";
        public static final String FIFTHWEATHERICONPATH = "fifthweathericonpath";
        public static final String FIFTHWEATHERTEXT = "fifthweathertext";
        public static final String FIFTHWEATHERURL = "fifthweatherurl";
        public static final String TODAYWEATHERICONPATH = "todayweathericonpath";
        public static final String TODAYWEATHERURL = "todayweatherurl";
        public static final String MOSQUITO = "mosquito";
        public static final String MIGRAINE = "migraine";
        public static final String SINUS = "sinus";

        public static final String TRAVEL = "travel";
        public static final String OUTDOOR = "outdoor";
        public static final String INDOORACTIVITY = "indooractivity";
        public static final String FRIZZ = "frizz";
        public static final String UPDATETIME = "updatetime";

    }

    /**
     * Obtained once in onCreate from WeatherDBHepler.getInstance; every query and write opens its
     * database through it.
     */
    private WeatherDBHepler mOpenHelper;

    @Override
    public boolean onCreate() {
        WeatherUtil.VMwareLog("MyTag", "provider oncreate");
        // The provider keeps no database of its own; it reuses the helper instance that
        // getInstance returns for this context.
        mOpenHelper = WeatherDBHepler.getInstance(getContext());
        // Returning true tells the platform the provider started; no database call happens here.
        return true;
    }

    /**
     * Holds only the provider's monitor, not DB_LOCK, so it cannot overlap a write made through
     * this provider but can overlap other code that holds DB_LOCK.
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {

        // Checked only when assertions are enabled; the uri's path never selects rows, selection
        // and selectionArgs do.
        assert uri.getPathSegments().isEmpty();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            // No groupBy or having, so rows come straight from the table, ordered by sortOrder
            // when it is given.
            cursor = db.query(TABLE_NAME, projection, selection, selectionArgs,
                    null, null, sortOrder);
            // Registers the cursor on the caller's uri; insert, delete and update call
            // notifyChange on their uri, so observers of the same uri learn to requery.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        } catch (Exception e) {
            WeatherLog.record("WeatherForecastProvider::query",
                    "[Exception] got an exception: " + e.toString());
            e.printStackTrace();
            // Any failure, including one from setNotificationUri, yields null, so callers must
            // check for null rather than catch an exception.
            cursor = null;
        }

        return cursor; // Return the cursor
    }

    @Override
    public String getType(Uri uri) {
        // The same directory MIME type is returned for every uri, since the provider serves only
        // one table.
        return "vnd.android.cursor.dir/vnd.weatherwidget.citytemperature";
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {

        // Null values, or values without a cityid, return null before the database is touched.
        if (values == null) {
            return null;
        }

        // Held across the check, delete and insert, so other DB_LOCK holders never see a city with
        // its old row removed but the new one not yet written.
        synchronized (WeatherDBHepler.DB_LOCK) {
            String cityid = values.getAsString(Columns.CITYID);
            if (cityid == null) {
                return null;
            }

            try {
                SQLiteDatabase db = mOpenHelper.getWritableDatabase();

                // Replace any existing row for the same city
                Cursor check = db.query(TABLE_NAME, null,
                        Columns.CITYID + "=?", new String[] { cityid }, null,
                        null, null);
                // Example: with a row for cityid 42 stored, inserting new values for 42 finds a
                // count of 1, deletes that row and then inserts, leaving one row for the city; for
                // a new cityid the count is 0 and only the insert runs.
                if (check.getCount() != 0) {
                    db.delete(TABLE_NAME, Columns.CITYID + "=?",
                            new String[] { cityid });

                }

                check.close();
                db.insert(TABLE_NAME, null, values);

                // Reached only when nothing above threw; on a failure the notification is skipped
                // and null is returned.
                getContext().getContentResolver().notifyChange(uri, null);
            } catch (Exception e) {
                return null;
            }
        }

        // A failed write returns null; otherwise the returned uri is the one passed in, not a uri
        // for the new row.
        return uri;
    }

    @Override
    public synchronized int delete(Uri uri, String where, String[] whereArgs) {
        // where and whereArgs go straight to SQLiteDatabase.delete; a null where removes every row
        // in the table, and the result is the number of rows removed.
        synchronized (WeatherDBHepler.DB_LOCK) {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            int num = db.delete(TABLE_NAME, where, whereArgs);
            WeatherUtil.VMwareLog("WeatherDatabase", "Delete weatherinfo table->" + num);

            // Observers are notified even when num is 0.
            getContext().getContentResolver().notifyChange(uri, null);
            return num;
        }
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values,
            String selection, String[] selectionArgs) {
        synchronized (WeatherDBHepler.DB_LOCK) {
            // Checked only when assertions are enabled; the segment itself is not used, and rows
            // are chosen by selection.
            assert uri.getPathSegments().size() == 1;
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            // Returns the number of rows changed; unlike insert, no cityid is required, and
            // exceptions reach the caller instead of becoming a null or zero result.
            int num = db.update(TABLE_NAME, values, selection, selectionArgs);

            // As in delete, the change is announced on the caller's uri whatever num is.
            getContext().getContentResolver().notifyChange(uri, null);
            return num;
        }
    }

}
