/*
 * Answers city searches against the local SQLite city tables. query runs two prefix searches, one
 * on city name and one on administrative area, and sortBy merges them into one MatrixCursor:
 * city-name matches come first, and a city id already seen is skipped. Language id 1 reads only
 * LocalCityList. Other ids join the per-language tables to LocalCityList by cityid, and each
 * merged row is then split into two rows, one with the localized label and one with the base
 * label. mOpenHelper is set in onCreate and must exist before query runs; insert and delete touch
 * no data.
 */
package com.galdador.android.widget.weather3;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.HashSet;

/**
 * Searches the local city database.
 */

public class WeatherCityListLocalProvider extends ContentProvider {
    /**
     * Database helper fetched in onCreate; query opens its readable database, so it is null until
     * onCreate has run.
     */
    private WeatherDBHepler mOpenHelper;

    public static final Uri CONTENT_URI = Uri
    .parse("content://com.galdador.android.widget.weather3.citylistlocalprovider");
    public static final boolean CHINESE = false;

    /**
     * Column names that the SELECT lists also use as aliases, so sortBy and query can read result
     * columns by these names.
     */
    public static class Columns {
      public static final String ID = "_id";
      public static final String CITYID = "cityid";
      public static final String CITYNAME = "cityname";
      public static final String CITYCOUNTRY = "country";
      public static final String CITYADMINAREA = "adminarea";
    }

    public static final String TABLE_LOCAL_CITY_LIST = "LocalCityList";
    /**
     * Per-language tables store columns whose names end in the language id; for language id 3 the
     * city name column is cityname3.
     */
    public static final String TABLE_LOCAL_CITY_NAME = "LocalCityName";
    public static final String TABLE_LOCAL_COUNTRY = "LocalCountry";
    public static final String TABLE_LOCAL_ADMIN_AREA = "LocalAdminArea";

