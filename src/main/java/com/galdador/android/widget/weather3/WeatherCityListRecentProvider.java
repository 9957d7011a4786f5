/*
 * Keeps recently chosen cities in the RecentCityList table through the shared database helper.
 * query passes its arguments straight to SQLite. insert removes existing rows with the same
 * cityid, inserts the new row, and, when ten or more other rows were already present, deletes the
 * city in the first row of a cursor read before the change. insert and delete hold
 * WeatherDBHepler.DB_LOCK as well as the provider's own monitor. update changes nothing.
 */
package com.galdador.android.widget.weather3;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

/**
 * Store recent cities to content provider!
 */

public class WeatherCityListRecentProvider extends ContentProvider {
	
    public static final String TABLE_NAME="RecentCityList";
	public static final Uri CONTENT_URI = Uri.parse("content://com.galdador.android.widget.weather3.citylistrecentprovider");
    public static final Uri CLOCK_CONTENT_URI = Uri.parse("content://com.galdador.android.widget.digitalclock3.citylistrecentprovider");
    private static final String TAG = "WeatherCityListRecentProvider";
    
    /**
     * Trim threshold. With 10 rows and a new city: rowCount stays 10, the insert runs, and one
     * city is dropped, leaving 10. If the city was already stored, rowCount falls to 9 and nothing
     * is dropped.
     */
    private static final int MAX_RECENT_CITY_COUNT = 10;

	public static class Columns {  
	
		public static final String ID = "_id";
		public static final String CITYID = "cityid";
		public static final String CITYNAME = "cityname";
		public static final String COUNTRYCODE = "countrycode";
	}  
	
    private WeatherDBHepler mOpenHelper;

   @Override
	public boolean onCreate() {
       WeatherUtil.VMwareLog("MyTag", "provider oncreate");
       mOpenHelper = WeatherDBHepler.getInstance(getContext());
		return true;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortKey) {
		assert (uri.getPathSegments().isEmpty());
       // Stays null if the query throws.
       Cursor cursor = null;
       Log.v("MyTag", "query data");
       try {
           SQLiteDatabase db = mOpenHelper.getReadableDatabase();
           // Projection, selection and sort order go to SQLite unchanged; the caller owns and must
           // close the returned cursor.
           cursor = db.query(
                   TABLE_NAME,
                   projection,
                   selection,
                   selectionArgs,
                   null,
                   null,
                   sortKey);
       } catch (Exception e) {
           WeatherLog.record("WeatherCityListRecentProvider::query", "[Exception] got an exception: "+e.toString());
           e.printStackTrace();
       }
       return cursor;
	}

	@Override
	public String getType(Uri uri) {

		// Same MIME type as the local city provider.
		return "vnd.android.cursor.dir/vnd.weatherwidget.citysearchdb"; 
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
       if (values == null) {
           return null;
       }

       // The lock is held across the count, delete, insert and trim, so other code that takes
       // DB_LOCK cannot run between these steps.
       synchronized (WeatherDBHepler.DB_LOCK) {
           String cityId = values.getAsString(Columns.CITYID);
           try {
               SQLiteDatabase db = mOpenHelper.getWritableDatabase();

               Cursor cursor;
               // Reads all rows before any change. No order is given, so the first row, which is
               // the one trimmed later, follows SQLite's default scan order.
               cursor = db.query(
                       TABLE_NAME,
                       null,
                       null,
                       null,
                       null,
                       null,
                       null);
               int rowCount = cursor.getCount();

               // Delete
               if (rowCount != 0) {
                   // Removes earlier copies of this city. rowCount is lowered by that number, so
                   // re-adding a stored city does not trigger the trim.
                   int deleteRow = db.delete(TABLE_NAME, Columns.CITYID + "=?",
                   new String[] {
                           cityId
                       });
                   rowCount -= deleteRow;
               }

               // Insert
               long rowId = db.insert(
                       TABLE_NAME, // table
                       null, // null column hack
                       values);

               // A failed insert is only logged; the uri is still returned.
               if (rowId == -1) {
                   Log.e(TAG,"Search DB insert error!!!");
               }

               // Drop the oldest city once the list is full
               if (rowCount >= MAX_RECENT_CITY_COUNT && cursor.moveToFirst()) {
                   int cityCol = cursor.getColumnIndex(Columns.CITYID);
                   // Deletes every row with that cityid, taken from the snapshot's first row.
                   String delCity = cursor.getString(cityCol);
                   db.delete(TABLE_NAME, Columns.CITYID + "=?",
                   new String[] { delCity });
               }
               cursor.close();
           } catch (Exception e) {
           }          
           // The uri is returned whether or not the work succeeded, because exceptions in the
           // block above are caught and ignored.
           return uri;
       }
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
           synchronized (WeatherDBHepler.DB_LOCK) {
               SQLiteDatabase db = mOpenHelper.getWritableDatabase();
               // The caller's selection is applied as given; a null selection removes all rows.
               // Returns the number of rows deleted.
               int deleteRow = db.delete(TABLE_NAME, selection, selectionArgs);
               return deleteRow;
            }
	}  

	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Changes no data, sends no notification, and returns 1.
		assert(uri.getPathSegments().size() == 1);
		return 1;
	}
} // END WeatherCityListRecentProvider
