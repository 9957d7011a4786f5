/*
 * Helpers for a weather home-screen widget. They convert temperature and number strings, read and
 * write per-widget settings through WeatherPreferences keyed by appWidgetId, post notifications
 * when the network, location provider or service fails, copy recent cities and forecast rows from
 * a companion clock app's content providers into this app's own store, and map the system locale
 * and time zone to a language ID, a link, English weekday names and a country code. State shared
 * between calls sits in static fields: the debug flags, the checkRecentCity guard, the lazily
 * built weekday map, and WeatherAppWidgetProvider.actionType. The two notification methods post
 * only when actionType holds one of five accepted actions, and they reset it to null after
 * posting, so each such action yields at most one notification.
 */
package com.galdador.android.widget.weather3;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Every member is static, so callers use the class directly and the mutable public fields act as
 * process-wide settings that any caller can change at runtime.
 */
public class WeatherUtil {
    // DEBUG
    public static boolean ANIMATION_DEBUG = false;
    /**
     * Set to true here, so VMwareLog writes to the error log by default until some code sets this
     * to false.
     */
    public static boolean VMWARE_DEBUG = true;
    /**
     * Left false, so TabletLog shows nothing unless another part of the program turns it on.
     */
    public static boolean TABLET_DEBUG = false;
    public static boolean SCREEN_STATE = true;
    public static int ANIMATION_COUNT = 1;
    // Clock
    public static String CLOCK_PACKAGE_NAME = "com.galdador.android.widget.digitalclock3";
    /**
     * Lowest clock versionCode that isInstallRightClockPackage accepts. An installed clock below
     * this value is treated the same as a clock that is not installed.
     */
    public static int CLOCK_PACKAGE_VERSION_CODE = 36;
    // DateUtils flags used to format the update time
    private static int flagsTime = DateUtils.FORMAT_SHOW_TIME;
    public static boolean FIRST_START = true;

