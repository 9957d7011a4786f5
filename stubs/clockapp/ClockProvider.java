/*
 * Stand-in for the companion clock app's two content providers, which belong to another program that
 * can't be had here: content://com.galdador.android.widget.digitalclock3.widgetweatherprovider (its
 * stored forecasts) and ...digitalclock3.citylistrecentprovider (its recent cities). Each instance is
 * one table held in memory: it keeps the rows a run inserts and answers queries on them, with the
 * selection forms the app uses ("column=?" or none). A run registers one instance per authority and
 * installs the clock package (com.galdador.android.widget.digitalclock3) with Robolectric.
 */
package clockapp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ClockProvider extends ContentProvider {
    public static final String WEATHER_AUTHORITY = "com.galdador.android.widget.digitalclock3.widgetweatherprovider";
    public static final String RECENT_AUTHORITY = "com.galdador.android.widget.digitalclock3.citylistrecentprovider";

    private final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    private static boolean matches(ContentValues row, String selection, String[] args) {
        if (selection == null) return true;
        String column = selection.substring(0, selection.indexOf('=')).trim();
        return args[0].equals(row.getAsString(column));
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Set<String> columns = new LinkedHashSet<>();
        for (ContentValues row : rows) columns.addAll(row.keySet());
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
        for (ContentValues row : rows) {
            if (!matches(row, selection, selectionArgs)) continue;
            MatrixCursor.RowBuilder out = cursor.newRow();
            for (String column : columns) out.add(row.get(column));
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        rows.add(new ContentValues(values));
        return uri;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int before = rows.size();
        rows.removeIf(row -> matches(row, selection, selectionArgs));
        return before - rows.size();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
