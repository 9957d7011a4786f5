/*
 * Keeps online search results in a static in-memory list. insert appends one city taken from
 * ContentValues, query copies the whole list into a new MatrixCursor in insertion order, and
 * delete clears the list. Projection, selection and sort arguments are not applied. Nothing writes
 * the list to storage, so it lasts only as long as the process.
 */
package com.galdador.android.widget.weather3;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Keeps the online city search results in memory.
 */

public class WeatherCityListOnlineProvider extends ContentProvider {
    public static final Uri CONTENT_URI = Uri
    .parse("content://com.galdador.android.widget.weather3.citylistonlineprovider");

    /**
     * List order defines the cursor order, and each position becomes that row's _id.
     */
    private static final ArrayList<WeatherCityListOnlinePoint> sData = new ArrayList<WeatherCityListOnlinePoint>();

    public static class Columns {
        public static final String ID = "_id";
        public static final String CITYID = "cityid";
        public static final String CITYNAME = "cityname";
        public static final String COUNTRYCODE = "countrycode";
    }

    @Override
    public boolean onCreate() {
        WeatherUtil.VMwareLog("MyTag", "provider oncreate");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortKey) {
        assert (uri.getPathSegments().isEmpty());
        MatrixCursor cursor = null;
        try {
            String[] columnNames = new String[] {
                    Columns.ID, Columns.CITYID, Columns.CITYNAME, Columns.COUNTRYCODE
            };

            cursor = new MatrixCursor(columnNames);

            // _id is the list index; for example, the third inserted city gets _id 2.
            for (int i = 0; i < sData.size(); i++) {
                WeatherCityListOnlinePoint city = sData.get(i);
                cursor.addRow(new Object[] {
                        i, city.cityId, city.cityName, city.countryCode
                    });
            }

        } catch (Exception e) {
            e.printStackTrace();
            WeatherLog.record("WeatherCityListOnlineProvider::query", "[Exception] "+e.toString());
            // Any exception is logged and query returns null instead of a cursor.
            return null;
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd.weatherwidget.citysearch";
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        // A null values argument stores nothing and returns null instead of the uri.
        if (values == null) {
            return null;
        }

        // Keys missing from values give null fields. Duplicates are not checked, so inserting the
        // same city twice yields two rows.
        String cityId = values.getAsString(Columns.CITYID);
        String cityName = values.getAsString(Columns.CITYNAME);
        String countryCode = values.getAsString(Columns.COUNTRYCODE);
        WeatherCityListOnlinePoint city = new WeatherCityListOnlinePoint(cityId, cityName, countryCode);
        sData.add(city);
        return uri;
    }


    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        // Clears every entry whatever selection says, and reports 0 instead of the number removed.
        sData.clear();
        return 0;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes no data; it notifies observers of uri and returns 1.
        assert(uri.getPathSegments().size() == 1);
        // Notify change
        getContext().getContentResolver().notifyChange(uri, null);
        return 1;
    }
} // END WeatherCityListOnlineProvider