    /**
     * Writes at error level only while VMWARE_DEBUG is true. Otherwise the call does nothing.
     */
    public static void VMwareLog(String TAG, String msg) {
        if(VMWARE_DEBUG) {
            Log.e(TAG, msg);
        }
    }
    /**
     * Shows the message as a short toast formatted as TAG:msg, only while TABLET_DEBUG is true.
     */
    public static void TabletLog(Context context, String TAG, String msg) {
        if(TABLET_DEBUG) {
            Toast.makeText(context, TAG+":"+msg, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Marker that getRealCityId strips from a city ID. Only its first occurrence is removed.
     */
    public static final String DYNAMIC_SYMBOL = "-";
    /**
     * Table in the WeatherDBHepler database that syncRecentCityListFromClockDB writes the clock's
     * recent cities into.
     */
    public static final String TABLE_NAME = "RecentCityList";
    private static final String TAG = "WeatherUtil";


    /**
     * Trims whitespace from both ends, not only the end. Null becomes an empty string, so callers
     * never get null back.
     */
    public static String removeSuffixSpace(String origString) {
        return (origString == null ? "" : origString.trim());
    }

    /**
     * Converts a Fahrenheit string to whole Celsius, rounding to the nearest degree by adding 0.5
     * and taking the floor. For example, "98.6" becomes 37.0 + 0.5, which is 37.5, which gives 37,
     * and "0" gives -17.78 + 0.5, which is -17.28, which gives -18. Null or "" returns "". Text that
     * is not a number, including spaces only, returns "--".
     */
    public static String fahrenheitToCentigrade(String temp) {
        if (temp == null || "".equals(temp)) {
            return "";
        }
        String tmp = removeSuffixSpace(temp);
        String result = "--";
        try {
            // The int cast comes after floor, so out-of-range values saturate: "1e20" gives
            // Integer.MAX_VALUE. "NaN" parses without error and casts to 0, so it returns "0"
            // rather than "--".
            result = String.valueOf((int)Math.floor((Double.parseDouble(tmp) - 32.0) * 5.0/9.0 + 0.5));
        } catch (NumberFormatException e) {
            VMwareLog("TAG", e.toString());
        }
        return result;
    }

    /**
     * Null or "" gives 0. Any other non-integer text, including " 12" with a space, throws
     * NumberFormatException to the caller rather than returning a default.
     */
    public static int string2int(String s) {
        int result = 0;
        if (s != null && !"".equals(s))
            result = Integer.parseInt(s);
        return result;
    }

    /**
     * Null or "" gives 0. Double.parseDouble itself trims surrounding whitespace, so " 1.5" gives
     * 1.5, but "   " trims to nothing and throws NumberFormatException.
     */
    public static double string2double(String s) {
        double result = 0;
        if (s != null && !"".equals(s))
            result = Double.parseDouble(s);
        return result;
    }

    /**
     * Removes only the first marker, so "-12-3" becomes "12-3" and "123" is returned unchanged. A
     * null ID throws NullPointerException at contains.
     */
    public static String getRealCityId(String orgCityId) {
        String result = orgCityId;
        if (orgCityId.contains(DYNAMIC_SYMBOL)) {
            result = orgCityId.replaceFirst(DYNAMIC_SYMBOL, "");
        }
        return result;
    }

    /**
     * Returns whatever WeatherPreferences stores under the city-ID key for this widget, with no
     * conversion.
     */
    public static String getCityIdFromPrefrence(Context context, int appWidgetId) {
        String cityid = WeatherPreferences.loadConfigurePref(context, appWidgetId,
                WeatherPreferences.CONFIGURE_CITYID_PREF_PREFIX_KEY);
        return cityid;
    }

    /**
     * A null value is ignored and the stored one stays, so this setter and the other string
     * setters below cannot clear a setting.
     */
    public static void setCityIdToPrefrence(Context context, int appWidgetId, String cityid) {
        if (cityid != null) {
            WeatherPreferences.saveConfigurePref(context, appWidgetId, cityid,
                    WeatherPreferences.CONFIGURE_CITYID_PREF_PREFIX_KEY);
        }
    }

    /**
     * Same lookup as the city ID, but under the city-name key for this widget.
     */
    public static String getCityNameFromPrefrence(Context context, int appWidgetId) {
        String cityname = WeatherPreferences.loadConfigurePref(context, appWidgetId,
                WeatherPreferences.CONFIGURE_CITYNAME_PREF_PREFIX_KEY);
        return cityname;
    }

    /**
     * Writes the city name for this widget. Null leaves the old value in place.
     */
    public static void setCityNameToPrefrence(Context context, int appWidgetId, String cityname) {
        if (cityname != null) {
            WeatherPreferences.saveConfigurePref(context, appWidgetId, cityname,
                    WeatherPreferences.CONFIGURE_CITYNAME_PREF_PREFIX_KEY);
        }
    }

    /**
     * Reads the stored country code string for this widget, unconverted.
     */
    public static String getCountryCodeFromPrefrence(Context context, int appWidgetId) {
        String countryCode = WeatherPreferences.loadConfigurePref(context, appWidgetId,
                WeatherPreferences.CONFIGURE_COUNTRYCODE_PREFIX_KEY);
        return countryCode;
    }

    /**
     * Writes the country code for this widget. Null is skipped, as in the other string setters.
     */
    public static void setCountryCodeToPrefrence(Context context, int appWidgetId, String countryCode) {
        if (countryCode != null) {
            WeatherPreferences.saveConfigurePref(context, appWidgetId, countryCode,
                    WeatherPreferences.CONFIGURE_COUNTRYCODE_PREFIX_KEY);
        }
    }

    /**
     * The flag is stored as text, and only the exact, case-sensitive string "true" counts. A
     * missing value, "TRUE" or anything else reads as false.
     */
    public static boolean getUsegpsFromPrefrence(Context context, int appWidgetId) {
        boolean usegps = false;
        String strUseGps = WeatherPreferences.loadConfigurePref(context, appWidgetId,
                WeatherPreferences.CONFIGURE_USEGPS_PREFIX_KEY);
        if (strUseGps != null && strUseGps.equals("true")) {
            usegps = true;
        }
        return usegps;
    }

    /**
     * Always writes the literal "true" or "false", which is the form the getter above compares
     * against.
     */
    public static void setUsegpsToPrefrence(Context context, int appWidgetId, boolean usegps) {
        if (usegps) {
            WeatherPreferences.saveConfigurePref(context, appWidgetId, "true",
                    WeatherPreferences.CONFIGURE_USEGPS_PREFIX_KEY);
        } else {
            WeatherPreferences.saveConfigurePref(context, appWidgetId, "false",
                    WeatherPreferences.CONFIGURE_USEGPS_PREFIX_KEY);
        }
    }

    /**
     * Same string-to-boolean rule as the GPS flag: only the stored text "true" gives true.
     * syncWeatherInfoFromClockDB sets this flag to false after it copies forecast data.
     */
    public static boolean getShowErrorIconFromPrefrence(Context context, int appWidgetId) {
        boolean show = false;
        String strUseGps = WeatherPreferences.loadConfigurePref(context, appWidgetId,
                WeatherPreferences.CONFIGURE_SHOW_ERROR_ICON_PREFIX_KEY);
        if (strUseGps != null && strUseGps.equals("true")) {
            show = true;
        }
        return show;
    }

    /**
     * Stores the error-icon flag as "true" or "false" text for this widget.
     */
    public static void setShowErrorIconToPrefrence(Context context, int appWidgetId, boolean show) {
        if (show) {
            WeatherPreferences.saveConfigurePref(context, appWidgetId, "true",
                    WeatherPreferences.CONFIGURE_SHOW_ERROR_ICON_PREFIX_KEY);
        } else {
            WeatherPreferences.saveConfigurePref(context, appWidgetId, "false",
                    WeatherPreferences.CONFIGURE_SHOW_ERROR_ICON_PREFIX_KEY);
        }
    }

    /**
     * Only the stored text "true" enables refresh when the screen turns on. Any other value or a
     * missing value gives false.
     */
    public static boolean getScreenOnRefreshIconFromPrefrence(Context context, int appWidgetId) {
        boolean use = false;
        String strUse = WeatherPreferences.loadConfigurePref(context, appWidgetId,
                WeatherPreferences.CONFIGURE_REFRESH_SCREEN_ON_PREFIX_KEY);
        if (strUse != null && strUse.equals("true")) {
            use = true;
        }
        return use;
    }

    /**
     * Stores the screen-on refresh flag as "true" or "false" text for this widget.
     */
    public static void setScreenOnRefreshToPrefrence(Context context, int appWidgetId, boolean use) {
        if (use) {
            WeatherPreferences.saveConfigurePref(context, appWidgetId, "true",
                    WeatherPreferences.CONFIGURE_REFRESH_SCREEN_ON_PREFIX_KEY);
        } else {
            WeatherPreferences.saveConfigurePref(context, appWidgetId, "false",
                    WeatherPreferences.CONFIGURE_REFRESH_SCREEN_ON_PREFIX_KEY);
        }
    }

    /**
     * Cancels the notification whose ID is stored under notification_id, or ID -1 when none is
     * stored. The manager is fetched twice, and the cancel is skipped when it is null.
     */
    public static void clearNotification(Context context) {
      int notificationId = WeatherSettingsPreference.getInstance().getPreferenceInt(context,"notification_id",-1);
      if (WeatherAppWidgetProvider.getNotificationManager(context) != null)
          WeatherAppWidgetProvider.getNotificationManager(context).cancel(notificationId);
    }

    /**
     * Returns true only when the device is offline, the SCREEN_STATE preference (default true) is
     * on, and actionType matches an accepted action. In that case it posts a notification that
     * opens Wi-Fi settings. When online it returns false and touches nothing.
     */
    public static boolean showNonetworkDialog(Context ctx) {
        boolean showDialog = false;
        if(isConnectInternet(ctx) == false){
            WeatherSettingsPreference wsp= WeatherSettingsPreference.getInstance();
            Boolean screen_state = wsp.getPreferenceBoolean(ctx, "SCREEN_STATE", true);
            if(screen_state == false){
                return showDialog;
            }
            // The two refresh actions match only with the widget ID appended. For example, with
            // actionWidgetId 5 the action must equal REFRESH_ACTION followed by "5". Any action
            // not in this list posts nothing and still returns false.
            if(WeatherAppWidgetProvider.actionType != null &&
                    (WeatherAppWidgetProvider.actionType.equals(Intent.ACTION_TIME_CHANGED) ||
                      WeatherAppWidgetProvider.actionType.equals(Intent.ACTION_TIMEZONE_CHANGED) ||
                       WeatherAppWidgetProvider.actionType.equals(WeatherAppWidgetProvider.REFRESH_ACTION+WeatherAppWidgetProvider.actionWidgetId) ||
                       WeatherAppWidgetProvider.actionType.equals(WeatherAppWidgetProvider.REFRESH_ACTION_DEFAULT+WeatherAppWidgetProvider.actionWidgetId) ||
                      WeatherAppWidgetProvider.actionType.equals(Intent.ACTION_CONFIGURATION_CHANGED) )) {
                String contentText = ctx.getResources().getString(R.string.weather_no_network_connection_message);
                String title = ctx.getResources().getString(R.string.weather_no_network_connection_title);
                String actionStr = Settings.ACTION_WIFI_SETTINGS;
                Intent resultIntent = new Intent(actionStr);
                // Request code 0 is also used by showNoServiceDialog. PendingIntents are told
                // apart by intent action, so the Wi-Fi and location-settings intents stay
                // distinct, and FLAG_UPDATE_CURRENT reuses a matching one.
                PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder nb = new NotificationCompat.Builder(ctx);

                // BigTextStyle lets the message expand beyond one line when the notification is
                // opened.
                nb.setSmallIcon(R.drawable.ic_update_error)
                  .setContentText(contentText)
                  .setStyle(new NotificationCompat.BigTextStyle()
                  .bigText(contentText))
                  .setContentTitle(title)
                  .setContentIntent(pendingIntent);

                Notification noti;
                noti = nb.build();

                // Unlike showNoServiceDialog, there is no fallback here when no ID is stored: the
                // stored value, or -1, is used as it is.
                int notificationId = wsp.getPreferenceInt(ctx,"notification_id",-1);
                WeatherAppWidgetProvider.getNotificationManager(ctx).notify(notificationId, noti);

                // Clearing the action means a repeat call for the same event returns without
                // posting until actionType is set again.
                WeatherAppWidgetProvider.actionType = null;

            showDialog = true;
            }
        }
        return showDialog;
    }


    /**
     * Returns true only after posting. The checks run in order: error kind and the GPS setting,
     * then the SCREEN_STATE preference, then actionType. Any check that fails returns false early,
     * and in that case actionType is left unchanged.
     */
    public static boolean showNoServiceDialog(Context context, int appWidgetId, int errorcode) {
        boolean showDialog = false;
        String contentText;
        String title;
        String actionStr="";
        // LOCATION_ERROR produces a notification only when this widget uses GPS and the network
        // location provider is off. In that case it opens location settings. Any other code gives
        // the "service not available" text with an empty action string.
        if (errorcode == WeatherWidgetDialog.LOCATION_ERROR) {
            boolean usegps = getUsegpsFromPrefrence(context, appWidgetId);
            if (usegps) {
                if(isLocationProviderEnabled(context) == false){
                    contentText = context.getResources().getString(R.string.weather_no_location_provider_message);
                    title = context.getResources().getString(R.string.weather_no_location_provider_title);
                    actionStr = Settings.ACTION_LOCATION_SOURCE_SETTINGS;
                } else {
                    return showDialog;
                }
            } else {
                return showDialog;
            }
        } else {
            contentText = context.getResources().getString(R.string.weather_service_is_not_available_message);
            title = context.getResources().getString(R.string.weather_service_is_not_available_title);
        }
        // This is the same screen-state gate as in showNonetworkDialog. It is checked only after
        // the message has been chosen.
        WeatherSettingsPreference wsp= WeatherSettingsPreference.getInstance();
        Boolean screen_state = wsp.getPreferenceBoolean(context, "SCREEN_STATE", true);
        if(screen_state == false){
            return showDialog;
        }
        // A null actionType or an action outside the accepted five ends here without a
        // notification, so the service error is not shown for other triggers.
        if(WeatherAppWidgetProvider.actionType == null){
            return showDialog;
        } else {
            if(!(WeatherAppWidgetProvider.actionType.equals(Intent.ACTION_TIME_CHANGED) ||
                  WeatherAppWidgetProvider.actionType.equals(Intent.ACTION_TIMEZONE_CHANGED) ||
                   WeatherAppWidgetProvider.actionType.equals(WeatherAppWidgetProvider.REFRESH_ACTION+WeatherAppWidgetProvider.actionWidgetId) ||
                   WeatherAppWidgetProvider.actionType.equals(WeatherAppWidgetProvider.REFRESH_ACTION_DEFAULT+WeatherAppWidgetProvider.actionWidgetId) ||
                  WeatherAppWidgetProvider.actionType.equals(Intent.ACTION_CONFIGURATION_CHANGED))){
                return showDialog;
            }
        }

        // For errors other than LOCATION_ERROR, actionStr is still the empty string, so this
        // intent carries an empty action rather than a settings screen.
        Intent resultIntent = new Intent(actionStr);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder nb = new NotificationCompat.Builder(context);
        nb.setSmallIcon(R.drawable.ic_update_error)
          .setContentText(contentText)
          .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText))
          .setContentTitle(title)
          .setContentIntent(pendingIntent);

        Notification noti;
        noti = nb.build();

        int notificationId = wsp.getPreferenceInt(context,"notification_id",-1);
        // When no notification ID is stored, 14 is used instead of -1.
        if(notificationId == -1) {
            notificationId = 14;
        }
        WeatherAppWidgetProvider.getNotificationManager(context).notify(notificationId,noti);

        WeatherAppWidgetProvider.actionType = null;

        showDialog = true;
        return showDialog;
    }

    /**
     * @return Does location provider enabled.
     */
    public static boolean isLocationProviderEnabled(Context context) {
        // Only the network provider is checked. A device with only GPS enabled therefore counts as
        // disabled, which makes showNoServiceDialog post the location-settings notification.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }


    /**
     * @return connected internet.
     */
    public static boolean isConnectInternet(Context context) {
        // No active network gives false. Otherwise the result is isAvailable, which reports
        // availability rather than an established connection.
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        if(networkInfo != null)    {
            return networkInfo.isAvailable();
        }
        return false;
    }

    /**
     * Returns true only when the clock package is installed with versionCode at least
     * CLOCK_PACKAGE_VERSION_CODE: 36 or 37 gives true, 35 gives false. GET_RECEIVERS asks for
     * receiver details, but only versionCode is read.
     */
    public static boolean isInstallRightClockPackage(Context context) {
        boolean hasRightVersion = false;
        PackageManager packageManager = context.getPackageManager();
        try {
            // An uninstalled package throws NameNotFoundException, which is caught below and
            // turned into false after printing the stack trace.
            PackageInfo packageInfo = packageManager.getPackageInfo(CLOCK_PACKAGE_NAME, PackageManager.GET_RECEIVERS);

            // need specify clock version
            if (CLOCK_PACKAGE_VERSION_CODE <= packageInfo.versionCode) {
                hasRightVersion = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return hasRightVersion;
    }

    /**
     * Counts every row of the recent-city provider. Any exception, including a
     * NullPointerException from a null cursor, is logged and reported as empty (true).
     */
    public static boolean isRecentEmpty(Context context) {
        boolean isEmpty = true;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(WeatherCityListRecentProvider.CONTENT_URI, null, null, null, null);
            if (cursor.getCount() > 0) {
                isEmpty = false;
            } else {
                isEmpty = true;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            WeatherLog.record("WeatherUtil::isRecentEmpty", "[Exception] " + e.toString());
            isEmpty = true;
        }
        return isEmpty;
    }

    /**
     * Guard against overlapping syncs. It is set when a sync starts and cleared in the finally
     * block, so a call made before the running one finishes returns at once without syncing.
     */
    private static boolean checkRecentCity = false;
    // get recent city list from clock, if clock has some cities,
    // add them to weather local sql db
    public static void syncRecentCityListFromClockDB(Context context) {
        //check if have sync action at the same time
        if(checkRecentCity == false)
            checkRecentCity = true;
        else
            return;
        ContentResolver contentResolver = context.getContentResolver();

        Log.v("MyTag","sync before request clock");
        try{

            // get recent list from clock
            Cursor cursor = contentResolver.query(WeatherCityListRecentProvider.CLOCK_CONTENT_URI, null, null, null, null);
            // A null cursor is only logged. The guard is still cleared in finally, so a later call
            // can try again.
            if (cursor == null) {
                Log.v("MyTag","syncRecentCityListFromClockDB cursor==null");
            }else{
                if (cursor.getCount() > 0) {
                    Log.v("MyTag","syncRecentCityListFromClockDB cursor count=" + cursor.getCount());
                    // The helper's database is opened only when the clock returned rows, so an
                    // empty result leaves it untouched.
                    WeatherDBHepler db =WeatherDBHepler.getInstance(context);
                    db.openDataBase();
                    SQLiteDatabase cityListDB = db.getWritableDatabase();
                    // Rows are read by position and inserted one by one without a transaction. If
                    // one fails, the exception is caught below and the rows already inserted stay.
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);

                        int columnIndex = cursor.getColumnIndex("cityid");
                        String syncCityId = cursor.getString(columnIndex);

                        columnIndex = cursor.getColumnIndex("cityname");
                        String syncCityName = cursor.getString(columnIndex);

                        columnIndex = cursor.getColumnIndex("countrycode");
                        String syncCountryCode = cursor.getString(columnIndex);

                        ContentValues values = new ContentValues();
                        values.put("cityid", syncCityId);
                        values.put("cityname", syncCityName);
                        values.put("countrycode", syncCountryCode);
                        // SQLiteDatabase.insert returns -1 instead of throwing when a row breaks a
                        // table constraint. Whether a city already present is skipped or added
                        // again therefore depends on the table definition, and this loop does not
                        // check.
                        cityListDB.insert(WeatherUtil.TABLE_NAME, null, values);
                    }
                    if(cityListDB!= null)
                        cityListDB.close();
                    db.close();
                }
    				// The cursor is closed whether or not it had rows, but only on this non-null
    				// path.
    				cursor.close();
            }
        }
        catch (Exception e){
            e.printStackTrace();
            WeatherLog.record("WeatherUtil::syncRecentCityListFromClockDB", "[Exception] " + e.toString());
        }
        finally {
            checkRecentCity = false;
        }
    }


    // get weather info from others clock's weather database
	public static void syncWeatherInfoFromClockDB(Context context, String cityId, int appWidgetId) {
		// Copies the clock's forecast row for cityId into this app's forecast provider. It takes
		// the first matching row, builds the values from the public String constants of
		// WeatherForecastProvider.Columns used as column names, inserts them, and then turns off
		// the widget's error icon. No match means nothing is inserted and the flag is unchanged.
		VMwareLog("syncWeatherInfoFromClockDB", "cityId:" + cityId);
		ContentResolver contentResolver = context.getContentResolver();
		try {
    			Cursor cursor = contentResolver.query(WeatherForecastProvider.CLOCK_CONTENT_URI,
    					null, "cityid" + "=?", new String[]{cityId}, null);

			if (cursor != null) {
		            if (cursor.getCount() > 0) {
		            	cursor.moveToFirst();
		            	ContentValues values = new ContentValues();
		                // getFields returns only public fields. Each String-typed one holds a
		                // column name. Because the fields are read with get(cls) and the argument
		                // is ignored for static fields, the constants must be static.
		                Class<?> cls = WeatherForecastProvider.Columns.class;
		                Field[] fields = cls.getFields();
		                for (int i = 0; i < fields.length; ++i) {
		                    try {
		                        String classType = fields[i].getGenericType().toString();
		                        // Fields whose declared type is not exactly String are skipped, so
		                        // non-text constants in Columns never become columns.
		                        if (classType.equals("class java.lang.String")) {
		                            String field = fields[i].get(cls).toString();
		                            int columnIndex = cursor.getColumnIndex(field);
									// The clock's stored update time is not copied. It is replaced
									// with the current time, formatted as time only and
									// upper-cased, so "3:45 pm" becomes "3:45 PM" in locales that
									// use that form.
									if(field.equals("updatetime")){
										String updateTime = DateUtils.formatDateTime(context,
												System.currentTimeMillis(), flagsTime);
										updateTime = updateTime.toUpperCase();
										values.put("updatetime",updateTime);
	    	            			} else if (field.equals("realfeel")) {
									// old db of clock may have no real feel
	    	            				if (columnIndex == -1) {
	    	            					VMwareLog("syncWeatherInfoFromClockDB", "no real feel column");
	    	            				} else {
	    	            					// A null real-feel value is left out of the insert
	    	            					// rather than stored as null.
	    	            					if (cursor.getString(columnIndex) != null)
	    	            						values.put(field, cursor.getString(columnIndex));
	    	            				}
		                            } else if (!field.equals("_id") && cursor.getString(columnIndex) != null) {
                                // _id is skipped so the insert does not reuse the clock's row ID.
                                // Other columns are copied only when non-null, so null values are
                                // simply absent from the new row.
                                values.put(field, cursor.getString(columnIndex));
                            }
                            // This log is not gated by VMWARE_DEBUG, so it always writes the rain
                            // amount to the error log.
                            if(field.equals("rainamount")){
                                Log.e("WeatherDebug", "rainamount--->"+cursor.getString(columnIndex));
                            }
		                        }
		                    } catch (IllegalArgumentException e) {
		                        // A reflection error on one field is printed, and the loop goes on
		                        // with the next field, so the rest of the row is still copied.
		                        e.printStackTrace();
		                    } catch (IllegalAccessException e) {
		                        e.printStackTrace();
		                    }
		                }
                      // Runs once per call, after all fields are collected. The error icon is
                      // cleared on this path only, not when no row matched.
                      contentResolver.insert(WeatherForecastProvider.CONTENT_URI, values);
                      WeatherUtil.setShowErrorIconToPrefrence(context, appWidgetId, false);
		            }
    					// The cursor is closed here only when it is non-null. An exception thrown
    					// earlier skips this line and is silently swallowed by the outer catch.
    					cursor.close();
		       }
		} catch(Exception e) {
		    // errors are ignored
		}
    }

    /**
     * Compares Locale.getDefault().toString() exactly against the listed locale strings, so
     * "fr_FR" gives 3. "fr" alone, "fr_BE", a locale whose text includes a script part after "_#",
     * or any unlisted locale falls back to 1. 16 is never returned.
     */
    public static int getSysLanguageId(){
        int languageCode = 1;
        String localString = Locale.getDefault().toString();
        if (localString.equals("en_US")) {
            languageCode = 1;
        } else if (localString.equals("es_ES")) {
            languageCode = 2;
        } else if (localString.equals("fr_FR")) {
            languageCode = 3;
        } else if (localString.equals("da_DK")) {
            languageCode = 4;
        } else if (localString.equals("pt_PT")) {
            languageCode = 5;
        } else if (localString.equals("nl_NL")) {
            languageCode = 6;
        } else if (localString.equals("nb_NO")) {
            languageCode = 7;
        } else if (localString.equals("it_IT")) {
            languageCode = 8;
        } else if (localString.equals("de_DE")) {
            languageCode = 9;
        } else if (localString.equals("sv_SE")) {
            languageCode = 10;
        } else if (localString.equals("sv_FI")) {
            languageCode = 11;
        } else if (localString.equals("zh_HK")) {
            languageCode = 12;
        } else if (localString.equals("zh_CN")) {
            languageCode = 13;
        } else if (localString.equals("zh_TW")) {
            languageCode = 14;
        } else if (localString.equals("es_AR")) {
            languageCode = 15;
        } else if (localString.equals("sk_SK")) {
            languageCode = 17;
        } else if (localString.equals("ro_RO")) {
            languageCode = 18;
        } else if (localString.equals("cs_CZ")) {
            languageCode = 19;
        } else if (localString.equals("hu_HU")) {
            languageCode = 20;
        } else if (localString.equals("pl_PL")) {
            languageCode = 21;
        } else if (localString.equals("ca_ES")) {
            languageCode = 22;
        } else if (localString.equals("pt_BR")) {
            languageCode = 23;
        } else if (localString.equals("hi_IN")) {
            languageCode = 24;
        } else if (localString.equals("ru_RU")) {
            languageCode = 25;
        } else if (localString.equals("ar_AE")) {
            languageCode = 26;
        } else if (localString.equals("el_GR")) {
            languageCode = 27;
        } else if (localString.equals("en_GB")) {
            languageCode = 28;
        } else if (localString.equals("ja_JP")) {
            languageCode = 29;
        } else if (localString.equals("ko_KR")) {
            languageCode = 30;
        } else if (localString.equals("tr_TR")) {
            languageCode = 31;
        } else if (localString.equals("fr_CA")) {
            languageCode = 32;
        } else if (localString.equals("iw_IL")) {
            languageCode = 33;
        } else if (localString.equals("sl_SI")) {
            languageCode = 34;
        }
        return languageCode;
    }

    /**
     * Picks the language path of the weather site's world-weather page from getSysLanguageId. 12
     * and 14 share one path, and IDs 16, 17, 24, 28, 33 and any other value fall back to the
     * English page, the same one ID 1 gets.
     */
    public static String getAccuLogoLink() {
        String strLink = null;
        int sysLanguageId = getSysLanguageId();
        if (sysLanguageId == 1) {
            strLink = "http://www.accuweather.com/en/world-weather";
        } else if (sysLanguageId == 2) {
            strLink = "http://www.accuweather.com/es/world-weather";
        } else if (sysLanguageId == 3) {
            strLink = "http://www.accuweather.com/fr/world-weather";
        } else if (sysLanguageId == 4) {
            strLink = "http://www.accuweather.com/da/world-weather";
        } else if (sysLanguageId == 5) {
            strLink = "http://www.accuweather.com/pt/world-weather";
        } else if (sysLanguageId == 6) {
            strLink = "http://www.accuweather.com/nl/world-weather";
        } else if (sysLanguageId == 7) {
            strLink = "http://www.accuweather.com/no/world-weather";
        } else if (sysLanguageId == 8) {
            strLink = "http://www.accuweather.com/it/world-weather";
        } else if (sysLanguageId == 9) {
            strLink = "http://www.accuweather.com/de/world-weather";
        } else if (sysLanguageId == 10) {
            strLink = "http://www.accuweather.com/sv/world-weather";
        } else if (sysLanguageId == 11) {
            strLink = "http://www.accuweather.com/fi/world-weather";
        } else if ((sysLanguageId == 12)
                || (sysLanguageId == 14)) {
            strLink = "http://www.accuweather.com/zh-tw/world-weather";
        } else if (sysLanguageId == 13) {
            strLink = "http://www.accuweather.com/zh-cn/world-weather";
        } else if (sysLanguageId == 15) {
            strLink = "http://www.accuweather.com/ar/world-weather";
        } else if (sysLanguageId == 18) {
            strLink = "http://www.accuweather.com/ro/world-weather";
        } else if (sysLanguageId == 19) {
            strLink = "http://www.accuweather.com/cs/world-weather";
        } else if (sysLanguageId == 20) {
            strLink = "http://www.accuweather.com/hu/world-weather";
        } else if (sysLanguageId == 21) {
            strLink = "http://www.accuweather.com/pl/world-weather";
        } else if (sysLanguageId == 22) {
            strLink = "http://www.accuweather.com/es/world-weather";
        } else if (sysLanguageId == 23) {
            strLink = "http://www.accuweather.com/pt-br/world-weather";
        } else if (sysLanguageId == 25) {
            strLink = "http://www.accuweather.com/ru/world-weather";
        } else if (sysLanguageId == 26) {
            strLink = "http://www.accuweather.com/ar/world-weather";
        } else if (sysLanguageId == 27) {
            strLink = "http://www.accuweather.com/el/world-weather";
        } else if (sysLanguageId == 29) {
            strLink = "http://www.accuweather.com/ja/world-weather";
        } else if (sysLanguageId == 30) {
            strLink = "http://www.accuweather.com/ko/world-weather";
        } else if (sysLanguageId == 31) {
            strLink = "http://www.accuweather.com/tr/world-weather";
        } else if (sysLanguageId == 32) {
            strLink = "http://www.accuweather.com/ca/world-weather";
        } else if (sysLanguageId == 34) {
            strLink = "http://www.accuweather.com/si/world-weather";
        } else {
            strLink = "http://www.accuweather.com/en/world-weather";
        }
        return strLink;
    }


    /**
     * Maps localized weekday names to English names. It is built on the first getWeekDay call and
     * kept afterwards. It is public and mutable, so entries added elsewhere affect every later
     * lookup.
     */
    public static HashMap<String, String> localWeekDay = null;
    /**
     * Lookup is exact and case-sensitive. For example "Lunes" and "lunes" are separate keys that
     * both give "Monday", while "LUNES", an unlisted name or null returns null. English names map
     * to themselves, so English input passes through unchanged.
     */
    public static String getWeekDay(String webData) {
        if (localWeekDay == null) {
            // A key put twice keeps only its last value. Names that differ only in case, such as
            // "Mandag" and "mandag", stay separate entries.
            localWeekDay = new HashMap<String, String>();
    		// English
    		localWeekDay.put("Monday", "Monday");
    		localWeekDay.put("Tuesday", "Tuesday");
    		localWeekDay.put("Wednesday", "Wednesday");
    		localWeekDay.put("Thursday", "Thursday");
    		localWeekDay.put("Friday", "Friday");
    		localWeekDay.put("Saturday", "Saturday");
    		localWeekDay.put("Sunday", "Sunday");

    		// Spanish
    		localWeekDay.put("Lunes", "Monday");
    		localWeekDay.put("Martes", "Tuesday");
    		localWeekDay.put("Miércoles", "Wednesday");
    		localWeekDay.put("Jueves", "Thursday");
    		localWeekDay.put("Viernes", "Friday");
    		localWeekDay.put("Sábado", "Saturday");
    		localWeekDay.put("Domingo", "Sunday");

    		// French
    		localWeekDay.put("Lundi", "Monday");
    		localWeekDay.put("Mardi", "Tuesday");
    		localWeekDay.put("Mercredi", "Wednesday");
    		localWeekDay.put("Jeudi", "Thursday");
    		localWeekDay.put("Vendredi", "Friday");
    		localWeekDay.put("Samedi", "Saturday");
    		localWeekDay.put("Dimanche", "Sunday");

    		// Danish
    		localWeekDay.put("Mandag", "Monday");
    		localWeekDay.put("Tirsdag", "Tuesday");
    		localWeekDay.put("Onsdag", "Wednesday");
    		localWeekDay.put("Torsdag", "Thursday");
    		localWeekDay.put("Fredag", "Friday");
    		localWeekDay.put("L\u00f8rdag", "Saturday");
    		localWeekDay.put("S\u00f8ndag", "Sunday");

    		// Portuguese
    		localWeekDay.put("Segunda", "Monday");
    		localWeekDay.put("Terça", "Tuesday");
    		localWeekDay.put("Quarta", "Wednesday");
    		localWeekDay.put("Quinta", "Thursday");
    		localWeekDay.put("Sexta", "Friday");

    		// Dutch (Netherlands)
    		localWeekDay.put("maandag", "Monday");
    		localWeekDay.put("dinsdag", "Tuesday");
    		localWeekDay.put("woensdag", "Wednesday");
    		localWeekDay.put("donderdag", "Thursday");
    		localWeekDay.put("vrijdag", "Friday");
    		localWeekDay.put("zaterdag", "Saturday");
    		localWeekDay.put("zondag", "Sunday");

    		// Norwegian
    		localWeekDay.put("mandag", "Monday");
    		localWeekDay.put("tirsdag", "Tuesday");
    		localWeekDay.put("onsdag", "Wednesday");
    		localWeekDay.put("torsdag", "Thursday");
    		localWeekDay.put("fredag", "Friday");
    		localWeekDay.put("lørdag", "Saturday");
    		localWeekDay.put("søndag", "Sunday");

    		// Italian
    		localWeekDay.put("Lunedì", "Monday");
    		localWeekDay.put("Martedì", "Tuesday");
    		localWeekDay.put("Mercoledì", "Wednesday");
    		localWeekDay.put("Giovedì", "Thursday");
    		localWeekDay.put("Venerdì", "Friday");
    		localWeekDay.put("Sabato", "Saturday");
    		localWeekDay.put("Domenica", "Sunday");

    		// German
    		localWeekDay.put("Montag", "Monday");
    		localWeekDay.put("Dienstag", "Tuesday");
    		localWeekDay.put("Mittwoch", "Wednesday");
    		localWeekDay.put("Donnerstag", "Thursday");
    		localWeekDay.put("Freitag", "Friday");
    		localWeekDay.put("Samstag", "Saturday");
    		localWeekDay.put("Sonntag", "Sunday");

    		// Swedish
    		localWeekDay.put("Måndag", "Monday");
    		localWeekDay.put("Tisdag", "Tuesday");
    		localWeekDay.put("Lördag", "Saturday");
    		localWeekDay.put("Söndag", "Sunday");

    		// Finnish
    		localWeekDay.put("maanantaina", "Monday");
    		localWeekDay.put("tiistai", "Tuesday");
    		localWeekDay.put("keskiviikko", "Wednesday");
    		localWeekDay.put("torstai", "Thursday");
    		localWeekDay.put("perjantai", "Friday");
    		localWeekDay.put("lauantai", "Saturday");
    		localWeekDay.put("sunnuntai", "Sunday");

    		// Chinese Traditional
    		localWeekDay.put("週一", "Monday");
    		localWeekDay.put("週二", "Tuesday");
    		localWeekDay.put("週三", "Wednesday");
    		localWeekDay.put("週四", "Thursday");
    		localWeekDay.put("週五", "Friday");
    		localWeekDay.put("\u9031\uf9d1", "Saturday");
    		localWeekDay.put("週日", "Sunday");

    		// Chinese Simplified
    		localWeekDay.put("星期一", "Monday");
    		localWeekDay.put("星期二", "Tuesday");
    		localWeekDay.put("星期三", "Wednesday");
    		localWeekDay.put("星期四", "Thursday");
    		localWeekDay.put("星期五", "Friday");
    		localWeekDay.put("\u661f\u671f\uf9d1", "Saturday");
    		localWeekDay.put("星期日", "Sunday");

    		localWeekDay.put("\u9031\u516d", "Saturday");
    		localWeekDay.put("\u661f\u671f\u516d", "Saturday");
    		// Argentina
    		localWeekDay.put("lunes", "Monday");
    		localWeekDay.put("martes", "Tuesday");
    		localWeekDay.put("miércoles", "Wednesday");
    		localWeekDay.put("jueves", "Thursday");
    		localWeekDay.put("viernes", "Friday");
    		localWeekDay.put("sábado", "Saturday");
    		localWeekDay.put("domingo", "Sunday");

    		// Slovakia
    		localWeekDay.put("pondelok", "Monday");
    		localWeekDay.put("utorok", "Tuesday");
    		localWeekDay.put("streda", "Wednesday");
    		localWeekDay.put("štvrtok", "Thursday");
    		localWeekDay.put("piatok", "Friday");
    		localWeekDay.put("sobota", "Saturday");
    		localWeekDay.put("nedeľa", "Sunday");

    		// Romania
    		localWeekDay.put("Luni", "Monday");
    		localWeekDay.put("Mar\u0163i", "Tuesday");
    		localWeekDay.put("Miercuri", "Wednesday");
    		localWeekDay.put("Joi", "Thursday");
    		localWeekDay.put("Vineri", "Friday");
    		localWeekDay.put("Sâmbătă", "Saturday");
    		localWeekDay.put("Duminică", "Sunday");

    		// Czech
    		localWeekDay.put("Pondělí", "Monday");
    		localWeekDay.put("Úterý", "Tuesday");
    		localWeekDay.put("Středa", "Wednesday");
    		localWeekDay.put("Čtvrtek", "Thursday");
    		localWeekDay.put("Pátek", "Friday");
    		localWeekDay.put("Sobota", "Saturday");
    		localWeekDay.put("Neděle", "Sunday");

    		// Hungary
    		localWeekDay.put("hétfő", "Monday");
    		localWeekDay.put("kedd", "Tuesday");
    		localWeekDay.put("szerda", "Wednesday");
    		localWeekDay.put("csütörtök", "Thursday");
    		localWeekDay.put("péntek", "Friday");
    		localWeekDay.put("szombat", "Saturday");
    		localWeekDay.put("vasárnap", "Sunday");

    		// Poland
    		localWeekDay.put("poniedziałek", "Monday");
    		localWeekDay.put("wtorek", "Tuesday");
    		localWeekDay.put("środa", "Wednesday");
    		localWeekDay.put("czwartek", "Thursday");
    		localWeekDay.put("piątek", "Friday");
    		localWeekDay.put("niedziela", "Sunday");

    		// Catalan
    		localWeekDay.put("Dilluns", "Monday");
    		localWeekDay.put("Dimarts", "Tuesday");
    		localWeekDay.put("Dimecres", "Wednesday");
    		localWeekDay.put("Dijous", "Thursday");
    		localWeekDay.put("Divendres", "Friday");
    		localWeekDay.put("Dissabte", "Saturday");
    		localWeekDay.put("Diumenge", "Sunday");

    		// Brazil
    		localWeekDay.put("Segunda-feira", "Monday");
    		localWeekDay.put("Terça-feira", "Tuesday");
    		localWeekDay.put("Quarta-feira", "Wednesday");
    		localWeekDay.put("Quinta-feira", "Thursday");
    		localWeekDay.put("Sexta-feira", "Friday");

    		// India
    		localWeekDay.put("सोमवार", "Monday");
    		localWeekDay.put("मंगलवार", "Tuesday");
    		localWeekDay.put("बुधवार", "Wednesday");
    		localWeekDay.put("गुरुवार", "Thursday");
    		localWeekDay.put("शुक्रवार", "Friday");
    		localWeekDay.put("शनिवार", "Saturday");
    		localWeekDay.put("रविवार", "Sunday");

    		// Russia
    		localWeekDay.put("Понедельник", "Monday");
    		localWeekDay.put("Вторник", "Tuesday");
    		localWeekDay.put("Среда", "Wednesday");
    		localWeekDay.put("Четверг", "Thursday");
    		localWeekDay.put("Пятница", "Friday");
    		localWeekDay.put("Суббота", "Saturday");
    		localWeekDay.put("Воскресенье", "Sunday");

    		// Arab
    		localWeekDay.put("الاثنين", "Monday");
    		localWeekDay.put("الثلاثاء", "Tuesday");
    		localWeekDay.put("الأربعاء", "Wednesday");
    		localWeekDay.put("الخميس", "Thursday");
    		localWeekDay.put("الجمعة", "Friday");
    		localWeekDay.put("السبت", "Saturday");
    		localWeekDay.put("الأحد", "Sunday");

    		// Greek
    		localWeekDay.put("Δευτέρα", "Monday");
    		localWeekDay.put("Τρίτη", "Tuesday");
    		localWeekDay.put("Τετάρτη", "Wednesday");
    		localWeekDay.put("Πέμπτη", "Thursday");
    		localWeekDay.put("Παρασκευή", "Friday");
    		localWeekDay.put("Σάββατο", "Saturday");
    		localWeekDay.put("Κυριακή", "Sunday");

    		// Japanese
    		localWeekDay.put("月曜日", "Monday");
    		localWeekDay.put("火曜日", "Tuesday");
    		localWeekDay.put("水曜日", "Wednesday");
    		localWeekDay.put("木曜日", "Thursday");
    		localWeekDay.put("金曜日", "Friday");
    		localWeekDay.put("土曜日", "Saturday");
    		localWeekDay.put("日曜日", "Sunday");

    		// Korean
    		localWeekDay.put("월요일", "Monday");
    		localWeekDay.put("화요일", "Tuesday");
    		localWeekDay.put("수요일", "Wednesday");
    		localWeekDay.put("목요일", "Thursday");
    		localWeekDay.put("금요일", "Friday");
    		localWeekDay.put("토요일", "Saturday");
    		localWeekDay.put("일요일", "Sunday");

    		// Turkey
    		localWeekDay.put("Pazartesi", "Monday");
    		localWeekDay.put("Salı", "Tuesday");
    		localWeekDay.put("Çarşamba", "Wednesday");
    		localWeekDay.put("Perşembe", "Thursday");
    		localWeekDay.put("Cuma", "Friday");
    		localWeekDay.put("Cumartesi", "Saturday");
    		localWeekDay.put("Pazar", "Sunday");

    		// Hebrew
    		localWeekDay.put("יום שני", "Monday");
    		localWeekDay.put("יום שלישי", "Tuesday");
    		localWeekDay.put("יום רביעי", "Wednesday");
    		localWeekDay.put("יום חמישי", "Thursday");
    		localWeekDay.put("יום שישי", "Friday");
    		localWeekDay.put("שבת", "Saturday");
    		localWeekDay.put("יום ראשון", "Sunday");

    		// Slovenia
    		localWeekDay.put("Ponedeljek", "Monday");
    		localWeekDay.put("Torek", "Tuesday");
    		localWeekDay.put("Sreda", "Wednesday");
    		localWeekDay.put("Četrtek", "Thursday");
    		localWeekDay.put("Petek", "Friday");
    		localWeekDay.put("Nedelja", "Sunday");
        }
        return localWeekDay.get(webData);
    }

	/**
	 * Guesses the country from the default time-zone ID, not from any location fix:
	 * "America/Toronto" gives "CA", "Europe/Paris" gives "OTHERS". The United States list is
	 * checked first, so an ID present in both lists would return "US".
	 */
	public static String getLocalCountryCode() {
		String timeZoneId =  TimeZone.getDefault().getID();
		// The time-zone ID is logged only while VMWARE_DEBUG is true, because this goes through
		// VMwareLog.
		WeatherUtil.VMwareLog(TAG, "location timezone id:" + timeZoneId);
		if (inUnitedStates(timeZoneId)) {
			return "US";
		} else if (inCanada(timeZoneId)) {
			return "CA";
		} else {
			return "OTHERS";
		}
	}

	/**
	 * Case-insensitive match of the whole ID against a fixed list, so "america/chicago" matches
	 * but an ID with extra text does not. Null gives false. It is package-private, while inCanada
	 * is private.
	 */
	static boolean inUnitedStates(String id) {
		return "America/Adak".equalsIgnoreCase(id)
			|| "America/Anchorage".equalsIgnoreCase(id)
			|| "America/Atka".equalsIgnoreCase(id)
			|| "America/Boise".equalsIgnoreCase(id)
			|| "America/Chicago".equalsIgnoreCase(id)
			|| "America/Denver".equalsIgnoreCase(id)
			|| "America/Detroit".equalsIgnoreCase(id)
			|| "America/Fort_Wayne".equalsIgnoreCase(id)
			|| "America/Indiana/Indianapolis".equalsIgnoreCase(id)
			|| "America/Indiana/Knox".equalsIgnoreCase(id)
			|| "America/Indiana/Marengo".equalsIgnoreCase(id)
			|| "America/Indiana/Petersburg".equalsIgnoreCase(id)
			|| "America/Indiana/Tell_City".equalsIgnoreCase(id)
			|| "America/Indiana/Vevay".equalsIgnoreCase(id)
			|| "America/Indiana/Vincennes".equalsIgnoreCase(id)
			|| "America/Indiana/Winamac".equalsIgnoreCase(id)
			|| "America/Indianapolis".equalsIgnoreCase(id)
			|| "America/Juneau".equalsIgnoreCase(id)
			|| "America/Kentucky/Louisville".equalsIgnoreCase(id)
			|| "America/Kentucky/Monticello".equalsIgnoreCase(id)
			|| "America/Knox_IN".equalsIgnoreCase(id)
			|| "America/Los_Angeles".equalsIgnoreCase(id)
			|| "America/Louisville".equalsIgnoreCase(id)
			|| "America/Marigot".equalsIgnoreCase(id)
			|| "America/Menominee".equalsIgnoreCase(id)
			|| "America/New_York".equalsIgnoreCase(id)
			|| "America/Nome".equalsIgnoreCase(id)
			|| "America/North_Dakota/Beulah".equalsIgnoreCase(id)
			|| "America/North_Dakota/Center".equalsIgnoreCase(id)
			|| "America/North_Dakota/New_Salem".equalsIgnoreCase(id)
			|| "America/Phoenix".equalsIgnoreCase(id)
			|| "America/St_Kitts".equalsIgnoreCase(id)
			|| "America/St_Vincent".equalsIgnoreCase(id)
			|| "America/Virgin".equalsIgnoreCase(id)
			|| "America/Yakutat".equalsIgnoreCase(id)
			|| "US/Alaska".equalsIgnoreCase(id)
			|| "US/Aleutian".equalsIgnoreCase(id)
			|| "US/Arizona".equalsIgnoreCase(id)
			|| "US/Central".equalsIgnoreCase(id)
			|| "US/East-Indiana".equalsIgnoreCase(id)
			|| "US/Eastern".equalsIgnoreCase(id)
			|| "US/Hawaii".equalsIgnoreCase(id)
			|| "US/Indiana-Starke".equalsIgnoreCase(id)
			|| "US/Michigan".equalsIgnoreCase(id)
			|| "US/Mountain".equalsIgnoreCase(id)
			|| "US/Pacific".equalsIgnoreCase(id)
			|| "US/Pacific-New".equalsIgnoreCase(id)
			|| "US/Samoa".equalsIgnoreCase(id);
	}

	/**
	 * Same whole-ID, case-insensitive matching for Canadian zones, reachable only through
	 * getLocalCountryCode. Null returns false.
	 */
	private static boolean inCanada(String id) {
		return "America/Atikokan".equalsIgnoreCase(id)
			|| "America/Blanc-Sablon".equalsIgnoreCase(id)
			|| "America/Cambridge_Bay".equalsIgnoreCase(id)
			|| "America/Coral_Harbour".equalsIgnoreCase(id)
			|| "America/Dawson".equalsIgnoreCase(id)
			|| "America/Dawson_Creek".equalsIgnoreCase(id)
			|| "America/Edmonton".equalsIgnoreCase(id)
			|| "America/Glace_Bay".equalsIgnoreCase(id)
			|| "America/Inuvik".equalsIgnoreCase(id)
			|| "America/Iqaluit".equalsIgnoreCase(id)
			|| "America/Metlakatla".equalsIgnoreCase(id)
			|| "America/Miquelon".equalsIgnoreCase(id)
			|| "America/Moncton".equalsIgnoreCase(id)
			|| "America/Montreal".equalsIgnoreCase(id)
			|| "America/Nipigon".equalsIgnoreCase(id)
			|| "America/Pangnirtung".equalsIgnoreCase(id)
			|| "America/St_Johns".equalsIgnoreCase(id)
			|| "America/Swift_Current".equalsIgnoreCase(id)
			|| "America/Toronto".equalsIgnoreCase(id)
			|| "America/Vancouver".equalsIgnoreCase(id)
			|| "America/Whitehorse".equalsIgnoreCase(id)
			|| "America/Winnipeg".equalsIgnoreCase(id)
			|| "Canada/Atlantic".equalsIgnoreCase(id)
			|| "Canada/Central".equalsIgnoreCase(id)
			|| "Canada/East-Saskatchewan".equalsIgnoreCase(id)
			|| "Canada/Eastern".equalsIgnoreCase(id)
			|| "Canada/Mountain".equalsIgnoreCase(id)
			|| "Canada/Newfoundland".equalsIgnoreCase(id)
			|| "Canada/Pacific".equalsIgnoreCase(id)
			|| "Canada/Saskatchewan".equalsIgnoreCase(id)
			|| "Canada/Yukon".equalsIgnoreCase(id);
	}
}