    @Override
    public boolean onCreate() {
        WeatherUtil.VMwareLog("MyTag", "provider oncreate");
        mOpenHelper = WeatherDBHepler.getInstance(getContext());
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortKey) {
        assert (uri.getPathSegments().isEmpty());
        Cursor cursor_new_city = null;
        // Picks both the branch below and the suffix of the per-language columns.
        int langId = WeatherUtil.getSysLanguageId();
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        // Search text bound as the prefix pattern for the LIKE clauses
        String likePattern = selection + "%";
        try {
            // Language id 1 searches only the base LocalCityList columns
            if (langId == 1) {
                // City-name prefix search. Each label is built as name,country(admin), for example
                // "Paris,France(Ile-de-France)". DISTINCT applies to the whole selected row, and
                // _id differs between rows, so the same cityid can still appear twice; sortBy
                // drops the repeats.
                Cursor cursor_city_name = db.query(TABLE_LOCAL_CITY_LIST, 
                        new String[]{  "DISTINCT("+ TABLE_LOCAL_CITY_LIST + "." + Columns.CITYID + ") AS " + Columns.CITYID, 
                                TABLE_LOCAL_CITY_LIST + "." + Columns.CITYNAME + "||','||"+TABLE_LOCAL_CITY_LIST+ "." + Columns.CITYCOUNTRY + "||'('||"+TABLE_LOCAL_CITY_LIST+"."+Columns.CITYADMINAREA+"||')' AS "+Columns.CITYNAME, 
                                TABLE_LOCAL_CITY_LIST + ".countrycode AS countrycode", 
                                TABLE_LOCAL_CITY_LIST + "." + Columns.ID + " AS " + Columns.ID},
                                TABLE_LOCAL_CITY_LIST + "." + Columns.CITYNAME + " like ?",
                                new String[] { likePattern },
                                null,
                                null,
                                Columns.CITYNAME);
                // Same shape as the query above, but it matches on the administrative area, so a
                // city can be returned by both queries.
                Cursor cursor_admin_area = db.query(TABLE_LOCAL_CITY_LIST, 
                        new String[]{ "DISTINCT("+TABLE_LOCAL_CITY_LIST + "." + Columns.CITYID+") AS "+Columns.CITYID, 
                                TABLE_LOCAL_CITY_LIST + "." + Columns.CITYNAME + "||','||"+TABLE_LOCAL_CITY_LIST+ "." + Columns.CITYCOUNTRY + "||'('||" +TABLE_LOCAL_CITY_LIST+"."+Columns.CITYADMINAREA+"||')' AS "+Columns.CITYNAME,
                                TABLE_LOCAL_CITY_LIST + ".countrycode AS countrycode",
                                TABLE_LOCAL_CITY_LIST + "." + Columns.ID + " AS " + Columns.ID },
                                TABLE_LOCAL_CITY_LIST + "." + Columns.CITYADMINAREA + " like ?", 
                                new String[] { likePattern }, 
                                null, 
                                null, 
                                Columns.CITYNAME);
                // false keeps the four-column layout, with no cityname2.
                cursor_new_city = sortBy(cursor_city_name, cursor_admin_area, selection, false);
            } else {
                // For example, langId 3 gives "LocalCityName.cityname3".
                String cityNamelang = TABLE_LOCAL_CITY_NAME + "." + Columns.CITYNAME + langId;
                String adminAreaNamelang = TABLE_LOCAL_ADMIN_AREA + "." + Columns.CITYADMINAREA + langId;
                // Comma join of four tables, tied by equal cityid in the WHERE clause. A row
                // matches when either the base name or the localized name starts with the search
                // text. cityname carries the localized label and cityname2 the base label, and
                // rows are ordered by cityname2.
                Cursor cursor_city_name = db.query(TABLE_LOCAL_CITY_NAME+","+TABLE_LOCAL_COUNTRY+","+TABLE_LOCAL_ADMIN_AREA+","
                        +TABLE_LOCAL_CITY_LIST,
                        new String[]{ "DISTINCT("+TABLE_LOCAL_CITY_NAME + "." + Columns.CITYID+") AS "+Columns.CITYID, 
                                TABLE_LOCAL_CITY_NAME + "." + Columns.CITYNAME + langId + "||','||"+TABLE_LOCAL_COUNTRY +"."+Columns.CITYCOUNTRY+ langId + "||'('||" +TABLE_LOCAL_ADMIN_AREA+"."+Columns.CITYADMINAREA+ langId + "||')' AS "+Columns.CITYNAME,
                                TABLE_LOCAL_CITY_LIST + "." + Columns.CITYNAME + "||','||" + TABLE_LOCAL_CITY_LIST + "." + Columns.CITYCOUNTRY + "||'('||" + TABLE_LOCAL_CITY_LIST + "." + Columns.CITYADMINAREA + "||')' AS "+Columns.CITYNAME +"2",
                                TABLE_LOCAL_CITY_LIST + ".countrycode AS countrycode",
                                TABLE_LOCAL_CITY_NAME + "." + Columns.ID + " AS " + Columns.ID },
                                TABLE_LOCAL_CITY_NAME+"."+Columns.CITYID + "=" + TABLE_LOCAL_COUNTRY+"."+Columns.CITYID
                                + " AND "
                                + TABLE_LOCAL_CITY_NAME+"."+Columns.CITYID + "=" + TABLE_LOCAL_ADMIN_AREA+"."+Columns.CITYID
                                + " AND "
                                + TABLE_LOCAL_CITY_NAME+"."+Columns.CITYID + "=" + TABLE_LOCAL_CITY_LIST+"."+Columns.CITYID
                                + " AND ("
                                + TABLE_LOCAL_CITY_LIST + "." + Columns.CITYNAME + " like ? "
                                + "OR "
                                + cityNamelang + " like ?"
                                + ")",
                                new String[] { likePattern, likePattern }, 
                                null, 
                                null, 
                                Columns.CITYNAME+"2");
                // Same join and columns as above, but it matches when the base or the localized
                // administrative area starts with the search text.
                Cursor cursor_admin_area = db.query(TABLE_LOCAL_CITY_NAME+","+TABLE_LOCAL_COUNTRY+","+TABLE_LOCAL_ADMIN_AREA+","
                        +TABLE_LOCAL_CITY_LIST,
                        new String[]{ "DISTINCT("+TABLE_LOCAL_CITY_NAME + "." + Columns.CITYID+") AS "+Columns.CITYID, 
                                TABLE_LOCAL_CITY_NAME + "." + Columns.CITYNAME + langId + "||','||"+TABLE_LOCAL_COUNTRY +"."+Columns.CITYCOUNTRY+ langId + "||'('||" +TABLE_LOCAL_ADMIN_AREA+"."+Columns.CITYADMINAREA+ langId + "||')' AS "+Columns.CITYNAME,
                                TABLE_LOCAL_CITY_LIST + "." + Columns.CITYNAME + "||','||" + TABLE_LOCAL_CITY_LIST + "." + Columns.CITYCOUNTRY + "||'('||" + TABLE_LOCAL_CITY_LIST + "." + Columns.CITYADMINAREA + "||')' AS "+Columns.CITYNAME +"2",
                                TABLE_LOCAL_CITY_LIST + ".countrycode AS countrycode",
                                TABLE_LOCAL_CITY_NAME + "." + Columns.ID + " AS " + Columns.ID },
                                TABLE_LOCAL_CITY_NAME+"."+Columns.CITYID + "=" + TABLE_LOCAL_COUNTRY+"."+Columns.CITYID
                                + " AND "
                                + TABLE_LOCAL_CITY_NAME+"."+Columns.CITYID + "=" + TABLE_LOCAL_ADMIN_AREA+"."+Columns.CITYID
                                + " AND "
                                + TABLE_LOCAL_CITY_NAME+"."+Columns.CITYID + "=" + TABLE_LOCAL_CITY_LIST+"."+Columns.CITYID
                                + " AND ("
                                + TABLE_LOCAL_CITY_LIST + "." + Columns.CITYADMINAREA + " like ? "
                                + "OR "
                                + adminAreaNamelang + " like ?"
                                + ")",
                                new String[] { likePattern, likePattern }, 
                                null, 
                                null, 
                                Columns.CITYNAME+"2");
                // true makes sortBy copy the cityname2 column as well. If sortBy returns null, the
                // getCount call below throws, and the catch returns null.
                cursor_new_city = sortBy(cursor_city_name, cursor_admin_area, selection, true);
                if (cursor_new_city.getCount() != 0) {
                    String[] columnNames;
                    columnNames = new String[] {
                            Columns.ID, Columns.CITYID, Columns.CITYNAME, "countrycode"
                    };
                    MatrixCursor cursor_cityname = new MatrixCursor(columnNames);
                    for (int i = 0; i < cursor_new_city.getCount(); i++) {
                        cursor_new_city.moveToPosition(i); 
                        int nameCol = cursor_new_city
                        .getColumnIndex(Columns.CITYNAME);
                        int nameCol2 = cursor_new_city
                        .getColumnIndex(Columns.CITYNAME + "2");
                        String name = cursor_new_city.getString(nameCol);
                        String name2 = cursor_new_city.getString(nameCol2);
                        int idCol = cursor_new_city
                        .getColumnIndex(Columns.CITYID);
                        String id = cursor_new_city.getString(idCol);
                        int cCodeCol = cursor_new_city.getColumnIndex("countrycode");
                        String cCode = cursor_new_city.getString(cCodeCol);
                        // Every merged row becomes two rows with the same cityid and countrycode:
                        // the even _id holds the localized label and the odd _id the base label.
                        // For example, merged row 2 yields _id 4 and _id 5.
                        cursor_cityname.addRow(new Object[] { new Integer(i*2),
                                id,
                                name,
                                cCode });
                        cursor_cityname.addRow(new Object[] { new Integer(i*2+1),
                                id,
                                name2,
                                cCode });
                    }
                    // The merged cursor is closed once its rows have been copied into
                    // cursor_cityname.
                    cursor_new_city.close();
                    
                    return cursor_cityname;
                }
            }
        } catch (Exception e) {
            // Any exception is logged and query returns null, so callers must handle a null
            // cursor.
            e.printStackTrace();
            WeatherLog.record("WeatherCityListLocalProvider::query", "[Exception] "+e.toString());
            return null;
        }
        // Reached for language id 1, or for an empty result in another language; in that case the
        // empty merged cursor is returned as is.
        return cursor_new_city;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd.weatherwidget.citysearchdb";
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        // Stores nothing and hands the given uri back.
        return uri;
    }


    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        // Removes nothing and reports 0 rows.
        return 0;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes no data; it only notifies observers of uri, which lets them requery, and it
        // returns 1 whatever values holds.
        assert(uri.getPathSegments().size() == 1);
        // Notify change
        getContext().getContentResolver().notifyChange(uri, null);
        return 1;
    }  
    
    /**
     * Copies cursor_city and then cursor_admin into one MatrixCursor, keeping each cursor's order
     * and only the first row per cityid, with _id renumbered from 0. For example, city ids A,B
     * followed by admin ids B,C give A(0), B(1), C(2), where B comes from cursor_city. Both input
     * cursors are closed. Returns null on any exception.
     */
    private Cursor sortBy(Cursor cursor_city, Cursor cursor_admin, String key, boolean otherLang) {
        try {
            String[] columnNames;
            MatrixCursor cursor_cityname = null;
            // The column set must match the query that built the inputs; only the other-language
            // queries produce cityname2.
            if (otherLang) {
                columnNames = new String[] {
                        Columns.ID, Columns.CITYID, Columns.CITYNAME, Columns.CITYNAME+"2" ,"countrycode"
                };
            } else {
                columnNames = new String[] {
                        Columns.ID, Columns.CITYID, Columns.CITYNAME, "countrycode"
                };
            }
            cursor_cityname = new MatrixCursor(columnNames);
            // A single set spans both loops, so an administrative-area match for a city already
            // found by name is dropped.
            HashSet<String> city_ids = new HashSet<String>();
            // index carries on across both loops, so _id values stay unique and consecutive in the
            // merged cursor.
            int index = 0;
            for (int i = 0; i < cursor_city.getCount(); i++) {
                cursor_city.moveToPosition(i);
                int nameCol = cursor_city
                .getColumnIndex(Columns.CITYNAME);                
                String name = cursor_city.getString(nameCol);
                int idCol = cursor_city
                .getColumnIndex(Columns.CITYID);
                String id = cursor_city.getString(idCol);
                // HashSet.add returns false for an id already seen, which skips that row.
                if(city_ids.add(id)){                
                    int cCodeCol = cursor_city.getColumnIndex("countrycode");
                    String cCode = cursor_city.getString(cCodeCol);
                    if (otherLang) {
                        int nameCol2 = cursor_city
                        .getColumnIndex(Columns.CITYNAME + "2");
                        String name2 = cursor_city.getString(nameCol2);
                        cursor_cityname.addRow(new Object[] { new Integer(index),
                                id,
                                name,
                                name2,
                                cCode });
                    } else {
                        cursor_cityname.addRow(new Object[] { new Integer(index),
                                id,
                                name,
                                cCode });
                    }
                    index++;
                }
            }
            // Closed here because its rows have all been copied.
            cursor_city.close();
            for (int i = 0; i < cursor_admin.getCount(); i++) {
                cursor_admin.moveToPosition(i);
                int nameCol = cursor_admin.getColumnIndex(Columns.CITYNAME);
                String name = cursor_admin.getString(nameCol);
                int idCol = cursor_admin.getColumnIndex(Columns.CITYID);
                String id = cursor_admin.getString(idCol);
                if (city_ids.add(id)) {
                    int cCodeCol = cursor_admin.getColumnIndex("countrycode");
                    String cCode = cursor_admin.getString(cCodeCol);
                    if (otherLang) {
                        int nameCol2 = cursor_admin.getColumnIndex(Columns.CITYNAME + "2");
                        String name2 = cursor_admin.getString(nameCol2);
                        cursor_cityname.addRow(new Object[] { new Integer(index),
                                id,
                                name,
                                name2,
                                cCode });
                    } else {
                        cursor_cityname.addRow(new Object[] { new Integer(index),
                                id,
                                name,
                                cCode });
                    }
                    index++;
                }
                
            }
            cursor_admin.close();
            
            city_ids.clear();
            return cursor_cityname;
        } catch (Exception e) {
            e.printStackTrace();
            WeatherLog.record("WeatherCityListLocalProvider::sortBy", "[Exception] "+e.toString());
            return null;
        }        
    }
} // END WeatherCityListLocalProvider
