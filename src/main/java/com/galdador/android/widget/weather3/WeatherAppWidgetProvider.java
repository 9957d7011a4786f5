/*
 * Drives a home-screen weather widget by turning system, clock and tap broadcasts into forecast
 * refreshes, then redrawing each widget from the single forecast row stored for its city. onUpdate
 * starts the update service and calls updateAppWidget, which picks the default, weather or
 * lifestyle view from per-widget preferences. showNormalWidget and showLifestyleWidget read the
 * row through a cursor, fill a RemoteViews, wire tap targets with the jump and startRefresh
 * helpers, and pass the icon number to setTodayWeatherIconAnimation. Every tap target is a
 * broadcast back to this provider whose action is a constant with the widget id appended, and
 * onReceive matches it to flip pages, refresh or open a link. updateWeather fetches for the stored
 * city or through a location lookup, and failures come back through updateAppWidgetError. The
 * static fields booted, network_status, do_animation, actionType and actionWidgetId are shared by
 * all widgets and broadcasts in the process.
 */
package com.galdador.android.widget.weather3;

import static com.galdador.android.widget.weather3.WeatherUtil.VMwareLog;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.PendingIntent.CanceledException;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Works both as an AppWidgetProvider callback target and as a plain receiver for its own custom
 * actions. Most helpers are static, so they can run without a provider instance, as the location
 * callbacks in updateWeather do when they call updateAppWidgetError. The only instance state is
 * serviceIntent; everything else that persists lives in static fields or in preferences keyed by
 * widget id.
 */
public class WeatherAppWidgetProvider extends AppWidgetProvider {
    private static final String TAG = "WeatherAppWidgetProvider";

    public static String CLICK_ACTION = "com.galdador.android.widget.weather3.CLICK";
    /**
     * Posted for a single widget with EXTRA_APPWIDGET_ID set. Unlike the tap actions it is matched
     * without an id suffix. It triggers a fetch only while the SCREEN_STATE preference says the
     * screen is on; otherwise the fetch is postponed and the widget's alarm removed.
     */
    public static String UPDATE_WEATHER_FROM_ALARM = "com.galdador.android.widget.weather3.UPDATE_WEATHER_FROM_ALARM";
    /**
     * Exact action names expected from the clock package. An update carries the KEY_SYNC_* extras
     * and makes every matching widget copy data from the clock database and redraw; a recent-city
     * sync inserts one row into the recent city list. They are compared with equals, never with a
     * widget id suffix.
     */
    public static String UPDATE_WEATHER_FROM_CLOCK = "com.linpus.clock.WEATHER_UPDATE";
    public static String DELETE_WEATHER_FROM_CLOCK = "com.linpus.clock.WEATHER_DELETE";
    public static String RECENTCITYLIST_FROM_CLOCK = "com.linpus.clock.SYNC_RECENTCITYLIST";
    public static String UPDATE_WEATHER_TO_CLOCK = "com.linpus.weather.WEATHER_UPDATE";
    public static String DELETE_WEATHER_TO_CLOCK = "com.linpus.weather.WEATHER_DELETE";
    public static String RECENTCITYLIST_TO_CLOCK = "com.linpus.weather.SYNC_RECENTCITYLIST";

    /**
     * Extra keys read from the clock broadcasts: city id, city name and country code as strings,
     * and the use-GPS flag as a boolean that defaults to false when absent.
     */
    public static String KEY_SYNC_CITYID = "com.linpus.widget.cityid";
    public static String KEY_SYNC_CITYNAME = "com.linpus.widget.cityname";
    public static String KEY_SYNC_COUNTRYCODE = "com.linpus.widget.countrycode";
    public static String KEY_SYNC_USEGPS = "com.linpus.widget.usegps";

    public static final String DYNAMIC_LOCATION = "cityId:-0";

    /**
     * Tap actions are always used with the widget id appended, so id 12 gives the LIFESTYLE
     * constant followed by 12. PendingIntent matching compares actions, so this keeps widgets from
     * sharing one PendingIntent even though every request code here is 0, and onReceive can tell
     * which widget was tapped from the action alone.
     */
    public static String LIFESTYLE_ACTION = "com.galdador.android.widget.weather3.LIFESTYLE";
    public static String LIFESTYLE_NEXT_ACTION = "com.galdador.android.widget.weather3.LIFESTYLE_NEXT";
    /**
     * Portrait variants exist because the portrait lifestyle view cycles through four pages of
     * four items, while landscape cycles through three pages of five items. Both write the same
     * stored page counter, and only the wrap-around limits differ.
     */
    public static String LIFESTYLE_NEXT_ACTION_PORT = "com.galdador.android.widget.weather3.LIFESTYLE_NEXT_PORT";
    public static String LIFESTYLE_PRE_ACTION = "com.galdador.android.widget.weather3.LIFESTYLE_PRE";
    public static String LIFESTYLE_PRE_ACTION_PORT = "com.galdador.android.widget.weather3.LIFESTYLE_PRE_PORT";
    public static String WEATHER_ACTION = "com.galdador.android.widget.weather3.WEATHER";

    /**
     * REFRESH_ACTION comes from the refresh button of a filled-in widget. REFRESH_ACTION_DEFAULT
     * comes from the update area of the default layout, which has no data yet; that path redraws
     * the default layout in its loading state before fetching.
     */
    public static String REFRESH_ACTION = "com.galdador.android.widget.weather3.REFRESH";
    public static String REFRESH_ACTION_DEFAULT = "com.galdador.android.widget.weather3.REFRESH_DEFAULT";
    public static String LINK_ACTION = "com.galdador.android.widget.weather3.LINK";
    /**
     * Link taps append the widget id and then one slot digit: 0 for the current weather, 1 to 5
     * for the forecast days, 6 for the logo icon and 7 for the default layout's source link. Every
     * link therefore gets its own action, and onReceive matches with contains instead of equals.
     */
    public static String WEBSITELINK_ACTION = "com.galdador.android.widget.weather3.WEBSITELINK";
    /**
     * Extra key for the URL a link tap should open. The receiving branch opens only http and https
     * URLs and ignores everything else.
     */
    public static final String WEB_HTTP = "com.galdador.android.widget.weather3.web_http";

    /**
     * Settings activity action, suffixed with the widget id like the tap actions, so each widget's
     * settings PendingIntent stays separate and carries its own city extras.
     */
    public static String CONFIGURE_ACTION = "com.galdador.android.widget.weather3.CONFIGURE";

    /**
     * Extra keys shared with the settings activity and the tap intents. The refresh and page
     * intents carry the city id captured when the view was drawn, which can differ from the stored
     * one by the time of the tap.
     */
    public static String EXTRA_CITY_ID = "com.galdador.android.widget.weather3.cityid";
    public static String EXTRA_CITY_NAME = "com.galdador.android.widget.weather3.cityname";
    public static String EXTRA_COUNTRY_CODE = "com.galdador.android.widget.weather3.countrycode";
    public static String EXTRA_USE_GPS = "com.galdador.android.widget.weather3.usegps";
    public static String EXTRA_TEMP_TIME = "com.galdador.android.widget.weather3.temptime";
    public static String ACTIVITY_REQUEST_CODE = "requestCode";

    public static final int ACTIVITY_INVALID_REQUEST = 0;
    public static final int SEARCH_CONFIGURE_REQUEST = 1;
    /**
     * Thread name passed to every WeatherActionProvider this class creates, for city refreshes and
     * for location-based lookups alike.
     */
    public static String WIDGET_THREAD_NAME = "WeatherWidgetProvider-worker";
    /**
     * Connectivity change action. It refreshes all widgets only after booted reaches 2, and only
     * on a change from disconnected to connected as tracked by network_status.
     */
    public static String INTENT_ACTION_NETWORK_CONNECT = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * Localized weekday labels for the five forecast columns. showNormalWidget overwrites all five
     * before using them on each render, so sharing them statically between widgets carries no
     * state from one call to the next.
     */
    private static String localDay1;
    private static String localDay2;
    private static String localDay3;
    private static String localDay4;
    private static String localDay5;

    public static String ANIMATION_PREFIX = "com.galdador.android.widget.weather3:id/current_weather";
    /**
     * Resource-name prefixes used with Resources.getIdentifier. A weekday code or an icon number
     * is appended to find a string resource, so icon 07 gives the weather_description_07 name. If
     * no resource has that name the lookup returns 0 and getString throws, which the render
     * methods catch and log.
     */
    public static String WEEKDAY_PREFIX = "com.galdador.android.widget.weather3:string/abbr_";
    public static String CURRENT_CONDITION_PREFIX = "com.galdador.android.widget.weather3:string/weather_description_";
    public static String RAIN_PREFIX = "com.galdador.android.widget.weather3:string/Rain";

    /**
     * Set to true just before a clock-driven redraw. setTodayWeatherIconAnimation clears it when
     * it consumes it, so only that redraw uses the moving animation layouts and every other redraw
     * gets the static_ variants. updateAppWidgetError also clears it before drawing cached data.
     */
    public static boolean do_animation = false;
    /**
     * Id of the widget whose refresh button or default-layout update area was last tapped; it is
     * always set together with actionType.
     */
    public static int actionWidgetId;

    /**
     * Last action that asked for a refresh: a refresh tap, including its widget id suffix, or a
     * time or timezone change. Locale and connectivity changes leave it unchanged.
     */
    public static String actionType = null;

    /**
     * Start-up gate: 0 until the first time-changed broadcast, 1 until the next alarm-changed
     * broadcast, then 2. The two broadcasts that advance it get no other handling, and locale,
     * connectivity, time and timezone changes refresh widgets only once it is 2.
     */
    public static int booted = 0;
    /**
     * Per-widget settings store, used here for the temperature scale of each widget and for
     * removing a widget's settings when it is deleted.
     */
    private static WeatherSettingsPreference pref = WeatherSettingsPreference
            .getInstance();
    /**
     * Per-widget refresh alarms. They are restarted for all widgets on APPWIDGET_ENABLED, and
     * removed when a widget is deleted or when an alarm fires while the screen is recorded as off.
     */
    private static WeatherAlarmManager alarmManager = WeatherAlarmManager
            .getInstance();

    /**
     * True while the device is known to be connected. The first CONNECTIVITY_CHANGE after a
     * disconnect refreshes all widgets and sets it; repeats while still connected are ignored; an
     * offline broadcast resets it.
     */
    private static boolean network_status = false;
    /**
     * Set when onUpdate starts WeatherUpdateService, so the same provider instance does not ask
     * twice. As an instance field it does not carry over to other provider instances, which start
     * with it null.
     */
    private Intent serviceIntent = null;

    /**
     * Typed accessor for the system notification service; the cast holds because
     * NOTIFICATION_SERVICE yields a NotificationManager.
     */
    public static NotificationManager getNotificationManager(Context ctx) {
        return (NotificationManager) ctx
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onEnabled(Context context) {
        // Runs when the first widget of this provider is placed. The notification id is the
        // current time in milliseconds cast to int, which keeps only the low 32 bits and can be
        // negative. SCREEN_STATE is reset to true so alarm updates are not held back as if the
        // screen were off.
        VMwareLog(TAG, "onEnabled+++++++");
        Log.v("MyTag", "onEnabled");
        Calendar cal = Calendar.getInstance();
        WeatherSettingsPreference wsp = WeatherSettingsPreference
                .getInstance();
        wsp.putPreferenceInt(context, "notification_id",
                (int) cal.getTimeInMillis());
        wsp.putPreferenceBoolean(context, "SCREEN_STATE", true);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Central dispatcher. Besides the standard widget broadcasts it handles clock sync, system
        // change broadcasts and the per-widget tap actions this class builds. Branches that do not
        // return end by passing the intent to AppWidgetProvider, which dispatches the standard
        // update, delete, enable and disable actions to the callbacks below.
        final String action = intent.getAction();
        // Stays 0 when the intent has no extras or no widget id.
        // AppWidgetManager.INVALID_APPWIDGET_ID is also 0, so a zero id below always means the
        // broadcast is not about one particular widget.
        int appWidgetId = 0;
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        // Diagnostic only. availMem is in bytes, and integer division by 1048576 gives whole
        // mebibytes, so 805306368 bytes logs as 768. The same measurement is repeated in several
        // methods below for their own log lines.
        MemoryInfo mi = new MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long availableMegs = mi.availMem / 1048576L;
        WeatherLog.record("WeatherAppWidgetProvider::onReceive"
                , "availableMegs: " + availableMegs);
        WeatherLog.record("WeatherAppWidgetProvider::onReceive"
                , "action: " + action + ", appWidgetId: " + appWidgetId);


            Log.v("MyTag", "action.." + action);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        VMwareLog(TAG,"onReceive action:" + action +" appWidgetId:" + appWidgetId);
        // endsWith lets the action suffix decide. Because this if, the else-if and the big else
        // exclude each other, the broadcast that moves booted from 0 to 1 or from 1 to 2 does
        // nothing else and never reaches super.onReceive.
        if (action.endsWith(Intent.ACTION_TIME_CHANGED) && booted == 0) {
            booted = 1;

        } else if (booted == 1 && action.endsWith("android.intent.action.ALARM_CHANGED")) {
            booted = 2;

        } else {
        // update UI with all data from clock db
        if (action.equals(UPDATE_WEATHER_FROM_CLOCK)) {
            WeatherUtil.clearNotification(context);

            String mCityId = intent.getStringExtra(KEY_SYNC_CITYID);
            boolean useGps = intent.getBooleanExtra(KEY_SYNC_USEGPS, false);
            ComponentName componentName = new ComponentName(context,
                    WeatherAppWidgetProvider.class);
            // All widgets of this provider are scanned, since the clock broadcast names a city
            // rather than a widget.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
            // Log only. With several widgets the ids are joined as [3, 7, 12]; with one or none,
            // only the city id is logged.
            if (appWidgetIds.length > 1) {
                String tmpIds = "[" + appWidgetIds[0];
                for (int i = 1; i < appWidgetIds.length; i++) {
                    tmpIds = tmpIds + ", " + appWidgetIds[i];
                }
                tmpIds = tmpIds + "]";
                WeatherLog.record("WeatherAppWidgetProvider::onReceive::UPDATE_WEATHER_FROM_CLOCK"
                        , "mCityId: " + mCityId + ", appWidgetIds: " + tmpIds);

            } else {
                WeatherLog.record("WeatherAppWidgetProvider::onReceive::UPDATE_WEATHER_FROM_CLOCK"
                        , "mCityId: " + mCityId);
            }
            WeatherLog.record("WeatherAppWidgetProvider::onReceive::UPDATE_WEATHER_FROM_CLOCK"
                            ,"Network status: "
                            + WeatherUtil
                            .isConnectInternet(context));
            for (int i = 0; i < appWidgetIds.length; i++) {
                String confCityId = WeatherUtil.getCityIdFromPrefrence(
                        context, appWidgetIds[i]);
                boolean confUseGps = WeatherUtil.getUsegpsFromPrefrence(
                        context, appWidgetIds[i]);
                WeatherLog.record("WeatherAppWidgetProvider::onReceive::UPDATE_WEATHER_FROM_CLOCK"
                        , "confCityId: " + confCityId + ", confUseGps: "
                                + confUseGps);
                // A widget matches by an equal city id, or because both the broadcast and the
                // widget use GPS. For example, a broadcast for city 123 with useGps false updates
                // only widgets configured for 123.
                if(mCityId.equals(confCityId) || (useGps && confUseGps)){
                    // The copy from the clock database is skipped when WeatherUtil reports that
                    // the expected clock package is not installed. The widget is still redrawn
                    // from whatever row already exists for its city.
                    if (WeatherUtil.isInstallRightClockPackage(context)) {
                        WeatherUtil.syncWeatherInfoFromClockDB(context, mCityId,
                                appWidgetIds[i]);
                    }
                    // Marks the redraw below for the animated icon layouts. It is set again for
                    // each matching widget because each redraw of a filled-in page clears it.
                    do_animation = true;
                    // update ui title city name with dynamic location if gps is
                    // selected
                    if ((useGps && confUseGps)) {
                        String mCityName = intent
                                .getStringExtra(KEY_SYNC_CITYNAME);
                        if (mCityName != null) {
                            WeatherUtil.setCityIdToPrefrence(context,
                                    appWidgetIds[i], mCityId);
                            WeatherUtil.setCityNameToPrefrence(context,
                                    appWidgetIds[i], mCityName);
                            VMwareLog(TAG,"Receive dynamic sync from clock refresh####cityname->"
                                                    + mCityName);

                        }

                    }
                    // Redraws through the page dispatcher, which also falls back to the default
                    // layout when the widget has no city id.
                    updateAppWidget(context, appWidgetManager,
                            appWidgetIds[i]);
                }
            }
            // AppWidgetProvider ignores this custom action. The return skips the single-widget
            // section below, which would not match it anyway.
            super.onReceive(context, intent);
            return;

        // insert the synced city into the recent city list
        } else if (action.equals(RECENTCITYLIST_FROM_CLOCK)){

            // Adds the synced city to the recent list through its content provider; null extras
            // are stored as given. There is no return, so the intent continues to the widget-id
            // check below, where no per-widget action matches it.
            String mCityId = intent.getStringExtra(KEY_SYNC_CITYID);
            String mCityName = intent.getStringExtra(KEY_SYNC_CITYNAME);
            String mCountryCode = intent
                    .getStringExtra(KEY_SYNC_COUNTRYCODE);

            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("cityid", mCityId);
            values.put("cityname", mCityName);
            values.put("countrycode", mCountryCode);
            resolver.insert(WeatherCityListRecentProvider.CONTENT_URI,
                    values);

        // if action changes, we will refresh all widget ui for all city intent
        } else if (booted == 2
                && (action.equals(Intent.ACTION_LOCALE_CHANGED)
                        || action.equals(INTENT_ACTION_NETWORK_CONNECT)
                        || action.equals(Intent.ACTION_TIME_CHANGED) || action
                            .equals(Intent.ACTION_TIMEZONE_CHANGED))) {

            // Remembered so later code can tell the refresh came from a clock change; locale and
            // connectivity changes leave actionType as it was.
            if (action.equals(Intent.ACTION_TIME_CHANGED)
                    || action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                actionType = action;
            }
            if (WeatherUtil.isConnectInternet(context)) {
                // Connectivity broadcasts can repeat while already connected. Only the first one
                // after network_status was false goes on to refresh, and it sets the flag so the
                // repeats return early.
                if (action.equals(INTENT_ACTION_NETWORK_CONNECT)) {
                    if (network_status) {
                        super.onReceive(context, intent);
                        return;
                    } else {
                        network_status = true;
                    }
                }
                // Deduplicates by city so two widgets on the same city cause one fetch, for the
                // first widget seen. GPS widgets without a stored city all share the null key, so
                // only the first of them is refreshed. Example: widgets A and B on city 123 and
                // GPS widget C with no city give refreshes for A and C only.
                HashSet<String> cityIdHash = new HashSet<String>();
                String cityId = null;
                ComponentName componentName = new ComponentName(context,
                        WeatherAppWidgetProvider.class);
                // Scans every widget of this provider, not only those named in the intent.
                int[] appWidgetIds = appWidgetManager
                        .getAppWidgetIds(componentName);
                for (int i = 0; i < appWidgetIds.length; i++) {
                    boolean usegps = WeatherUtil.getUsegpsFromPrefrence(
                            context, appWidgetIds[i]);
                    WeatherLog
                            .record(
                                    "WeatherAppWidgetProvider::onReceive::(location,network,time,timezone) changed",
                                    "appWidgetId: " + i
                                            + ", usegps: " + usegps);
                    // GPS widgets are skipped while WeatherUtil reports location providers
                    // disabled. They do not enter the dedupe set, so a later widget on the same
                    // city is still refreshed.
                    if (usegps && !WeatherUtil.isLocationProviderEnabled(context)) {
                        VMwareLog(TAG,"location provider disabled!");
                        continue;
                    }
                    if (action.equals(INTENT_ACTION_NETWORK_CONNECT)) {
                        VMwareLog(TAG,"network connected, prepare to udpate!"
                                        + appWidgetIds[i]);
                    }
                    // The stored city, which may be null for a GPS widget that has not resolved a
                    // location yet.
                    cityId = WeatherUtil.getCityIdFromPrefrence(context,
                            appWidgetIds[i]);
                    // if action changes, refresh all widget ui
                    if (usegps || cityId != null) {
                        if (cityIdHash.add(cityId)) {
                             // A null city makes updateWeather read the stored one. These
                             // background refreshes send nothing to the clock and show no error
                             // dialog.
                             updateWeather(context, appWidgetIds[i], null,
                             false, false);
                        }
                    }

                }
                cityIdHash.clear();
            } else {
                // Offline: nothing is fetched, and clearing the flag lets the next connectivity
                // broadcast trigger the refresh.
                network_status = false;
            }
            super.onReceive(context, intent);
            return;
        // restart the alarm of every widget
        } else if (AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(action)) {
            VMwareLog(TAG,"Receive android.appwidget.action.APPWIDGET_ENABLED action########");
            ComponentName componentName = new ComponentName(context,
                    WeatherAppWidgetProvider.class);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
            for (int i = 0; i < appWidgetIds.length; i++) {
                alarmManager.restartAlarm(context, appWidgetIds[i]);
            }
        }
        // No single widget, so AppWidgetProvider handles it. The standard update broadcast carries
        // EXTRA_APPWIDGET_IDS, not EXTRA_APPWIDGET_ID, so it takes this path and reaches onUpdate.
        if (appWidgetId == 0) {
            super.onReceive(context, intent);
        } else {

            // do refresh weather info with gps or cityid from preference
            if (action.equals(UPDATE_WEATHER_FROM_ALARM)) {
                // Alarm-driven refresh. With the screen recorded as off the fetch is postponed: a
                // per-widget screen-on-refresh flag is set and the alarm is removed, so no further
                // alarm fetches happen until the alarm is restarted.
                WeatherSettingsPreference wsp = WeatherSettingsPreference
                        .getInstance();
                if (wsp.getPreferenceBoolean(context, "SCREEN_STATE",
                        true)) {
                    VMwareLog(TAG,
                            "Screen on and alarm update:" + appWidgetId);
                    VMwareLog("MyTag",
                            "Screen on and alarm update:" + appWidgetId);
                    // Sends the result to the clock but shows no dialogs, and lets updateWeather
                    // take the city from preferences.
                    updateWeather(context, appWidgetId, null, true, false);
                } else {
                    VMwareLog(TAG,
                            "Screen off and prepare alarm update:" + appWidgetId);
                    VMwareLog("MyTag",
                            "Screen off and prepare alarm update:" + appWidgetId);
                    WeatherUtil.setScreenOnRefreshToPrefrence(context,
                            appWidgetId, true);
                    alarmManager.removeAlarm(context, appWidgetId);
                }
            } else
              //show lifestyle info
            if (action.equals(LIFESTYLE_ACTION + appWidgetId)) {
                // Each page switch stores the page name first, because updateAppWidget,
                // updateAppWidgetError and the refresh branch use it later to decide which view to
                // redraw.
                WeatherPreferences.saveConfigurePref(context, appWidgetId,
                        "lifestylepage",
                        WeatherPreferences.CONFIGURE_LIFESTYLE_PAGE_PREFIX_KEY);
                showLifestyleWidget(context, appWidgetManager, appWidgetId,
                        false, false);

            } else
            //flip to next lifestyle info
            if (action.equals(LIFESTYLE_NEXT_ACTION + appWidgetId)) {

                // Landscape has three pages: page is the stored value plus 1, wrapping above 3, so
                // 3 goes to 4 and back to 1. The counter is shared with portrait, where it can be
                // 4; 4 plus 1 gives 5, which also wraps to 1.
                int page = WeatherUtil
                        .string2int(WeatherPreferences
                                .loadConfigurePref(
                                        context,
                                        appWidgetId,
                                        WeatherPreferences.CONFIGURE_LIFESTYLE_CURRENT_PAGE_PREFIX_KEY))+1;

                if (page>3)
                    page = 1;
                // The counter is stored as text and parsed back with string2int on every read.
                String currentPage = String.valueOf(page);
                WeatherPreferences.saveConfigurePref(context, appWidgetId,
                        currentPage,
                        WeatherPreferences.CONFIGURE_LIFESTYLE_CURRENT_PAGE_PREFIX_KEY);
                showLifestyleWidget(context, appWidgetManager, appWidgetId,
                        false, false);
            }
            else
                //portrait mode lifestyle flip to next lifestyle info
            if (action.equals(LIFESTYLE_NEXT_ACTION_PORT + appWidgetId)) {

                // Portrait cycles four pages: 4 plus 1 gives 5, which wraps to 1; 2 goes to 3.
                int page = WeatherUtil
                        .string2int(WeatherPreferences
                                .loadConfigurePref(
                                        context,
                                        appWidgetId,
                                        WeatherPreferences.CONFIGURE_LIFESTYLE_CURRENT_PAGE_PREFIX_KEY))+1;

                if (page>4)
                    page = 1;
                String currentPage = String.valueOf(page);
                WeatherPreferences.saveConfigurePref(context, appWidgetId,
                        currentPage,
                        WeatherPreferences.CONFIGURE_LIFESTYLE_CURRENT_PAGE_PREFIX_KEY);
                    showLifestyleWidget(context, appWidgetManager, appWidgetId,
                                false, false);
                }
            else
            //show weather info
            if (action.equals(WEATHER_ACTION + appWidgetId)) {
                // Switching back to the weather page draws it without the loading state; the error
                // icon still follows its stored flag.
                WeatherPreferences.saveConfigurePref(context, appWidgetId,
                        "weatherpage",
                        WeatherPreferences.CONFIGURE_LIFESTYLE_PAGE_PREFIX_KEY);
                showNormalWidget(context, appWidgetManager, appWidgetId, false,
                        false);

            } else
            //flip to previous lifestyle info
            if (action.equals(LIFESTYLE_PRE_ACTION + appWidgetId)) {
                // Landscape back: a stored 4 left from portrait is first clamped to 3, then
                // decremented. Example: stored 4 becomes 3 and then 2; stored 1 becomes 0 and
                // wraps to 3.
                int page = WeatherUtil
                        .string2int(WeatherPreferences
                                .loadConfigurePref(
                                        context,
                                        appWidgetId,
                                        WeatherPreferences.CONFIGURE_LIFESTYLE_CURRENT_PAGE_PREFIX_KEY));
                if (page>3)
                    page=3;
                page=page-1;
                if (page<1)
                    page = 3;
                String currentPage = String.valueOf(page);
                WeatherPreferences.saveConfigurePref(context, appWidgetId,
                        currentPage,
                        WeatherPreferences.CONFIGURE_LIFESTYLE_CURRENT_PAGE_PREFIX_KEY);
                showLifestyleWidget(context, appWidgetManager, appWidgetId,
                        false, false);

            } else
                //portrait mode lifestyle flip to previous lifestyle info
            if (action.equals(LIFESTYLE_PRE_ACTION_PORT + appWidgetId)) {
                // Portrait back: stored 3 gives 2, and stored 1 gives 0, which wraps to 4.
                int page = WeatherUtil
                        .string2int(WeatherPreferences
                                .loadConfigurePref(
                                        context,
                                        appWidgetId,
                                        WeatherPreferences.CONFIGURE_LIFESTYLE_CURRENT_PAGE_PREFIX_KEY))-1;
                if (page<1)
                    page=4;
                String currentPage = String.valueOf(page);
                WeatherPreferences.saveConfigurePref(context, appWidgetId,
                        currentPage,
                        WeatherPreferences.CONFIGURE_LIFESTYLE_CURRENT_PAGE_PREFIX_KEY);
                    showLifestyleWidget(context, appWidgetManager, appWidgetId,
                             false, false);
            }
            else
            //start refresh update with gps or cityid from preference
            if (action.equals(REFRESH_ACTION + appWidgetId)) {
                // Refresh button of a filled-in widget. The stored page name decides which view
                // shows the refreshing state or the error icon. The city and GPS flag are read
                // again from preferences rather than taken from the intent.
                actionType = action;
                actionWidgetId = appWidgetId;
                String curPage = (WeatherPreferences.loadConfigurePref(context,
                        appWidgetId,
                        WeatherPreferences.CONFIGURE_LIFESTYLE_PAGE_PREFIX_KEY));
                boolean usegps = WeatherUtil.getUsegpsFromPrefrence(context,
                        appWidgetId);
                String cityId = WeatherUtil.getCityIdFromPrefrence(context,
                        appWidgetId);
                WeatherLog
                        .record("WeatherAppWidgetProvider::onReceive::REFRESH_ACTION"
                                , "appWidgetId: " + appWidgetId
                                + ", usegps: " + usegps + ", cityId: "
                                + cityId);
                Log.v("MyTag", "cityId..." + cityId);
                Log.v("MyTag", "usegps..." + usegps);
                // prepare to show location dialog if location is wrong
                if (usegps && (cityId == null)) {
                    if (!WeatherUtil.showNonetworkDialog(context)
                            && !WeatherUtil.showNoServiceDialog(context,
                                    appWidgetId,
                                    WeatherWidgetDialog.LOCATION_ERROR)) {
                            WeatherLog
                                    .record("WeatherAppWidgetProvider::onReceive::REFRESH_ACTION"
                                            , "no network or no location error.");
                            showDefaultWidget(context, appWidgetManager,
                                   appWidgetId, false);
                            updateWeather(context, appWidgetId, null, false,
                                    false);
                    } else {
                        WeatherLog
                                .record("WeatherAppWidgetProvider::onReceive::REFRESH_ACTION"
                                        , "no network or no location error.");
                        showDefaultWidget(context, appWidgetManager,
                               appWidgetId, true);
                    }
                    super.onReceive(context, intent);
                    return;
                }
                // update weather info to new or old widget
                // prepare to show location dialog if there is any network error
                if (!WeatherUtil.showNonetworkDialog(context)
                        && !WeatherUtil.showNoServiceDialog(
                                context,
                                appWidgetId,
                                WeatherWidgetDialog.LOCATION_ERROR)) {
                    // Both checks returned false. The current page is redrawn in loading state,
                    // then fetched. The city comes from the tapped intent, filled in by
                    // startRefreshWeatherAction at draw time; if it is null, updateWeather falls
                    // back to the stored one.
                    if (curPage
                            .equals("weatherpage")) {
                        showNormalWidget(context, appWidgetManager,
                                appWidgetId, false, true);
                    } else if (curPage.equals("lifestylepage")) {
                        showLifestyleWidget(context, appWidgetManager,
                                appWidgetId, false, true);
                    }
                    String mCityId = intent.getStringExtra(EXTRA_CITY_ID);
                    // Both flags are true for this user refresh. A location failure reaches
                    // updateAppWidgetError with showDialog set, so a dialog can appear.
                    updateWeather(context, appWidgetId, mCityId, true, true);
                } else {
                    // A check returned true. The following lines log the check results, free
                    // memory, the active connection type and whether the network and GPS location
                    // providers are enabled, before the error redraw.
                    WeatherLog
                            .record("WeatherAppWidgetProvider::onReceive::REFRESH_ACTION"
                                    ,"WeatherUtil.showNonetworkDialog(ctx): "
                                            + WeatherUtil
                                                    .showNonetworkDialog(context)
                                            + ", WeatherUtil.showNoServiceDialog(ctx, appWidgetId,WeatherWidgetDialog.LOCATION_ERROR): "
                                            + WeatherUtil
                                                    .showNoServiceDialog(
                                                            context,
                                                            appWidgetId,
                                                            WeatherWidgetDialog.LOCATION_ERROR));
                    MemoryInfo mifo = new MemoryInfo();
                    ActivityManager activityManager2 = (ActivityManager) context
                            .getSystemService(Context.ACTIVITY_SERVICE);
                    activityManager2.getMemoryInfo(mifo);
                    long availableMegs2 = mifo.availMem / 1048576L;
                    WeatherLog
                            .record("WeatherAppWidgetProvider::onReceive::REFRESH_ACTION",
                                    "availableMegs: " + availableMegs2);
                    ConnectivityManager conn = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo connInfo = conn.getActiveNetworkInfo();
                    WeatherLog
                            .record("WeatherAppWidgetProvider::onReceive::REFRESH_ACTION",
                                    (connInfo == null ? "connect Info is null(no Internet)"
                                            : "connect type is: "
                                                    + connInfo.getType()));
                    LocationManager location = (LocationManager) context
                            .getSystemService(Context.LOCATION_SERVICE);

                    WeatherLog
                            .record("WeatherAppWidgetProvider::onReceive::REFRESH_ACTION"
                                    , ("location.isProviderEnabled(LocationManager.NETWORK_PROVIDER): " + location
                                            .isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                                            + ", location.isProviderEnabled(LocationManager.GPS_PROVIDER): "
                                            + location
                                                    .isProviderEnabled(LocationManager.GPS_PROVIDER));

                    // The flag is persisted per widget, so every later redraw shows error_icon
                    // until it is cleared. The page is then redrawn without the loading state.
                    WeatherUtil.setShowErrorIconToPrefrence(context,
                            appWidgetId, true);
                    if (curPage.equals("weatherpage")) {
                        showNormalWidget(context, appWidgetManager,
                                appWidgetId, true, false);
                    } else if (curPage.equals("lifestylepage")) {
                        showLifestyleWidget(context, appWidgetManager,
                                appWidgetId, true, false);
                    }

                }
              //start refresh update with gps or cityid from preference when widget show default logo
            } else if (action.equals(REFRESH_ACTION_DEFAULT + appWidgetId)) {
                // Default-layout update area. When either check returns true it returns without
                // redrawing and without super.onReceive. Otherwise it shows the loading spinner
                // and fetches with clock sync and dialogs enabled.
                actionType = action;
                actionWidgetId = appWidgetId;
                if (WeatherUtil.showNonetworkDialog(context)
                        || WeatherUtil.showNoServiceDialog(context,
                                appWidgetId,
                                WeatherWidgetDialog.LOCATION_ERROR)) {
                    return;
                } else {
                    String mCityId = intent.getStringExtra(EXTRA_CITY_ID);
                    // Read only for the log line; the fetch uses the intent's city, and
                    // updateWeather falls back to the stored one when that is null.
                    String mCityId2 = WeatherPreferences.loadConfigurePref(
                            context, appWidgetId,
                            WeatherPreferences.CONFIGURE_CITYID_PREF_PREFIX_KEY);
                    VMwareLog("TAG", "mCityId2 == " + mCityId2);
                    VMwareLog("TAG", "showDefaultWidget3 cityID == " + mCityId);
                    showDefaultWidget(context, appWidgetManager, appWidgetId,
                            false);
                    updateWeather(context, appWidgetId, mCityId, true, true);
                }
                // open the link carried by the intent
            } else if (action.contains(WEBSITELINK_ACTION + appWidgetId)) {
                // extras cannot be null here, since the non-zero widget id was read from it.
                // contains is needed because the action ends with the slot digit after the id.
                String website = extras.getString(WEB_HTTP);
                WeatherLog
                        .record("WeatherAppWidgetProvider::onReceive::WEBSITELINK_ACTION",
                                "website: " + website);

                // A missing URL, or a scheme other than http or https, ends handling without
                // opening anything and without super.onReceive. The scheme test ignores case, so
                // HTTPS passes, while a URL with no scheme or with ftp is dropped.
                if (website == null) {
                    return;
                }
                Uri uri = Uri.parse(website);
                String scheme = uri.getScheme();
                if (!"http".equalsIgnoreCase(scheme)
                        && !"https".equalsIgnoreCase(scheme)) {
                    return;
                }
                // The view intent is marked browsable and sent through PendingIntent.send. Intents
                // with different URLs differ in their data, so they do not share a PendingIntent
                // despite request code 0. A cancelled PendingIntent is only printed.
                Intent linkIntent = new Intent(Intent.ACTION_VIEW, uri);
                linkIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                PendingIntent pendingIntent = PendingIntent.getActivity(
                        context, 0, linkIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    pendingIntent.send();

                } catch (CanceledException e) {
                    e.printStackTrace();
                }
            }

            // Tap actions still pass through AppWidgetProvider's dispatch, which does nothing for
            // actions it does not know.
            super.onReceive(context, intent);
        }
        }

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        // Platform refresh for the listed widgets. It asks for the update service at most once per
        // provider instance, logs diagnostics, then redraws each listed widget from stored data;
        // it does not fetch weather itself.
        Log.v("MyTag....", "onUpdate");
        Log.v("MyTag", (serviceIntent == null) + "");
        Log.v("MyTag", "receiver 内存地址" + this.toString());

        MemoryInfo mi = new MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long availableMegs = mi.availMem / 1048576L;
        WeatherLog.record("WeatherAppWidgetProvider::onUpdate"
                        , "availableMegs: " + availableMegs);
        if (appWidgetIds.length > 1) {
            String tmpIds = "[" + appWidgetIds[0];
            for (int i = 1; i < appWidgetIds.length; i++) {
                tmpIds = tmpIds + ", " + appWidgetIds[i];
            }
            tmpIds = tmpIds + "]";
            WeatherLog.record("WeatherAppWidgetProvider::onUpdate"
                            , "serviceIntent is " + (serviceIntent == null ? "null"
                                            : "not null")
                                            + ", appWidgetIds: " + tmpIds);

        } else {
            WeatherLog.record("WeatherAppWidgetProvider::onUpdate"
                            , "serviceIntent is " + (serviceIntent == null ? "null"
                                            : "not null"));
        }
        // The connection type is logged as ConnectivityManager's numeric type, or as a note when
        // there is no active network.
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connInfo = conn.getActiveNetworkInfo();
        WeatherLog
                .record("WeatherAppWidgetProvider::onUpdate",
                        (connInfo == null ? "connect Info is null(no Internet)"
                                : "connect type is: "
                                        + connInfo.getType()));

        if (serviceIntent == null) {
            // The intent is kept so later onUpdate calls on this same instance skip startService.
            serviceIntent = new Intent(context, WeatherUpdateService.class);
            context.startService(serviceIntent);

        }

        // The loop redraws in the order the platform listed the ids, each one from its own stored
        // city and page.
        final int N = appWidgetIds.length;
        // Perform this loop procedure for each App Widget that belongs to this
        // provider
        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    static void showDefaultWidget(Context context,
            AppWidgetManager appWidgetManager, int appWidgetId, boolean timeout) {
        // Draws the placeholder layout. When timeout is false it shows the loading animation and
        // text; when true, the default text. The update area sends REFRESH_ACTION_DEFAULT with the
        // stored city id, and the source link opens the logo URL through link slot 7. It replaces
        // the widget's whole view.
        RemoteViews wrv = new RemoteViews(context.getPackageName(),
                R.layout.weather_default);
        String cityId = WeatherUtil.getCityIdFromPrefrence(context,
                appWidgetId);
        // The city id is a snapshot taken when drawn; FLAG_UPDATE_CURRENT replaces the extras of
        // the existing PendingIntent for this action on each redraw.
        Intent refreshIntent = new Intent(context, WeatherAppWidgetProvider.class);
        refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                appWidgetId);
        refreshIntent.putExtra(EXTRA_CITY_ID, cityId);
        refreshIntent.setAction(REFRESH_ACTION_DEFAULT + appWidgetId);
        PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(
                context, 0, refreshIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        wrv.setOnClickPendingIntent(R.id.update_area, refreshPendingIntent);
        if (!timeout) {
            // The two states differ only in which of the three views is visible.
            wrv.setViewVisibility(R.id.update_animation, View.VISIBLE);
            wrv.setViewVisibility(R.id.loading_text, View.VISIBLE);
            wrv.setViewVisibility(R.id.default_text, View.GONE);
        } else {
            wrv.setViewVisibility(R.id.update_animation, View.GONE);
            wrv.setViewVisibility(R.id.loading_text, View.GONE);
            wrv.setViewVisibility(R.id.default_text, View.VISIBLE);
        }
        // Link slot 7 routes through onReceive's link branch, which opens only http and https
        // URLs.
        Intent websiteLinkIntent = new Intent(context, WeatherAppWidgetProvider.class);
        websiteLinkIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                appWidgetId);
        websiteLinkIntent.putExtra(WEB_HTTP,
                WeatherUtil.getAccuLogoLink());
        websiteLinkIntent.setAction(WEBSITELINK_ACTION
                + appWidgetId + "7");

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                0, websiteLinkIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        wrv.setOnClickPendingIntent(R.id.source_link, pendingIntent);
        appWidgetManager.updateAppWidget(appWidgetId, wrv);
    }

    static void updateAppWidget(Context context,
            AppWidgetManager appWidgetManager, int appWidgetId) {

        // Chooses a view from stored preferences without fetching. No city gives the idle default
        // layout; otherwise the stored page name picks weather or lifestyle. A page name other
        // than the two known ones leaves the widget as it is.
        String cityId = WeatherUtil.getCityIdFromPrefrence(context,
                appWidgetId);
        if (cityId == null) {
            showDefaultWidget(context, appWidgetManager, appWidgetId, true);
        } else {
            String curPage = WeatherPreferences.loadConfigurePref(context,
                    appWidgetId,
                    WeatherPreferences.CONFIGURE_LIFESTYLE_PAGE_PREFIX_KEY);
            if (curPage.equals("weatherpage")) {
                showNormalWidget(context, appWidgetManager, appWidgetId, false,
                        false);
            } else if (curPage.equals("lifestylepage")) {
                showLifestyleWidget(context, appWidgetManager, appWidgetId,
                        false, false);
            }
        }
    }

    static void showLifestyleWidget(Context context,
            AppWidgetManager appWidgetManager, int appWidgetId, boolean timeout, boolean isLoading) {

            // Builds the lifestyle page from the city's single forecast row. It reads every column
            // it needs, turns scores into ints, picks one icon background per item from
            // thresholds, then wires the tap targets and the condition animation. No city draws
            // nothing; an empty row set shows the loading default layout. timeout is not read
            // here.
            ContentResolver resolver = context.getContentResolver();

            // Centigrade unless the widget's settings say FAHRENHEIT; any other stored value also
            // takes the Celsius branch below.
            int tempScale = pref
                    .getPreferenceInt(context, appWidgetId,
                            WeatherSettingsPreference.TEMPERATURE_SCALE_PREFIX,
                            WeatherSettingsPreference.CENTIGRADE);
            String cityId = WeatherUtil.getCityIdFromPrefrence(context,
                    appWidgetId);
            if (cityId != null) {
                // Any exception, such as a missing resource name or an unparsable value, is logged
                // and leaves the widget as it was last drawn.
                try {
                    final Cursor cursor = resolver.query(
                            WeatherForecastProvider.CONTENT_URI, null,
                            "cityid=?",
                            new String[] { cityId }, null);

                    if (cursor.getCount() == 0) {
                        cursor.close();
                        showDefaultWidget(context, appWidgetManager,
                                appWidgetId, false);
                    } else {
                        // Every getWeatherInfoString call rewinds to the first row, so the columns
                        // can be read in any order and only the first row is ever used.
                        String cityName = getWeatherInfoString(cursor,
                                "cityname");
                        // The icon number is read twice. todayWeatherIconNum drives the arthritis
                        // fallback and the animation; todayWeatherIconPath drives the condition
                        // text, which animation debug mode may override.
                        String todayWeatherIconNum = getWeatherInfoString(
                                cursor,
                                "todayweathericonpath");
                        String todayTemp = getWeatherInfoString(cursor,
                                "todaytemp");
                        String todayTempc = getWeatherInfoString(cursor,
                                "todaytempc");
                        String todayWeatherUrl = getWeatherInfoString(cursor,
                                "todayweatherurl");
                        String todayWeatherIconPath = getWeatherInfoString(
                                cursor,
                                "todayweathericonpath");
                        String firstHighTemp = getWeatherInfoString(cursor,
                                "firsthightemp");
                        String firstLowTemp = getWeatherInfoString(cursor,
                                "firstlowtemp");
                        String firstHighTempc = getWeatherInfoString(cursor,
                                "firsthightempc");
                        String firstLowTempc = getWeatherInfoString(cursor,
                                "firstlowtempc");

                        String rainamount = getWeatherInfoString(cursor,
                                "rainamount");
                        String uvIndex = getWeatherInfoString(cursor,
                                "uvindex");
                        String windSpeed = getWeatherInfoString(cursor,
                                "windspeed");
                        String updateTime = getWeatherInfoString(cursor,
                                "updatetime");

                        String humidity = getWeatherInfoString(cursor,
                                "humidity");
                        String obsdate = getWeatherInfoString(cursor,
                                "obsdate");

                        String cloudcover = getWeatherInfoString(cursor,
                                "cloudcover");

                        String moonPhase = getWeatherInfoString(cursor,
                                "moonphase");
                        String sunrise = getWeatherInfoString(cursor,
                                "todaysunrise");
                        String sunset = getWeatherInfoString(cursor,
                                "todaysunset");
                        
                        String biking = getWeatherInfoString(cursor,
                                "biking");
                        String fishing = getWeatherInfoString(cursor,
                                "fishing");
                        String golf = getWeatherInfoString(cursor,
                                "golf");

                        String jogging = getWeatherInfoString(cursor,
                                "jogging");

                        String hiking = getWeatherInfoString(cursor,
                                "hiking");
                        
                        String beachgoing = getWeatherInfoString(cursor,
                                "beachgoing");
                        String dogwalking = getWeatherInfoString(cursor,
                                "dogwalking");
                        String kiteflying = getWeatherInfoString(cursor,
                                "kiteflying");
                        String mosquito = getWeatherInfoString(cursor,
                                "mosquito");
                        String outdoor = getWeatherInfoString(cursor,
                                "outdoor");
                        
                        String arthritisdaytime = getWeatherInfoString(cursor,
                                "arthritisdaytime");
                        String arthritisnighttime = getWeatherInfoString(cursor,
                                "arthritisnighttime");
                        
                        String asthma = getWeatherInfoString(cursor,
                                "asthma");
                        String cold = getWeatherInfoString(cursor,
                                "cold");
                        String flu = getWeatherInfoString(cursor,
                                "flu");
                        String migraine = getWeatherInfoString(cursor,
                                "migraine");
                        
                        // Celsius values feed every weather-based fallback rule below, whichever
                        // scale the widget displays.
                        int todayTempcValue = WeatherUtil.string2int(todayTempc);
                        int firstHighTempcValue = WeatherUtil.string2int(firstHighTempc);
                        int firstLowTempcValue = WeatherUtil.string2int(firstLowTempc);
                        
                        WeatherUtil.VMwareLog("TAG","humidity == " + humidity);
                        // Humidity and cloud cover are stored with a percent sign; splitting on %
                        // leaves the number, so 65% gives 65.
                        int humidityValue = WeatherUtil.string2int(humidity.split("%")[0]);
                        // Daily swing in Celsius: a high of 28 and a low of 19 give 9. The
                        // arthritis, asthma, cold and flu fallbacks use it.
                        int tempDiff = firstHighTempcValue - firstLowTempcValue;
                        // obsdate is month/day/year. The three parts are read further down and
                        // displayed as year/month/day.
                        String[] obsdateParts = obsdate.split("/");
                        int cloudcoverValue = WeatherUtil.string2int(cloudcover.split("%")[0]);
                        
                        int bikingValue = WeatherUtil.string2int(biking);
                        int fishingValue = WeatherUtil.string2int(fishing);
                        int golfValue = WeatherUtil.string2int(golf);
                        int joggingValue = WeatherUtil.string2int(jogging);
                        int hikingValue = WeatherUtil.string2int(hiking);
                        
                        int beachgoingValue = WeatherUtil.string2int(beachgoing);
                        int dogwalkingValue = WeatherUtil.string2int(dogwalking);
                        int kiteflyingValue = WeatherUtil.string2int(kiteflying);
                        int mosquitoValue = WeatherUtil.string2int(mosquito);
                        int outdoorValue = WeatherUtil.string2int(outdoor);
                        
                        int arthritisdaytimeValue = WeatherUtil.string2int(arthritisdaytime);
                        int arthritisnighttimeValue = WeatherUtil.string2int(arthritisnighttime);
                        int arthritisValue;
                        // Arthritis has separate day and night scores. With PM in updateTime, a
                        // time that sorts after sunset by String.compareTo picks the night score;
                        // otherwise, a time sorting after sunrise picks the day score. The
                        // comparison is on text: 7:30 PM against 6:45 PM compares 7 with 6 and
                        // chooses night.
                        if(updateTime.indexOf("PM")!=-1){
                            if(updateTime.compareTo(sunset)>0){
                                arthritisValue = arthritisnighttimeValue;
                            }
                            else{
                                arthritisValue = arthritisdaytimeValue;
                            }
                            
                        }else {
                            if (updateTime.compareTo(sunrise) > 0) {
                                arthritisValue = arthritisdaytimeValue;
                            }
                            else{
                                arthritisValue = arthritisnighttimeValue;
                            }

                        }
                        
                        int asthmaValue = WeatherUtil.string2int(asthma);
                        int coldValue = WeatherUtil.string2int(cold);
                        int fluValue = WeatherUtil.string2int(flu);
                        int migraineValue = WeatherUtil.string2int(migraine);
                        
                        //handle windSpeed
                        int windSpeedInt = WeatherUtil.string2int(windSpeed);
                        // Two wind figures: the stored number is shown as it is beside the
                        // Fahrenheit unit text, and it is scaled by 1.609 and rounded half up for
                        // the Celsius unit text, so 10 gives 16.09, shown as 16.
                        double windTmp = (double) windSpeedInt* 1.609;
                        int windSpeedIntC = new BigDecimal(windTmp).setScale(0,
                                BigDecimal.ROUND_HALF_UP).intValue();
                        // Closed once every value is copied into locals; nothing below reads the
                        // cursor.
                        cursor.close();
                        RemoteViews lrv = new RemoteViews(context.getPackageName(),
                                R.layout.widget_layout);

                        lrv.setImageViewResource(R.id.layout_bg, R.drawable.bg_life);
                        
                        // Debug cycling: ANIMATION_COUNT is forced into 1 to 44 and formatted as
                        // two digits, so 7 becomes 07 and the condition text follows the debug
                        // icon.
                        if (WeatherUtil.ANIMATION_DEBUG) {
                            if (WeatherUtil.ANIMATION_COUNT < 1
                                    || WeatherUtil.ANIMATION_COUNT > 44) {
                                WeatherUtil.ANIMATION_COUNT = 1;
                            }
                            todayWeatherIconPath = String.format("%02d",
                                    WeatherUtil.ANIMATION_COUNT);
                        }
                        Resources resources = context.getResources();
                        // The condition text is a string resource named by the prefix plus the
                        // icon number.
                        String current_condition = resources
                                .getString(resources.getIdentifier(
                                        CURRENT_CONDITION_PREFIX
                                                + todayWeatherIconPath,
                                        "string", context.getPackageName()));
                        // string2int gives the numeric parts used for the date line and for the
                        // month test in the migraine fallback.
                        int obsdateMonth = WeatherUtil.string2int(obsdateParts[0]);
                        int obsdateDay = WeatherUtil.string2int(obsdateParts[1]);
                        int obsdateYear = WeatherUtil.string2int(obsdateParts[2]);
                        lrv.setTextViewText(R.id.current_condition,
                                current_condition);
                        lrv.setTextViewText(R.id.current_location, cityName);
                        // A missing rain amount counts as 0, and a comma separator is turned into
                        // a dot before parsing, so 0,12 reads as 0.12. The second figure
                        // multiplies by 25.4 and rounds half up to two places: 0.12 gives 3.048,
                        // shown as 3.05.
                        if (rainamount == null) {
                            rainamount = "0";
                        }
                        double rain = WeatherUtil.string2double(rainamount.replace(",", "."));
                        double rainC = new BigDecimal(rain * 25.4).setScale(2,
                                BigDecimal.ROUND_HALF_UP).doubleValue();
                        WeatherUtil.VMwareLog("WeatherAppWidgetProvider","showLifestyleWidget "+"cityname:"+cityName+"widgetId:"+appWidgetId);
                        // Only the exact strings High and Moderate get their own labels; any other
                        // value, including Low, shows the Low label.
                        if (uvIndex.equals("High")) {
                            lrv.setTextViewText(R.id.uv_line, context.getString(R.string.UV)+ ": " +context.getString(R.string.High));
                        } else if (uvIndex.equals("Moderate")) {
                            lrv.setTextViewText(R.id.uv_line, context.getString(R.string.UV)+ ": " +context.getString(R.string.Moderate));
                        } else {
                            lrv.setTextViewText(R.id.uv_line, context.getString(R.string.UV)+ ": " +context.getString(R.string.Low));
                        }
                        // check for temperature unit
                        if (tempScale == WeatherSettingsPreference.FAHRENHEIT) {
                            String tempSufix = "\u00B0" + "F";
                            lrv.setTextViewText(R.id.current_temp, todayTemp
                                    + tempSufix);
                            lrv.setTextViewText(R.id.current_low_high, firstHighTemp +"\u00B0"+ "/" + firstLowTemp +"\u00B0");
                            lrv.setTextViewText(R.id.wind_line,
                                    context.getString(R.string.wind) + ": " + windSpeed
                                    + context.getString(R.string.WindspeedF));
                            // Zero prints as a plain 0. Other amounts use the #0.00 pattern, whose
                            // separator depends on the default locale; a comma is turned back into
                            // a dot, so 3,05 is shown as 3.05.
                            if (rain == 0) {
                                 lrv.setTextViewText(R.id.life_line,
                                         context.getString(R.string.Rain) + ": "
                                         + "0" + context.getString(R.string.PreunitF));
                            } else {
                                DecimalFormat df = new DecimalFormat("#0.00");
                                rainamount = df.format(rain).replace(",", ".");
                                lrv.setTextViewText(R.id.life_line, context.getString(R.string.Rain) + ": " +
                                        rainamount + context.getString(R.string.PreunitF));
                            }
                        } else {
                            String tempSufix = "\u00B0" + "C";
                            lrv.setTextViewText(R.id.current_temp, todayTempc
                                    + tempSufix);
                            lrv.setTextViewText(R.id.current_low_high, firstHighTempc +"\u00B0" + "/" +firstLowTempc +"\u00B0");
                             lrv.setTextViewText(R.id.wind_line, context.getString(R.string.wind) + ": " +  windSpeedIntC +
                                     context.getString(R.string.WindspeedC));
                            if (rainC == 0) {
                                lrv.setTextViewText(R.id.life_line, context.getString(R.string.Rain) + ": " +
                                        "0" + context.getString(R.string.Preunitc));
                            } else {
                                DecimalFormat df = new DecimalFormat("#0.00");
                                rainamount= df.format(rainC).replace(",", ".");
                                lrv.setTextViewText(R.id.life_line, context.getString(R.string.Rain) + ": " +
                                        rainamount + context.getString(R.string.Preunitc));
                            }
                        }

                        // Both page layouts live in widget_layout. The lifestyle one is made
                        // visible and the weather one hidden rather than removed, so the weather
                        // block keeps its space.
                        lrv.setViewVisibility(R.id.life_style_layout,
                                View.VISIBLE);
                        lrv.setViewVisibility(R.id.weather_style_layout,
                                View.INVISIBLE);
                        // The shared page counter written by the next and previous branches of
                        // onReceive; both orientations read the same value.
                        int currentPage = WeatherUtil.string2int(WeatherPreferences.loadConfigurePref(context, appWidgetId,
                                        WeatherPreferences.CONFIGURE_LIFESTYLE_CURRENT_PAGE_PREFIX_KEY));
                        Configuration config = context.getResources().getConfiguration();

                        // landscape mode
                        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            switch (currentPage) {
                            case 1:
                                lrv.setTextViewText(R.id.life_style_str,
                                        context.getString(R.string.Lifestyle)+" (1/3)");
                                lrv.setTextViewText(R.id.life_style_name_0,
                                        context.getString(R.string.Biking));
                                lrv.setTextViewText(R.id.life_style_name_1,
                                        context.getString(R.string.Fishing));
                                lrv.setTextViewText(R.id.life_style_name_2,
                                        context.getString(R.string.Golf));
                                lrv.setTextViewText(R.id.life_style_name_3,
                                        context.getString(R.string.Jogging));
                                lrv.setTextViewText(R.id.life_style_name_4,
                                        context.getString(R.string.Hiking));
                                
                                // Activity scores, where higher is better: biking below 4 gets
                                // icon_c, 4 or 5 icon_b, 6 and above icon_a. Fishing and jogging
                                // use the same bands.
                                if (bikingValue < 4)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_0, R.drawable.icon_c);
                                else if (bikingValue > 3 &&  bikingValue < 6)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_0, R.drawable.icon_b);
                                else
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_0, R.drawable.icon_a);
                               
                                if (fishingValue < 4)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_1, R.drawable.icon_c);
                                else if (fishingValue > 3 &&  fishingValue < 6)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_1, R.drawable.icon_b);
                                else
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_1, R.drawable.icon_a);
                                
                                // Golf has a narrower middle band: only 4 gives icon_b, and 5
                                // already gives icon_a.
                                if (golfValue < 4)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_2, R.drawable.icon_c);
                                else if (golfValue > 3 &&  golfValue < 5)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_2, R.drawable.icon_b);
                                else
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_2, R.drawable.icon_a);
                                
                                if (joggingValue < 4)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_3, R.drawable.icon_c);
                                else if (joggingValue > 3 &&  joggingValue < 6)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_3, R.drawable.icon_b);
                                else
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_3, R.drawable.icon_a);
                                
                                // Hiking shifts the bands down by one: below 3 gives icon_c, 3 or
                                // 4 icon_b, 5 and above icon_a.
                                if (hikingValue < 3)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_4, R.drawable.icon_c);
                                else if (hikingValue > 2 &&  hikingValue < 5)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_4, R.drawable.icon_b);
                                else
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_4, R.drawable.icon_a);
                                                        
                                // Pictures are set after the backgrounds. Every page reuses the
                                // same five slots, so each slot's text, background and picture
                                // must be set on every page or the previous page's values would
                                // remain.
                                lrv.setImageViewResource(
                                        R.id.lifestyle_icon_0, R.drawable.bicycle);
                                lrv.setImageViewResource(
                                        R.id.lifestyle_icon_1, R.drawable.fishing);
                                lrv.setImageViewResource(
                                        R.id.lifestyle_icon_2, R.drawable.golf);
                                lrv.setImageViewResource(
                                        R.id.lifestyle_icon_3, R.drawable.run);
                                lrv.setImageViewResource(
                                        R.id.lifestyle_icon_4, R.drawable.hiking);
                                break;
                            case 2:
                                lrv.setTextViewText(R.id.life_style_str,
                                        context.getString(R.string.Lifestyle)+" (2/3)");
                                lrv.setTextViewText(R.id.life_style_name_0,
                                        context.getString(R.string.Beach));
                                lrv.setTextViewText(R.id.life_style_name_1,
                                        context.getString(R.string.dogWalking));
                                lrv.setTextViewText(R.id.life_style_name_2,
                                        context.getString(R.string.Kite));
                                lrv.setTextViewText(R.id.life_style_name_3,
                                        context.getString(R.string.mosquito));
                                lrv.setTextViewText(R.id.life_style_name_4,
                                        context.getString(R.string.outdoor));
                                
                                // Beach and outdoor use the activity bands from page 1; dog
                                // walking follows hiking's bands and kite flying follows golf's.
                                if (beachgoingValue < 4)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_0, R.drawable.icon_c);
                                else if (beachgoingValue > 3 &&  beachgoingValue < 6)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_0, R.drawable.icon_b);
                                else
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_0, R.drawable.icon_a);
                               
                                if (dogwalkingValue < 3)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_1, R.drawable.icon_c);
                                else if (dogwalkingValue > 2 &&  dogwalkingValue < 5)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_1, R.drawable.icon_b);
                                else
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_1, R.drawable.icon_a);
                               
                                if (kiteflyingValue < 4)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_2, R.drawable.icon_c);
                                else if (kiteflyingValue > 3 &&  kiteflyingValue < 5)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_2, R.drawable.icon_b);
                                else
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_2, R.drawable.icon_a);
                               
                                // Mosquito is reversed, with higher meaning worse: above 4 gives
                                // icon_c, 2 or 3 gives icon_b, and any other value, 1 or less or
                                // exactly 4, gives icon_a.
                                if (mosquitoValue > 4)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_3, R.drawable.icon_c);
                                else if (mosquitoValue > 1 &&  mosquitoValue < 4)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_3, R.drawable.icon_b);
                                else
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_3, R.drawable.icon_a);
                               
                                if (outdoorValue < 4)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_4, R.drawable.icon_c);
                                else if (outdoorValue > 3 &&  outdoorValue < 6)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_4, R.drawable.icon_b);
                                else
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_4, R.drawable.icon_a);
                                                  
                                lrv.setImageViewResource(
                                        R.id.lifestyle_icon_0, R.drawable.beach_going);
                                lrv.setImageViewResource(
                                        R.id.lifestyle_icon_1, R.drawable.dog_walking);
                                lrv.setImageViewResource(
                                        R.id.lifestyle_icon_2, R.drawable.kite_flying);
                                lrv.setImageViewResource(
                                        R.id.lifestyle_icon_3, R.drawable.mosquito_risk);
                                lrv.setImageViewResource(
                                        R.id.lifestyle_icon_4, R.drawable.outdoor_activity);
                                break;
                            case 3:
                                lrv.setTextViewText(R.id.life_style_str,
                                        context.getString(R.string.Lifestyle)+" (3/3)");
                                lrv.setTextViewText(
                                        R.id.life_style_name_0,
                                        context.getString(R.string.arthritis_daytime));
                                lrv.setTextViewText(R.id.life_style_name_1,
                                        context.getString(R.string.asthma));
                                lrv.setTextViewText(R.id.life_style_name_2,
                                        context.getString(R.string.cold));
                                lrv.setTextViewText(R.id.life_style_name_3,
                                        context.getString(R.string.Flu));
                                lrv.setTextViewText(R.id.life_style_name_4,
                                        context.getString(R.string.migraine));
                                
                                // Health scores are reversed from activities: 1 or 2 gives icon_a,
                                // 3 to 5 icon_b, 6 and above icon_c. A score of 0 switches to a
                                // rule computed from today's conditions instead.
                                if (arthritisValue!= 0) {
                                    if (arthritisValue < 3)
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_0, R.drawable.icon_a);
                                    else if (arthritisValue > 2 &&  arthritisValue < 6)
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_0, R.drawable.icon_b);
                                    else
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_0, R.drawable.icon_c);
                                }
                                else {
                                    // Arthritis fallback: one of the listed icon numbers together
                                    // with below 8 degrees, humidity above 80 and a swing above 20
                                    // gives icon_c. For example, icon 22 at 5 degrees with
                                    // humidity 85 and a swing of 21 qualifies.
                                    if ((todayWeatherIconNum.equals("18") ||
                                            todayWeatherIconNum.equals("22") ||
                                            todayWeatherIconNum.equals("23") ||
                                            todayWeatherIconNum.equals("24") ||
                                            todayWeatherIconNum.equals("25") ||
                                            todayWeatherIconNum.equals("26") ||
                                            todayWeatherIconNum.equals("29") ||
                                            todayWeatherIconNum.equals("40") ||
                                            todayWeatherIconNum.equals("42") ||
                                            todayWeatherIconNum.equals("43") ||
                                            todayWeatherIconNum.equals("44")) &&
                                            (todayTempcValue < 8) && (humidityValue > 80) &&
                                            (tempDiff > 20))
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_0, R.drawable.icon_c);
                                    else {
                                        // Otherwise a listed icon number together with either 8 to
                                        // 16 degrees, or 23 to 36 degrees with humidity 50 to 60
                                        // and a swing of 10 to 20, gives icon_b; everything else
                                        // gives icon_a.
                                        if ((todayWeatherIconNum.equals("02") ||
                                                todayWeatherIconNum.equals("02") ||
                                                todayWeatherIconNum.equals("03") ||
                                                todayWeatherIconNum.equals("12") ||
                                                todayWeatherIconNum.equals("13") ||
                                                todayWeatherIconNum.equals("14") ||
                                                todayWeatherIconNum.equals("15")) &&
                                                ( ((todayTempcValue >= 8) && (todayTempcValue <= 16)
                                                        ) ||
                                                        ((todayTempcValue >= 23) && (todayTempcValue <= 36) && (humidityValue >= 50) && (humidityValue <= 60) && (tempDiff >= 10) && (tempDiff <= 20))))
                                            lrv.setImageViewResource(R.id.lifestyle_icon_bg_0, R.drawable.icon_b);
                                        else
                                            lrv.setImageViewResource(R.id.lifestyle_icon_bg_0, R.drawable.icon_a);
                                    }
                                }
                                
                                if (asthmaValue!= 0) {
                                    if (asthmaValue < 3)
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_1, R.drawable.icon_a);
                                    else if (asthmaValue > 2 &&  asthmaValue < 6)
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_1, R.drawable.icon_b);
                                    else
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_1, R.drawable.icon_c);
                                }
                                else {
                                    // Asthma fallback: a swing of 20 or more with humidity below
                                    // 50 or above 80 gives icon_c. In the next test && binds
                                    // tighter than ||, so icon_b needs a swing of 11 to 19 with
                                    // humidity 51 to 59, or humidity 71 to 79 alone. A swing of 5
                                    // with humidity 75 gives icon_b.
                                    if ((tempDiff >= 20)&& ((humidityValue < 50) || (humidityValue > 80)) )
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_1, R.drawable.icon_c);
                                    else if (((tempDiff > 10)&& (tempDiff < 20) && (humidityValue > 50) && (humidityValue <60)) ||
                                            (humidityValue >70) && (humidityValue < 80))
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_1, R.drawable.icon_b);
                                    else
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_1, R.drawable.icon_a);
                                }
                               
                                if (coldValue!= 0) {
                                    if (coldValue < 3)
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_2, R.drawable.icon_a);
                                    else if (coldValue > 2 &&  coldValue < 6)
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_2, R.drawable.icon_b);
                                    else
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_2, R.drawable.icon_c);
                                }
                                else if (coldValue == 0){
                                    // Cold fallback score. With swing 10, today 20, high 25 and
                                    // humidity 60 it is 22.9935 + 30.0341 + 148.005 − 201.78475 +
                                    // 42.9, about 42.15, which lies in 40 to 60 and gives icon_b.
                                    // Below 40 gives icon_a, above 60 icon_c.
                                    double coldValueCalculate = 22.9935 + 3.00341 * tempDiff + 7.40025 * todayTempcValue
                                            - 8.07139 * firstHighTempcValue + 71.5 * humidityValue / 100;
                                    if (coldValueCalculate < 40)
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_2, R.drawable.icon_a);
                                    else if ((coldValueCalculate >= 40) && (coldValueCalculate <= 60))
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_2, R.drawable.icon_b);
                                    else
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_2, R.drawable.icon_c);
                                }
                               
                                
                                if (fluValue!= 0) {
                                    if (fluValue < 3)
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_3, R.drawable.icon_a);
                                    else if (fluValue > 2 &&  fluValue < 6)
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_3, R.drawable.icon_b);
                                    else
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_3, R.drawable.icon_c);
                                }
                                else {
                                    // Flu fallback uses only the swing: up to 10 gives icon_a, 11
                                    // to 20 icon_b, above 20 icon_c.
                                    if (tempDiff <= 10)
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_3, R.drawable.icon_a);
                                    else if (((tempDiff > 10)&& (tempDiff <= 20)))
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_3, R.drawable.icon_b);
                                    else
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_3, R.drawable.icon_c);
                                }
                               
                                if (migraineValue!= 0) {
                                    if (migraineValue < 3)
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_4, R.drawable.icon_a);
                                    else if (migraineValue > 2 &&  migraineValue < 6)
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_4, R.drawable.icon_b);
                                    else
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_4, R.drawable.icon_c);
                                }
                                else {
                                    // Migraine fallback: 37 degrees or more with cloud cover at
                                    // least 50 and humidity at least 80 gives icon_c. icon_b needs
                                    // an observation month of 6 to 8 with at least 24 degrees, or
                                    // the second clause's month and temperature test with cloud 20
                                    // to 50 and humidity 70 to 80. Month 7 at 25 degrees gives
                                    // icon_b.
                                    if (((todayTempcValue >= 37)) && (cloudcoverValue>=50) && (humidityValue >=80))
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_4, R.drawable.icon_c);
                                    else if (((obsdateMonth >=6) && (obsdateMonth <= 8) && (todayTempcValue >=19) && (todayTempcValue >= 24)) ||
                                            (((obsdateMonth >= 12) || ((obsdateMonth <= 2) && (todayTempcValue >= 17) && (todayTempcValue >=22))) && (cloudcoverValue >= 20) && (cloudcoverValue <= 50) && (humidityValue >= 70) && (humidityValue <= 80)))
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_4, R.drawable.icon_b);
                                    else
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_4, R.drawable.icon_a);
                                }
                                              
                                // The same five health pictures are used by case 3 and by default.
                                lrv.setImageViewResource(
                                        R.id.lifestyle_icon_0,
                                        R.drawable.arthritis_risk);
                                lrv.setImageViewResource(
                                        R.id.lifestyle_icon_1,
                                        R.drawable.asthma_risk);
                                lrv.setImageViewResource(
                                        R.id.lifestyle_icon_2,
                                        R.drawable.common_cold);
                                lrv.setImageViewResource(
                                        R.id.lifestyle_icon_3,
                                        R.drawable.flu_risk);
                                lrv.setImageViewResource(
                                        R.id.lifestyle_icon_4,
                                        R.drawable.migraine_risk);
                                break;
                            // Handles page values outside 1 to 3, and draws exactly what case 3
                            // draws.
                            default:
                                lrv.setTextViewText(R.id.life_style_str,
                                        context.getString(R.string.Lifestyle)+" (3/3)");
                                lrv.setTextViewText(
                                        R.id.life_style_name_0,
                                        context.getString(R.string.arthritis_daytime));
                                lrv.setTextViewText(R.id.life_style_name_1,
                                        context.getString(R.string.asthma));
                                lrv.setTextViewText(R.id.life_style_name_2,
                                        context.getString(R.string.cold));
                                lrv.setTextViewText(R.id.life_style_name_3,
                                        context.getString(R.string.Flu));
                                lrv.setTextViewText(R.id.life_style_name_4,
                                        context.getString(R.string.migraine));
                               
                                if (arthritisValue != 0) {
                                    if (arthritisValue < 3)
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_0, R.drawable.icon_a);
                                    else if (arthritisValue > 2 &&  arthritisValue < 6)
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_0, R.drawable.icon_b);
                                    else
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_0, R.drawable.icon_c);
                                }
                                else {
                                    if ((todayWeatherIconNum.equals("18") ||
                                            todayWeatherIconNum.equals("22") ||
                                            todayWeatherIconNum.equals("23") ||
                                            todayWeatherIconNum.equals("24") ||
                                            todayWeatherIconNum.equals("25") ||
                                            todayWeatherIconNum.equals("26") ||
                                            todayWeatherIconNum.equals("29") ||
                                            todayWeatherIconNum.equals("40") ||
                                            todayWeatherIconNum.equals("42") ||
                                            todayWeatherIconNum.equals("43") ||
                                            todayWeatherIconNum.equals("44")) &&
                                            (todayTempcValue < 8) && (humidityValue > 80) &&
                                            (tempDiff > 20))
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_0, R.drawable.icon_c);
                                    else {
                                        if ((todayWeatherIconNum.equals("02") ||
                                                todayWeatherIconNum.equals("02") ||
                                                todayWeatherIconNum.equals("03") ||
                                                todayWeatherIconNum.equals("12") ||
                                                todayWeatherIconNum.equals("13") ||
                                                todayWeatherIconNum.equals("14") ||
                                                todayWeatherIconNum.equals("15")) &&
                                                ( ((todayTempcValue >= 8) && (todayTempcValue <= 16)
                                                        ) ||
                                                        ((todayTempcValue >= 23) && (todayTempcValue <= 36) && (humidityValue >= 50) && (humidityValue <= 60) && (tempDiff >= 10) && (tempDiff <= 20))))
                                            lrv.setImageViewResource(R.id.lifestyle_icon_bg_0, R.drawable.icon_b);
                                        else
                                            lrv.setImageViewResource(R.id.lifestyle_icon_bg_0, R.drawable.icon_a);
                                    }
                                }
                                
                                if (asthmaValue!= 0) {
                                    if (asthmaValue < 3)
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_1, R.drawable.icon_a);
                                    else if (asthmaValue > 2 &&  asthmaValue < 6)
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_1, R.drawable.icon_b);
                                    else
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_1, R.drawable.icon_c);
                                }
                                else {
                                    if ((tempDiff >= 20)&& ((humidityValue < 50) || (humidityValue > 80)) )
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_1, R.drawable.icon_c);
                                    else if (((tempDiff > 10)&& (tempDiff < 20) && (humidityValue > 50) && (humidityValue <60)) ||
                                            (humidityValue >70) && (humidityValue < 80))
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_1, R.drawable.icon_b);
                                    else
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_1, R.drawable.icon_a);
                                }
                               
                                if (coldValue != 0) {
                                    if (coldValue < 3)
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_2, R.drawable.icon_a);
                                    else if (coldValue > 2 &&  coldValue < 6)
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_2, R.drawable.icon_b);
                                    else
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_2, R.drawable.icon_c);
                                }
                                else if (coldValue == 0) {
                                    double coldValueCalculate = 22.9935 + 3.00341*tempDiff + 7.40025 * todayTempcValue
                                            - 8.07139 * firstHighTempcValue + 71.5 * humidityValue/100;                                      
                                    if (coldValueCalculate < 40)
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_2, R.drawable.icon_a);
                                    else if ((coldValueCalculate >=40) && (coldValueCalculate <= 60))
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_2, R.drawable.icon_b);
                                    else
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_2, R.drawable.icon_c);
                                }
                               
                                
                                if (fluValue!= 0) {
                                    if (fluValue < 3)
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_3, R.drawable.icon_a);
                                    else if (fluValue > 2 &&  fluValue < 6)
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_3, R.drawable.icon_b);
                                    else
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_3, R.drawable.icon_c);
                                }
                                else {
                                    if (tempDiff <= 10)
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_3, R.drawable.icon_a);
                                    else if (((tempDiff > 10)&& (tempDiff <= 20)))
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_3, R.drawable.icon_b);
                                    else
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_3, R.drawable.icon_c);
                                }
                               
                                if (migraineValue != 0) {
                                    if (migraineValue < 3)
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_4, R.drawable.icon_a);
                                    else if (migraineValue > 2 &&  migraineValue < 6)
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_4, R.drawable.icon_b);
                                    else
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_4, R.drawable.icon_c);
                                }
                                else {
                                    if (((todayTempcValue >= 37)) && (cloudcoverValue>=50) && (humidityValue >=80))
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_4, R.drawable.icon_c);
                                    else if (((obsdateMonth >=6) && (obsdateMonth <= 8) && (todayTempcValue >=19) && (todayTempcValue >= 24)) ||
                                            (((obsdateMonth >= 12) || ((obsdateMonth <= 2) && (todayTempcValue >= 17) && (todayTempcValue >=22))) && (cloudcoverValue >= 20) && (cloudcoverValue <= 50) && (humidityValue >= 70) && (humidityValue <= 80)))
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_4, R.drawable.icon_b);
                                    else
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_4, R.drawable.icon_a);
                                }
                               
                                lrv.setImageViewResource(
                                        R.id.lifestyle_icon_0,
                                        R.drawable.arthritis_risk);
                                lrv.setImageViewResource(
                                        R.id.lifestyle_icon_1,
                                        R.drawable.asthma_risk);
                                lrv.setImageViewResource(
                                        R.id.lifestyle_icon_2,
                                        R.drawable.common_cold);
                                lrv.setImageViewResource(
                                        R.id.lifestyle_icon_3,
                                        R.drawable.flu_risk);
                                lrv.setImageViewResource(
                                        R.id.lifestyle_icon_4,
                                        R.drawable.migraine_risk);
                                break;
                            }
                        }
                        // portrait mode
                        else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                            // Portrait has four pages of four items. The fifteen items fill
                            // sixteen slots, so page 4 ends with biking again. There is no default
                            // case, so a page value outside 1 to 4 leaves the item texts and
                            // pictures unset by this call.
                            switch (currentPage) {
                            case 1:
                                lrv.setTextViewText(R.id.life_style_str,
                                        context.getString(R.string.Lifestyle)+" (1/4)");
                                lrv.setTextViewText(R.id.life_style_name_0,
                                        context.getString(R.string.Biking));
                                lrv.setTextViewText(R.id.life_style_name_1,
                                        context.getString(R.string.Fishing));
                                lrv.setTextViewText(R.id.life_style_name_2,
                                        context.getString(R.string.Golf));
                                lrv.setTextViewText(R.id.life_style_name_3,
                                        context.getString(R.string.Jogging));
                                
                                // Same activity bands as landscape page 1, but with only four
                                // slots.
                                if (bikingValue < 4)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_0, R.drawable.icon_c);
                                else if (bikingValue > 3 &&  bikingValue < 6)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_0, R.drawable.icon_b);
                                else
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_0, R.drawable.icon_a);
                               
                                if (fishingValue < 4)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_1, R.drawable.icon_c);
                                else if (fishingValue > 3 &&  fishingValue < 6)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_1, R.drawable.icon_b);
                                else
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_1, R.drawable.icon_a);
                                
                                if (golfValue < 4)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_2, R.drawable.icon_c);
                                else if (golfValue > 3 &&  golfValue < 5)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_2, R.drawable.icon_b);
                                else
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_2, R.drawable.icon_a);
                              
                                if (joggingValue < 4)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_3, R.drawable.icon_c);
                                else if (joggingValue > 3 &&  joggingValue < 6)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_3, R.drawable.icon_b);
                                else
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_3, R.drawable.icon_a);
                               
                                lrv.setImageViewResource(
                                        R.id.lifestyle_icon_0, R.drawable.bicycle);
                                lrv.setImageViewResource(
                                        R.id.lifestyle_icon_1, R.drawable.fishing);
                                lrv.setImageViewResource(
                                        R.id.lifestyle_icon_2, R.drawable.golf);
                                lrv.setImageViewResource(
                                        R.id.lifestyle_icon_3, R.drawable.run);
                                break;
                            case 2:
                                // Hiking, beach, dog walking and kite keep the thresholds they use
                                // in landscape, moved into slots 0 to 3.
                                lrv.setTextViewText(R.id.life_style_str,
                                        context.getString(R.string.Lifestyle)+" (2/4)");
                                lrv.setTextViewText(R.id.life_style_name_0,
                                        context.getString(R.string.Hiking));
                                lrv.setTextViewText(R.id.life_style_name_1,
                                        context.getString(R.string.Beach));
                                lrv.setTextViewText(R.id.life_style_name_2,
                                        context.getString(R.string.dogWalking));
                                lrv.setTextViewText(R.id.life_style_name_3,
                                        context.getString(R.string.Kite));
                                
                                if (hikingValue < 3)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_0, R.drawable.icon_c);
                                else if (hikingValue > 2 &&  hikingValue < 5)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_0, R.drawable.icon_b);
                                else
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_0, R.drawable.icon_a);
                               
                                if (beachgoingValue < 4)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_1, R.drawable.icon_c);
                                else if (beachgoingValue > 3 &&  beachgoingValue < 6)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_1, R.drawable.icon_b);
                                else
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_1, R.drawable.icon_a);
                                
                                if (dogwalkingValue < 3)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_2, R.drawable.icon_c);
                                else if (dogwalkingValue > 2 &&  dogwalkingValue < 5)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_2, R.drawable.icon_b);
                                else
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_2, R.drawable.icon_a);
                               
                                if (kiteflyingValue < 4)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_3, R.drawable.icon_c);
                                else if (kiteflyingValue > 3 &&  kiteflyingValue < 5)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_3, R.drawable.icon_b);
                                else
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_3, R.drawable.icon_a);
                               
                                lrv.setImageViewResource(
                                        R.id.lifestyle_icon_0, R.drawable.hiking);
                                lrv.setImageViewResource(
                                        R.id.lifestyle_icon_1, R.drawable.beach_going);
                                lrv.setImageViewResource(
                                        R.id.lifestyle_icon_2, R.drawable.dog_walking);
                                lrv.setImageViewResource(
                                        R.id.lifestyle_icon_3, R.drawable.kite_flying);
                                break;
                            case 3:
                                // Mosquito, outdoor, arthritis and asthma keep the bands and
                                // fallback rules they use in landscape, in slots 0 to 3.
                                lrv.setTextViewText(R.id.life_style_str,
                                        context.getString(R.string.Lifestyle)+" (3/4)");
                                lrv.setTextViewText(R.id.life_style_name_0,
                                        context.getString(R.string.mosquito));
                                lrv.setTextViewText(R.id.life_style_name_1,
                                        context.getString(R.string.outdoor));
                                lrv.setTextViewText(
                                        R.id.life_style_name_2,
                                        context.getString(R.string.arthritis_daytime));
                                lrv.setTextViewText(R.id.life_style_name_3,
                                        context.getString(R.string.asthma));
                                
                                if (mosquitoValue > 4)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_0, R.drawable.icon_c);
                                else if (mosquitoValue > 1 &&  mosquitoValue < 4)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_0, R.drawable.icon_b);
                                else
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_0, R.drawable.icon_a);
                               
                                if (outdoorValue < 4)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_1, R.drawable.icon_c);
                                else if (outdoorValue > 3 &&  outdoorValue < 6)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_1, R.drawable.icon_b);
                                else
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_1, R.drawable.icon_a);
                              
                                if (arthritisValue!= 0) {
                                    if (arthritisValue < 3)
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_2, R.drawable.icon_a);
                                    else if (arthritisValue > 2 &&  arthritisValue < 6)
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_2, R.drawable.icon_b);
                                    else
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_2, R.drawable.icon_c);
                                }
                                else {
                                    if ((todayWeatherIconNum.equals("18") ||
                                            todayWeatherIconNum.equals("22") ||
                                            todayWeatherIconNum.equals("23") ||
                                            todayWeatherIconNum.equals("24") ||
                                            todayWeatherIconNum.equals("25") ||
                                            todayWeatherIconNum.equals("26") ||
                                            todayWeatherIconNum.equals("29") ||
                                            todayWeatherIconNum.equals("40") ||
                                            todayWeatherIconNum.equals("42") ||
                                            todayWeatherIconNum.equals("43") ||
                                            todayWeatherIconNum.equals("44")) &&
                                            (todayTempcValue < 8) && (humidityValue > 80) &&
                                            (tempDiff > 20))
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_2, R.drawable.icon_c);
                                    else {
                                        if ((todayWeatherIconNum.equals("02") ||
                                                todayWeatherIconNum.equals("02") ||
                                                todayWeatherIconNum.equals("03") ||
                                                todayWeatherIconNum.equals("12") ||
                                                todayWeatherIconNum.equals("13") ||
                                                todayWeatherIconNum.equals("14") ||
                                                todayWeatherIconNum.equals("15")) &&
                                                ( ((todayTempcValue >= 8) && (todayTempcValue <= 16)
                                                        ) ||
                                                        ((todayTempcValue >= 23) && (todayTempcValue <= 36) && (humidityValue >= 50) && (humidityValue <= 60) && (tempDiff >= 10) && (tempDiff <= 20))))
                                            lrv.setImageViewResource(R.id.lifestyle_icon_bg_2, R.drawable.icon_b);
                                        else
                                            lrv.setImageViewResource(R.id.lifestyle_icon_bg_2, R.drawable.icon_a);
                                    }
                                }
                                
                                
                                if (asthmaValue!= 0) {
                                    if (asthmaValue < 3)
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_3, R.drawable.icon_a);
                                    else if (asthmaValue > 2 &&  asthmaValue < 6)
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_3, R.drawable.icon_b);
                                    else
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_3, R.drawable.icon_c);
                                }
                                else {
                                    if ((tempDiff >= 20)&& ((humidityValue < 50) || (humidityValue > 80)) )
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_3, R.drawable.icon_c);
                                    else if (((tempDiff > 10)&& (tempDiff < 20) && (humidityValue > 50) && (humidityValue <60)) ||
                                            (humidityValue >70) && (humidityValue < 80))
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_3, R.drawable.icon_b);
                                    else
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_3, R.drawable.icon_a);
                                }
                              
                                lrv.setImageViewResource(
                                        R.id.lifestyle_icon_0,
                                        R.drawable.mosquito_risk);
                                lrv.setImageViewResource(
                                        R.id.lifestyle_icon_1,
                                        R.drawable.outdoor_activity);
                                lrv.setImageViewResource(
                                        R.id.lifestyle_icon_2,
                                        R.drawable.arthritis_risk);
                                lrv.setImageViewResource(
                                        R.id.lifestyle_icon_3,
                                        R.drawable.asthma_risk);
                                break;
                            case 4:
                                // Cold, flu and migraine keep their landscape rules; biking from
                                // page 1 fills the fourth slot.
                                lrv.setTextViewText(R.id.life_style_str,
                                        context.getString(R.string.Lifestyle)+" (4/4)");
                                lrv.setTextViewText(R.id.life_style_name_0,
                                        context.getString(R.string.cold));
                                lrv.setTextViewText(R.id.life_style_name_1,
                                        context.getString(R.string.Flu));
                                lrv.setTextViewText(R.id.life_style_name_2,
                                        context.getString(R.string.migraine));
                                lrv.setTextViewText(R.id.life_style_name_3,
                                        context.getString(R.string.Biking));
                                
                                if (coldValue != 0) {
                                    if (coldValue < 3)
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_0, R.drawable.icon_a);
                                    else if (coldValue > 2 &&  coldValue < 6)
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_0, R.drawable.icon_b);
                                    else
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_0, R.drawable.icon_c);
                                }
                                else if (coldValue == 0){
                                    double coldValueCalculate = 22.9935 + 3.00341*tempDiff + 7.40025 * todayTempcValue
                                            - 8.07139 * firstHighTempcValue + 71.5 * humidityValue/100;                                      
                                    if (coldValueCalculate < 40)
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_0, R.drawable.icon_a);
                                    else if ((coldValueCalculate >=40) && (coldValueCalculate <= 60))
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_0, R.drawable.icon_b);
                                    else
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_0, R.drawable.icon_c);
                                }
                               
                                
                                if (fluValue != 0) {
                                    if (fluValue < 3)
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_1, R.drawable.icon_a);
                                    else if (fluValue > 2 &&  fluValue < 6)
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_1, R.drawable.icon_b);
                                    else
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_1, R.drawable.icon_c);
                                }
                                else {
                                    if (tempDiff <= 10)
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_1, R.drawable.icon_a);
                                    else if (((tempDiff > 10)&& (tempDiff <= 20)))
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_1, R.drawable.icon_b);
                                    else
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_1, R.drawable.icon_c);
                                }
                              
                                if (migraineValue != 0) {
                                    if (migraineValue < 3)
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_2, R.drawable.icon_a);
                                    else if (migraineValue > 2 &&  migraineValue < 6)
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_2, R.drawable.icon_b);
                                    else
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_2, R.drawable.icon_c);
                                }
                                else {
                                    if (((todayTempcValue >= 37)) && (cloudcoverValue>=50) && (humidityValue >=80))
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_2, R.drawable.icon_c);
                                    else if (((obsdateMonth >=6) && (obsdateMonth <= 8) && (todayTempcValue >=19) && (todayTempcValue >= 24)) ||
                                            (((obsdateMonth >= 12) || ((obsdateMonth <= 2) && (todayTempcValue >= 17) && (todayTempcValue >=22))) && (cloudcoverValue >= 20) && (cloudcoverValue <= 50) && (humidityValue >= 70) && (humidityValue <= 80)))
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_2, R.drawable.icon_b);
                                    else
                                        lrv.setImageViewResource(R.id.lifestyle_icon_bg_2, R.drawable.icon_a);
                                }
                              
                                if (bikingValue < 4)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_3, R.drawable.icon_c);
                                else if (bikingValue > 3 &&  bikingValue < 6)
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_3, R.drawable.icon_b);
                                else
                                    lrv.setImageViewResource(R.id.lifestyle_icon_bg_3, R.drawable.icon_a);
                               
                                lrv.setImageViewResource(R.id.lifestyle_icon_0,
                                        R.drawable.common_cold);
                                lrv.setImageViewResource(R.id.lifestyle_icon_1,
                                        R.drawable.flu_risk);
                                lrv.setImageViewResource(R.id.lifestyle_icon_2,
                                        R.drawable.migraine_risk);
                                lrv.setImageViewResource(R.id.lifestyle_icon_3,
                                        R.drawable.bicycle);
                                break;
                            }
                        }

                        // open today's forecast page when the current weather is tapped
                        Intent websiteLinkIntent = new Intent(context, WeatherAppWidgetProvider.class);
                        websiteLinkIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                        websiteLinkIntent.putExtra(WEB_HTTP, todayWeatherUrl);
                        // Slot 0 sends today's forecast URL through onReceive's link branch.
                        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent
                        // with this action, so the URL follows each redraw.
                        websiteLinkIntent.setAction(WEBSITELINK_ACTION + appWidgetId + "0");
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, websiteLinkIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        lrv.setOnClickPendingIntent(R.id.current_weather_layout_major, pendingIntent);

                        // show err icon when network or location service error
                        if (WeatherUtil
                                .getShowErrorIconFromPrefrence(context,
                                        appWidgetId)) {
                            // The error flag is per widget and persisted; it is set when a refresh
                            // check or a location lookup fails.
                            lrv.setImageViewResource(R.id.update_error,
                                    R.drawable.error_icon);
                            lrv.setViewVisibility(R.id.update_error,
                                    View.VISIBLE);
                        } else {
                            lrv.setViewVisibility(R.id.update_error,
                                    View.INVISIBLE);
                        }
                        // refreshing indicator and update time
                        if (isLoading) {
                            // While loading, the refresh button is hidden behind the spinner and
                            // the date line shows the updating text. Otherwise the date line is
                            // year/month/day followed by the stored update time.
                            lrv.setViewVisibility(R.id.refresh, View.INVISIBLE);
                            lrv.setViewVisibility(R.id.refreshing,
                                    View.VISIBLE);

                            lrv.setTextViewText(R.id.updated_date,
                                    context.getString(R.string.weather_updating));
                        } else {
                            lrv.setViewVisibility(R.id.refresh, View.VISIBLE);
                            lrv.setTextViewText(R.id.updated_date,
                                    obsdateYear+"/"+obsdateMonth+"/"+obsdateDay+" "+updateTime);
                            lrv.setViewVisibility(R.id.refreshing,
                                    View.INVISIBLE);
                        }
                        // Tap targets for this page: back to weather, next and previous page for
                        // the current orientation, refresh, and settings.
                        jumpToWeatherLayoutAction(lrv, context, appWidgetId,
                                cityId);

                        jumpToLifeStyleNextPage(lrv, context, appWidgetId,
                                cityId);
                        jumpToLifeStylePreviousPage(lrv, context, appWidgetId,
                                cityId);
                        startRefreshWeatherAction(lrv, context, appWidgetId,
                                cityId);

                        jumpToSettingsActivityAction(lrv, context, appWidgetId);
                        // setTodayWeatherIconAnimation pushes the RemoteViews to the widget
                        // itself, and the next line pushes it again; the view is complete before
                        // both pushes.
                        setTodayWeatherIconAnimation(lrv, context,
                                appWidgetId, appWidgetManager,
                                todayWeatherIconNum, moonPhase);
                        appWidgetManager.updateAppWidget(appWidgetId, lrv);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    WeatherLog.record("WeatherAppWidgetProvider::showLifestyleWidget"
                                    , "[Exception] " + e.toString());
                }
            }
    }

    static void showNormalWidget(Context context,
            AppWidgetManager appWidgetManager, int appWidgetId, boolean timeout, boolean isLoading) {
        // Builds the weather page from the city's forecast row: current condition, five forecast
        // days, link targets and the animated icon. An empty row set, or no icon number at all,
        // shows the default layout, loading when online and idle when offline. timeout is not read
        // here, and any exception is logged, leaving the widget as last drawn.
        ContentResolver resolver = context.getContentResolver();
        int tempScale = pref
                .getPreferenceInt(context, appWidgetId,
                        WeatherSettingsPreference.TEMPERATURE_SCALE_PREFIX,
                        WeatherSettingsPreference.CENTIGRADE);
        String cityId = WeatherUtil.getCityIdFromPrefrence(context,
                appWidgetId);
        try {
            final Cursor cursor = resolver.query(
                    WeatherForecastProvider.CONTENT_URI, null,
                    "cityid=?",
                    new String[] { cityId }, null);
            VMwareLog("TAG", "getCityIdFromPrefrence cityId == "+cityId);

            // No row for this city yet. Online, the default layout shows loading because a fetch
            // can still arrive; offline, it shows the idle text.
            if (cursor.getCount() == 0) {
                cursor.close();
                    if (WeatherUtil.isConnectInternet(context))
                        showDefaultWidget(context, appWidgetManager, appWidgetId,
                                false);
                    else
                        showDefaultWidget(context, appWidgetManager, appWidgetId,
                                true);
            } else {
                String cityName = getWeatherInfoString(cursor,
                        "cityname");
                // If today's icon number is missing, the first forecast day's is used; with
                // neither there is nothing to draw, so the default layout is shown and the method
                // returns.
                String todayWeatherIconNum = getWeatherInfoString(cursor,
                        "todayweathericonpath");
                if(todayWeatherIconNum==null){
                     todayWeatherIconNum = getWeatherInfoString(cursor,
                            "firstweathericonpath");
                }
                if (todayWeatherIconNum == null) {
                    cursor.close();
                    if (WeatherUtil.isConnectInternet(context))
                        showDefaultWidget(context, appWidgetManager, appWidgetId,
                                false);
                    else
                        showDefaultWidget(context, appWidgetManager, appWidgetId,
                                true);
                    return;
                }
                // Raw columns go with Fahrenheit display, and the c-suffixed columns with Celsius
                // display.
                String todayTemp = getWeatherInfoString(cursor,
                        "todaytemp");
                String todayTempc = getWeatherInfoString(cursor,
                        "todaytempc");
                String todayWeatherUrl = getWeatherInfoString(cursor,
                        "todayweatherurl");
                String todayweathericonpath = getWeatherInfoString(cursor,
                        "todayweathericonpath");
                 String firstweathericonpath = getWeatherInfoString(cursor,
                 "firstweathericonpath");
                String firstDay = getWeatherInfoString(cursor,
                        "firstday");
                // Day values pass through WeatherUtil.getWeekDay and are later appended to
                // WEEKDAY_PREFIX to look up the localized weekday label.
                firstDay = WeatherUtil.getWeekDay(firstDay);
                String firstHighTemp = getWeatherInfoString(cursor,
                        "firsthightemp");
                String firstLowTemp = getWeatherInfoString(cursor,
                        "firstlowtemp");
                String firstHighTempc = getWeatherInfoString(cursor,
                        "firsthightempc");
                String firstLowTempc = getWeatherInfoString(cursor,
                        "firstlowtempc");
                String firstWeatherUrl = getWeatherInfoString(cursor,
                        "firstweatherurl");

                String rainamount = getWeatherInfoString(cursor,
                        "rainamount");
                String uvIndex = getWeatherInfoString(cursor,
                        "uvindex");
                String windSpeed = getWeatherInfoString(cursor,
                        "windspeed");
                String updateTime = getWeatherInfoString(cursor,
                        "updatetime");

                String secondDay = getWeatherInfoString(cursor,
                        "secondday");
                secondDay = WeatherUtil.getWeekDay(secondDay);
                String secondweathericonpath = getWeatherInfoString(cursor,
                        "secondweathericonpath");
                String secondHighTemp = getWeatherInfoString(cursor,
                        "secondhightemp");
                String secondLowTemp = getWeatherInfoString(cursor,
                        "secondlowtemp");
                String secondHighTempc = getWeatherInfoString(cursor,
                        "secondhightempc");
                String secondLowTempc = getWeatherInfoString(cursor,
                        "secondlowtempc");
                String secondWeatherUrl = getWeatherInfoString(cursor,
                        "secondweatherurl");

                String thirdDay = getWeatherInfoString(cursor,
                        "thirdday");
                thirdDay = WeatherUtil.getWeekDay(thirdDay);
                String thirdweathericonpath = getWeatherInfoString(cursor,
                        "thirdweathericonpath");
                String thirdHighTemp = getWeatherInfoString(cursor,
                        "thirdhightemp");
                String thirdLowTemp = getWeatherInfoString(cursor,
                        "thirdlowtemp");
                String thirdHighTempc = getWeatherInfoString(cursor,
                        "thirdhightempc");
                String thirdLowTempc = getWeatherInfoString(cursor,
                        "thirdlowtempc");
                String thirdWeatherUrl = getWeatherInfoString(cursor,
                        "thirdweatherurl");

                String forthDay = getWeatherInfoString(cursor,
                        "forthday");
                forthDay=WeatherUtil.getWeekDay(forthDay);
                String forthweathericonpath = getWeatherInfoString(cursor,
                        "forthweathericonpath");
                String forthHighTemp = getWeatherInfoString(cursor,
                        "forthhightemp");
                String forthLowTemp = getWeatherInfoString(cursor,
                        "forthlowtemp");
                String forthHighTempc = getWeatherInfoString(cursor,
                        "forthhightempc");
                String forthLowTempc = getWeatherInfoString(cursor,
                        "forthlowtempc");
                String forthWeatherUrl = getWeatherInfoString(cursor,
                        "forthweatherurl");

                String fifthDay = getWeatherInfoString(cursor,
                        "fifthday");
                fifthDay=WeatherUtil.getWeekDay(fifthDay);
                String fifthweathericonpath = getWeatherInfoString(
                        cursor,
                        "fifthweathericonpath");
                String fifthHighTemp = getWeatherInfoString(cursor,
                        "fifthhightemp");
                String fifthLowTemp = getWeatherInfoString(cursor,
                        "fifthlowtemp");
                String fifthHighTempc = getWeatherInfoString(cursor,
                        "fifthhightempc");
                String fifthLowTempc = getWeatherInfoString(cursor,
                        "fifthlowtempc");
                String fifthWeatherUrl = getWeatherInfoString(cursor,
                        "fifthweatherurl");

                String moonPhase = getWeatherInfoString(cursor,
                        "moonphase");
                String obsdate = getWeatherInfoString(cursor,
                        "obsdate");
                // With no observation date, a fixed timestamp is formatted as MM/d/yyyy, so the
                // split below always gets three parts and the date line shows that fixed date.
                if(obsdate == null){
                    Date date = new Date(1349947084377L);  
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/d/yyyy");  
                    String dateString=sdf.format(date); 
                    obsdate = dateString;
                    VMwareLog("obsdate", "date today..."+obsdate);
                }
                // The numeric month, day and year are reordered to year/month/day for the date
                // line.
                String[] obsdateParts = obsdate.split("/");
                int obsdateMonth = WeatherUtil.string2int(obsdateParts[0]);
                int obsdateDay = WeatherUtil.string2int(obsdateParts[1]);
                int obsdateYear = WeatherUtil.string2int(obsdateParts[2]);
                cursor.close();
                // The API level is only logged.
                int sysVersion = Build.VERSION.SDK_INT;
                VMwareLog("bobo","api level is "+sysVersion);
                RemoteViews rv = new RemoteViews(context.getPackageName(),
                        R.layout.widget_layout);
                // The weather background; the lifestyle page sets bg_life in the same view
                // instead.
                rv.setImageViewResource(R.id.layout_bg, R.drawable.bg);

                rv.setViewVisibility(R.id.life_style_layout, View.INVISIBLE);
                rv.setViewVisibility(R.id.weather_style_layout, View.VISIBLE);

                if (rainamount == null) {
                    rainamount = "0";
                }
                // The same rain and wind conversions as the lifestyle page: a comma turned into a
                // dot, 25.4 with two decimals, and 1.609 rounded to a whole number.
                double rain = WeatherUtil.string2double(rainamount.replace(",", "."));
                double rainC = new BigDecimal(rain * 25.4).setScale(2,
                        BigDecimal.ROUND_HALF_UP).doubleValue();
                WeatherUtil.VMwareLog("WeatherAppWidgetProvider","showNormalWidget "+"cityname:"+cityName+" widgetId:"+appWidgetId);
                //handle windSpeed
                int windSpeedInt = WeatherUtil.string2int(windSpeed);
                double windTmp = (double) windSpeedInt* 1.609;
                int windSpeedIntC = new BigDecimal(windTmp).setScale(0,
                        BigDecimal.ROUND_HALF_UP).intValue();
                
                // "--" marks missing details
                if(uvIndex==null)
                    uvIndex="--";
                // A null UV index has become the literal --, which marks a row without details.
                // Later checks compare with == against the same literal; Java interns string
                // literals, so they are true only for this literal and false for any text read
                // from the cursor.
                if (uvIndex.equals("High")) {
                    rv.setTextViewText(R.id.uv_line, context.getString(R.string.UV)+ ": "+context.getString(R.string.High));
                } else if (uvIndex.equals("Moderate")) {
                    rv.setTextViewText(R.id.uv_line, context.getString(R.string.UV)+ ": "+context.getString(R.string.Moderate));
                } else {
                    rv.setTextViewText(R.id.uv_line, context.getString(R.string.UV)+ ": "+context.getString(R.string.Low));
                }

                // check for temperature unit
                if (tempScale == WeatherSettingsPreference.FAHRENHEIT) {
                    // Each pair is high then low, for example 28°/19°, for the current line and
                    // all five forecast days.
                    String tempSufix = "\u00B0" + "F";
                    rv.setTextViewText(R.id.current_temp, todayTemp
                            + tempSufix);
                    rv.setTextViewText(R.id.current_low_high, firstHighTemp +"\u00B0"+ "/" + firstLowTemp +"\u00B0");
                    rv.setTextViewText(R.id.day_week_icon_0_low_high, firstHighTemp +"\u00B0"+ "/" + firstLowTemp +"\u00B0");
                    rv.setTextViewText(R.id.day_week_icon_1_low_high, secondHighTemp +"\u00B0"+ "/" + secondLowTemp +"\u00B0");
                    rv.setTextViewText(R.id.day_week_icon_2_low_high, thirdHighTemp +"\u00B0"+ "/" + thirdLowTemp +"\u00B0");
                    rv.setTextViewText(R.id.day_week_icon_3_low_high, forthHighTemp +"\u00B0"+ "/" + forthLowTemp +"\u00B0");
                    rv.setTextViewText(R.id.day_week_icon_4_low_high, fifthHighTemp +"\u00B0"+ "/" + fifthLowTemp +"\u00B0");
                    rv.setTextViewText(R.id.wind_line,
                            context.getString(R.string.wind) + ": " + windSpeed
                            + context.getString(R.string.WindspeedF));
                    if (rain == 0) {
                        rv.setTextViewText(R.id.life_line,
                                context.getString(R.string.Rain) + ": " + "0"
                                + context.getString(R.string.PreunitF));
                    } else {
                        DecimalFormat df = new DecimalFormat("#0.00");
                        rainamount= df.format(rain).replace(",", ".");
                        rv.setTextViewText(R.id.life_line, context.getString(R.string.Rain) + ": " +
                                rainamount + context.getString(R.string.PreunitF));
                    }
                    
                } else {
                    String tempSufix = "\u00B0" + "C";
                    rv.setTextViewText(R.id.current_temp, todayTempc + tempSufix);
                    rv.setTextViewText(R.id.current_low_high, firstHighTempc +"\u00B0" + "/" +firstLowTempc +"\u00B0");
                    rv.setTextViewText(R.id.day_week_icon_0_low_high, firstHighTempc +"\u00B0" + "/" + firstLowTempc +"\u00B0");
                    rv.setTextViewText(R.id.day_week_icon_1_low_high, secondHighTempc +"\u00B0" + "/" + secondLowTempc +"\u00B0");
                    rv.setTextViewText(R.id.day_week_icon_2_low_high, thirdHighTempc +"\u00B0" + "/" + thirdLowTempc +"\u00B0");
                    rv.setTextViewText(R.id.day_week_icon_3_low_high, forthHighTempc +"\u00B0" + "/" + forthLowTempc +"\u00B0");
                    rv.setTextViewText(R.id.day_week_icon_4_low_high, fifthHighTempc +"\u00B0" + "/" + fifthLowTempc +"\u00B0");
                    rv.setTextViewText(R.id.wind_line, context.getString(R.string.wind)+ ": " + windSpeedIntC +
                            context.getString(R.string.WindspeedC));
                    if (rainC == 0) {
                        rv.setTextViewText(R.id.life_line, context.getString(R.string.Rain)+ ": "+"0"+context.getString(R.string.Preunitc));
                    } else {
                        DecimalFormat df = new DecimalFormat("#0.00");
                        rainamount= df.format(rainC).replace(",", ".");
                        rv.setTextViewText(R.id.life_line, context.getString(R.string.Rain) + ": " +
                                rainamount + context.getString(R.string.Preunitc));
                    }
                    // Only the Celsius branch replaces the rain, UV and wind lines with dashes
                    // when the row has no details.
                    if(uvIndex == "--"){
                        WeatherUtil.VMwareLog("TAG", "rainamount is --");
                        rv.setTextViewText(R.id.life_line, context.getString(R.string.Rain)+ ": "+"--");
                        rv.setTextViewText(R.id.uv_line, context.getString(R.string.UV) + ": --");
                        rv.setTextViewText(R.id.wind_line, context.getString(R.string.wind) + ": --");
                    }
                }

                // check if it animation debug action
                if (WeatherUtil.ANIMATION_DEBUG) {
                    // Debug mode forces a two-digit icon number from ANIMATION_COUNT into the
                    // condition text lookup; setTodayWeatherIconAnimation advances the counter.
                    if (WeatherUtil.ANIMATION_COUNT < 1
                            || WeatherUtil.ANIMATION_COUNT > 44)
                        WeatherUtil.ANIMATION_COUNT = 1;
                    todayweathericonpath = String.format("%02d",
                            WeatherUtil.ANIMATION_COUNT);
                }

                Resources resources = context.getResources();
                //for firstweathericonpath have value but todayweathericonpath return null
                if(todayweathericonpath==null){
                    // The condition text needs a number, so the first forecast day's icon stands
                    // in when today's is missing.
                    todayweathericonpath = firstweathericonpath;
                }
                String current_condition = resources
                        .getString(resources.getIdentifier(
                                CURRENT_CONDITION_PREFIX + todayweathericonpath,
                                "string", context.getPackageName()));
                // A null day name shows --; otherwise the localized abbreviation comes from the
                // resource named by WEEKDAY_PREFIX plus the day.
                if (firstDay == null || "" == firstDay) {
                        localDay1 = "--";    
                }else {
                    localDay1 = resources.getString(resources.getIdentifier(
                            WEEKDAY_PREFIX + firstDay, "string",
                            context.getPackageName()));

                }
                if (secondDay == null || "" == secondDay) {
                        localDay2 = "--";
                }else {
                    localDay2 =  resources.getString(resources.getIdentifier(
                            WEEKDAY_PREFIX + secondDay, "string",
                            context.getPackageName()));
                }
                if (thirdDay == null || "" == thirdDay) {
                        localDay3 = "--";
                }else {
                    localDay3 =  resources.getString(resources.getIdentifier(
                            WEEKDAY_PREFIX + thirdDay, "string",
                            context.getPackageName()));
                }
                if (forthDay == null || "" == forthDay ) {
                        localDay4 = "--";
                }else {
                    localDay4 = resources
                            .getString(resources.getIdentifier(WEEKDAY_PREFIX
                                    + forthDay, "string",
                                    context.getPackageName()));
                }
                if (fifthDay == null || "" == fifthDay) {
                        localDay5 = "--";
                }else {
                    localDay5 = resources
                            .getString(resources.getIdentifier(WEEKDAY_PREFIX
                                    + fifthDay, "string",
                                    context.getPackageName()));
                }

                rv.setTextViewText(R.id.current_condition, current_condition);
                rv.setTextViewText(R.id.current_location, cityName);

                // The five labels are written in forecast order, first day to fifth.
                rv.setTextViewText(R.id.day_week_0, localDay1);
                rv.setTextViewText(R.id.day_week_1, localDay2);
                rv.setTextViewText(R.id.day_week_2, localDay3);
                rv.setTextViewText(R.id.day_week_3, localDay4);
                rv.setTextViewText(R.id.day_week_4, localDay5);

                // open the forecast page of the tapped day
                Intent websiteLinkIntent = new Intent(context, WeatherAppWidgetProvider.class);
                // One Intent is reused for all six links. Each getBroadcast call captures the
                // intent as it is at that moment, and each setAction gives a different action, so
                // the six PendingIntents stay distinct and keep their own URLs.
                websiteLinkIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                websiteLinkIntent.putExtra(WEB_HTTP, todayWeatherUrl);
                websiteLinkIntent.setAction(WEBSITELINK_ACTION + appWidgetId + "0");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, websiteLinkIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                rv.setOnClickPendingIntent(R.id.current_weather_layout_major, pendingIntent);

                // Forecast icons are looked up by name as forecast_75_ plus the day's icon number,
                // so icon 07 gives forecast_75_07.
                rv.setImageViewResource(R.id.day_week_icon_0, context.getResources().getIdentifier(
                             "forecast_75_" + firstweathericonpath, "drawable", context.getPackageName()));
                websiteLinkIntent.putExtra(WEB_HTTP, firstWeatherUrl);
                websiteLinkIntent.setAction(WEBSITELINK_ACTION +appWidgetId + "1");
                pendingIntent = PendingIntent.getBroadcast(context, 0, websiteLinkIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                rv.setOnClickPendingIntent(R.id.day_week_icon_0, pendingIntent);

                rv.setImageViewResource(R.id.day_week_icon_1, context.getResources().getIdentifier(
                             "forecast_75_" + secondweathericonpath, "drawable", context.getPackageName()));
                websiteLinkIntent.putExtra(WEB_HTTP, secondWeatherUrl);
                websiteLinkIntent.setAction(WEBSITELINK_ACTION +appWidgetId + "2");
                pendingIntent = PendingIntent.getBroadcast(context, 0, websiteLinkIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                rv.setOnClickPendingIntent(R.id.day_week_icon_1, pendingIntent);

                rv.setImageViewResource(R.id.day_week_icon_2, context.getResources().getIdentifier(
                            "forecast_75_" + thirdweathericonpath, "drawable", context.getPackageName()));
                websiteLinkIntent.putExtra(WEB_HTTP, thirdWeatherUrl);
                websiteLinkIntent.setAction(WEBSITELINK_ACTION +appWidgetId + "3");
                pendingIntent = PendingIntent.getBroadcast(context, 0, websiteLinkIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                rv.setOnClickPendingIntent(R.id.day_week_icon_2, pendingIntent);

                rv.setImageViewResource(R.id.day_week_icon_3, context.getResources().getIdentifier(
                            "forecast_75_" + forthweathericonpath, "drawable", context.getPackageName()));
                websiteLinkIntent.putExtra(WEB_HTTP, forthWeatherUrl);
                websiteLinkIntent.setAction(WEBSITELINK_ACTION +appWidgetId + "4");
                pendingIntent = PendingIntent.getBroadcast(context, 0, websiteLinkIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                rv.setOnClickPendingIntent(R.id.day_week_icon_3, pendingIntent);

                rv.setImageViewResource(R.id.day_week_icon_4, context.getResources().getIdentifier(
                             "forecast_75_" + fifthweathericonpath, "drawable", context.getPackageName()));
                websiteLinkIntent.putExtra(WEB_HTTP, fifthWeatherUrl);
                websiteLinkIntent.setAction(WEBSITELINK_ACTION +appWidgetId + "5");
                pendingIntent = PendingIntent.getBroadcast(context, 0, websiteLinkIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                rv.setOnClickPendingIntent(R.id.day_week_icon_4, pendingIntent);


                // show err icon when network or location service error
                if (WeatherUtil
                        .getShowErrorIconFromPrefrence(context, appWidgetId)) {
                    rv.setImageViewResource(R.id.update_error,
                            R.drawable.error_icon);
                    // The same persisted error flag as on the lifestyle page.
                    rv.setViewVisibility(R.id.update_error, View.VISIBLE);
                } else {
                    rv.setViewVisibility(R.id.update_error, View.INVISIBLE);
                }

                // refreshing indicator and update time
                if (isLoading) {
                    // Loading state hides the refresh button and shows the spinner and the
                    // updating text.
                    rv.setViewVisibility(R.id.refresh, View.INVISIBLE);
                    rv.setViewVisibility(R.id.refreshing, View.VISIBLE);
                    rv.setTextViewText(R.id.updated_date,
                            context.getString(R.string.weather_updating));
                } else {
                    // Without an update time the date line shows dashes instead of a date.
                    if(updateTime==null){
                        rv.setViewVisibility(R.id.refresh, View.VISIBLE);
                        rv.setTextViewText(R.id.updated_date,
                                "--/--/--"+" "+"--");
                        rv.setViewVisibility(R.id.refreshing,
                                View.INVISIBLE);
                    }else{
                      rv.setViewVisibility(R.id.refresh, View.VISIBLE);
                      rv.setTextViewText(R.id.updated_date,
                                obsdateYear + "/" + obsdateMonth + "/"
                                      + obsdateDay + " " + updateTime);
                      rv.setViewVisibility(R.id.refreshing, View.INVISIBLE);
                    }
                }
                // Rows without details hide both page toggles, so the lifestyle page cannot be
                // opened from them.
                if(uvIndex == "--"){
                    VMwareLog("TAG", "uvIndex is "+uvIndex);
                    rv.setViewVisibility(R.id.ch_life, View.INVISIBLE);
                    rv.setViewVisibility(R.id.ch_weather, View.INVISIBLE);
                }
                // start animation, refresh update, go to weather settings
                // activity
                jumpToLifeStyleLayoutAction(rv, context, appWidgetId, cityId, uvIndex);
                startRefreshWeatherAction(rv, context, appWidgetId, cityId);
                jumpToSettingsActivityAction(rv, context, appWidgetId);
                setTodayWeatherIconAnimation(rv, context, appWidgetId,
                        appWidgetManager, todayWeatherIconNum, moonPhase);

                // The whole view is pushed again after the animation step, with the same content.
                appWidgetManager.updateAppWidget(appWidgetId, rv);
            }
        } catch (Exception e) {
            e.printStackTrace();
            WeatherLog.record("WeatherAppWidgetProvider::showNormalWidget"
                            , "[Exception] " + e.toString());
        }
    }

    // shows the cached weather page after an update error
    static void updateAppWidgetError(Context context,
            AppWidgetManager appWidgetManager, int appWidgetId,
            String errorType, boolean showDailog) {
        // Redraws a widget after a failed refresh or location lookup. It logs memory and
        // parameters and redraws the cached page with timeout set. For errorType error or timeout,
        // it shows a service-error dialog when showDailog is true; any other errorType only
        // redraws.
        MemoryInfo mi = new MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long availableMegs = mi.availMem / 1048576L;
        WeatherLog.record("WeatherAppWidgetProvider::updateAppWidgetError"
                        , "availableMegs: " + availableMegs);
        WeatherLog.record("WeatherAppWidgetProvider::updateAppWidgetError"
                        , "appWidgetId: " + appWidgetId + ", errorType: "
                                + errorType + ", showDailog: "
                                + showDailog);

        // show cached weather info except default widget
        ContentResolver resolver = context.getContentResolver();
        // No city means nothing is cached, so the idle default layout is shown.
        String cityId = WeatherUtil.getCityIdFromPrefrence(context,
                appWidgetId);
        WeatherLog.record("WeatherAppWidgetProvider::updateAppWidgetError"
                        , "cityId: " + cityId);
        if (cityId == null) {
            showDefaultWidget(context, appWidgetManager, appWidgetId, true);
        } else {
            try {
                // The count query only decides between the default layout and a page redraw; the
                // page methods run their own queries.
                final Cursor cursor = resolver.query(
                        WeatherForecastProvider.CONTENT_URI, null,
                        "cityid=?",
                        new String[] { cityId }, null);
                // Cleared before the redraw so the error view uses the static icon layouts.
                do_animation = false;
                if (cursor.getCount() == 0) {
                    showDefaultWidget(context, appWidgetManager, appWidgetId,
                            true);
                } else {
                    String curPage = WeatherPreferences
                            .loadConfigurePref(
                                    context,
                                    appWidgetId,
                                    WeatherPreferences.CONFIGURE_LIFESTYLE_PAGE_PREFIX_KEY);
                    // The stored page name decides the redraw; an unknown name draws nothing, but
                    // the dialog step below still runs.
                    if (curPage
                            .equals("weatherpage")) {
                        showNormalWidget(context, appWidgetManager,
                                appWidgetId, true, false);
                    } else if (curPage.equals("lifestylepage")) {
                        showLifestyleWidget(context, appWidgetManager,
                                appWidgetId, true, false);
                    }
                }
                // Closed only after the page redraw, which opened and closed its own cursor.
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
                WeatherLog.record("WeatherAppWidgetProvider::updateAppWidgetError"
                                , "[Exception] " + e.toString());
            }
        }

        // Both error kinds lead to the same dialog type; the timeout kind is also logged.
        if (errorType.equals("error")) {

            if (showDailog) {
                WeatherUtil
                        .showNoServiceDialog(
                                context,
                                appWidgetId,
                                WeatherWidgetDialog.SERVICE_ERROR);

            }

        } else if (errorType.equals("timeout")) {
            WeatherLog.record("WeatherAppWidgetProvider::updateAppWidgetError"
                            , "timeout!!, showDailog: " + showDailog);
            if (showDailog) {
                WeatherUtil
                        .showNoServiceDialog(
                                context,
                                appWidgetId,
                                WeatherWidgetDialog.SERVICE_ERROR);

            }
        }
    }

    /**
     * For each removed widget, deletes the forecast rows for its city unless another widget still
     * shows that city, then clears its title preference, settings and alarm. Example: widgets 5
     * and 9 both on city 123; removing 5 keeps the rows because 9 still uses them.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        Log.v("MyTag....", "onDeleted");
        WeatherLog.record("WeatherAppWidgetProvider::onDeleted", "onDeleted");
        final int N = appWidgetIds.length;
        ContentResolver resolver = context.getContentResolver();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, WeatherAppWidgetProvider.class);
        // Ids still attached to this provider; the inner loop skips the widget being removed by
        // comparing ids.
        int[] allAppWidgetIds = (appWidgetManager.getAppWidgetIds(componentName));
        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];
            String cityId = WeatherUtil.getCityIdFromPrefrence(context, appWidgetId);
            if (cityId != null) {
                // keep the forecast while another widget still shows this city
                boolean canDelete = true;
                for(int j=0;j<allAppWidgetIds.length;j++){
                    String mCityId = WeatherUtil.getCityIdFromPrefrence(context, allAppWidgetIds[j]);
                    // Any other widget on the same city blocks the delete; the loop keeps
                    // scanning, but one match is enough.
                    if(cityId.equals(mCityId) && allAppWidgetIds[j]!=appWidgetId){
                        canDelete = false;
                    }
                }
                if(canDelete){
                // A failed delete is only printed, and the preferences and alarm are still
                // cleared.
                try {
                    resolver.delete(WeatherForecastProvider.CONTENT_URI,
                            "cityid=?",
                            new String[] { cityId });
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
                }
            }
            // reset all the widget related preference and alarm manager
            WeatherPreferences.deleteTitlePref(context, appWidgetId);
            pref.removeSetting(context, appWidgetId);
            alarmManager.removeAlarm(context, appWidgetId);
        }

    }

    /**
     * Nothing extra happens when the last widget goes; per-widget alarms and settings were already
     * removed in onDeleted.
     */
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    /**
     * Reads one column of the first row as text. An empty cursor gives null. getColumnIndex
     * returns -1 for a column it cannot find, and any exception from the read is logged and also
     * gives null. Rewinding on every call lets callers read columns in any order.
     */
    private static String getWeatherInfoString(Cursor cursor, String type) {
        try {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(type);
                String weathertype = cursor.getString(index);
                return weathertype;
            }
        } catch (Exception e) {
            e.printStackTrace();
            WeatherLog.record("WeatherAppWidgetProvider::getWeatherInfoString"
                            , "[Exception] " + e.toString());
            return null;
        }
        return null;
    }

    public static void updateWeather(Context context, int appWidgetId,
            String mCityId, boolean isSendToClock, boolean showDialog) {
        // Starts a fetch for one widget. A non-GPS widget with a city refreshes that city through
        // WeatherActionProvider; a GPS widget asks WeatherNetWorkPosition for a location and
        // fetches the city found there; with neither, nothing happens. isSendToClock and
        // showDialog pass through to the fetch and, for location errors, to updateAppWidgetError.
        MemoryInfo mi = new MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long availableMegs = mi.availMem / 1048576L;
        WeatherLog.record("WeatherAppWidgetProvider::updateWeather"
                        , "availableMegs: " + availableMegs);
        WeatherLog.record("WeatherAppWidgetProvider::updateWeather"
                        , "appWidgetId: " + appWidgetId
                                + ", mCityId: " + mCityId + ", isSendToClock: "
                                + isSendToClock + ", showDialog: "
                                + showDialog);
        // A null city argument is replaced by the stored city, which can also be null.
        if (mCityId == null) {
            mCityId = WeatherUtil.getCityIdFromPrefrence(context, appWidgetId);
            VMwareLog("TAG", "mCityId == " + mCityId);
        }
        boolean useGps = WeatherUtil
                .getUsegpsFromPrefrence(context, appWidgetId);
        WeatherLog.record("WeatherAppWidgetProvider::updateWeather"
                , "useGps: " + useGps);
        if (useGps || mCityId != null) {

        // GPS takes precedence: a GPS widget uses the location path even when it has a stored
        // city.
        if (!useGps && mCityId != null) {
            WeatherActionProvider actionProvider = new WeatherActionProvider(
                    context, WIDGET_THREAD_NAME);
            actionProvider.refreshWeatherInfo(context, mCityId, appWidgetId,
                    "UpdateWeather", isSendToClock, showDialog);
            WeatherLog.record("WeatherAppWidgetProvider::updateWeather"
                            , "mCityId: " + mCityId + ", appWidgetId: "
                                    + appWidgetId
                                    + ", isSendToClock: " + isSendToClock
                                    + ", showDialog: " + showDialog);
        } else {
          // Location lookups go through a shared singleton; the listener below is created for this
          // call only.
          WeatherNetWorkPosition position = WeatherNetWorkPosition.getInstance();
          VMwareLog("TAG", "useGps || mCityId == null mCityId == "+mCityId);
          WeatherLocationListener loc = new WeatherLocationListener() {
                // Location failure: after logging memory and connection, the widget gets the error
                // flag and is redrawn from cache as a timeout, with a dialog only when showDialog
                // was set.
                @Override
                public void onLocationError(WeatherNetWorkPosition.ErrorStatus error) {

                    WeatherLog.record("WeatherAppWidgetProvider::updateWeather"
                                    , "onLocationError " + error);
                   MemoryInfo mi = new MemoryInfo();
                   ActivityManager activityManager = (ActivityManager) context
                           .getSystemService(Context.ACTIVITY_SERVICE);
                   activityManager.getMemoryInfo(mi);
                   long availableMegs = mi.availMem / 1048576L;
                   WeatherLog.record("WeatherAppWidgetProvider::updateWeather"
                                   , "availableMegs: " + availableMegs);
                   ConnectivityManager conn = (ConnectivityManager) context
                           .getSystemService(Context.CONNECTIVITY_SERVICE);
                   NetworkInfo connInfo = conn.getActiveNetworkInfo();
                   WeatherLog
                           .record("WeatherAppWidgetProvider::updateWeather"
                                   , (connInfo == null ? "connect Info is null(no Internet)"
                                                   : "connect type is: "
                                                           + connInfo.getType()));
                    VMwareLog("DYNAMICTAG",
                            "Dynamic error when refresh dynamic city!!");

                    WeatherUtil.setShowErrorIconToPrefrence(context,
                            appWidgetId, true);
                    AppWidgetManager appWidgetManager = AppWidgetManager
                            .getInstance(context);
                    updateAppWidgetError(context, appWidgetManager,
                            appWidgetId, "timeout", showDialog);

                }

                // Turns the location into a city lookup request. Latitude and longitude are
                // formatted with Locale.US to two decimals, so 25.0330 and 121.5654 become 25.03
                // and 121.57, and the system language id is appended.
                @Override
                public void onLocationChanged(double latitude, double longitude) {

                  WeatherActionProvider actionProvider = new WeatherActionProvider(context, WIDGET_THREAD_NAME);
                   int langid = WeatherUtil.getSysLanguageId();
                   String gps = "http://acer5.accu-weather.com/widget/acer5/city-find.asp?latitude="
                           + String.format(Locale.US,"%.2f", latitude) + "&longitude="
                           + String.format(Locale.US,"%.2f", longitude) + "&langid="
                           + langid;
                   // Any comma left anywhere in the request text is turned into a dot.
                   gps = gps.replace(",", ".");
                    WeatherLog.record("WeatherAppWidgetProvider::updateWeather::onLocationChanged"
                                    ,"gps: " + gps + ", appWidgetId: "
                                            + appWidgetId
                                            + ", isSendToClock: "
                                            + isSendToClock
                                            + ", showDialog: " + showDialog);
                    WeatherLog
                            .record("UPDATECHECKFORWEATHER",
                                    "onLocationChanged,  call weather updater. Location: "
                                            + latitude + ", " + longitude);
                    // The lookup and the following fetch for this widget are done by
                    // WeatherActionProvider.
                    actionProvider.updateWhenLocationChange(context, appWidgetId,
                            gps, "GPSUpdateCityList", isSendToClock, showDialog);

                }

            };

            // While a lookup is already in progress no new request is made, and this call's
            // listener is never registered.
            if (!position.isNowUpdating()) {
                position.getLoaction(context, appWidgetId, isSendToClock, true,
                        showDialog, loc);
            }
            WeatherLog.record("UPDATECHECKFORWEATHER","Get location to update weather");
          WeatherLog.record("WeatherAppWidgetProvider::updateWeather","remove WeatherLocationListener");
        }
        }
    }

    /**
     * Fills the current-condition area by inflating small animation layouts into up to eight
     * containers and setting each one's drawable by name. Layout names join a slot prefix and a
     * style letter, so major style a gives widget_current_animation_major_a, or
     * widget_current_animation_major_static_a when static. A null style leaves its slot empty.
     */
    public static void setAnimationAction(RemoteViews remoteView,
            Context context, boolean changeBackground, String bg1Style,
            String bg2Style, String majorStyle, String attachStyle,
            String attach1Style, String attach2Style, String attach3Style,String bgIcon,
            String bg1Icon, String bg2Icon, String majorIcon,
            String attachIcon, String attach1Icon, String attach2Icon,
            String attach3Icon, boolean isStatic) {
        // Static mode: backgrounds never use the change layout, bg2 is dropped, bg1 survives only
        // when its icon is fog, and every remaining style gets the static_ prefix.
        if (isStatic) {
            changeBackground = false;
            if (bg1Icon!= null && bg1Icon.equals("fog") && bg1Style!=null)
                bg1Style = "static_" + bg1Style;
            else
                bg1Style = null;
            bg2Style = null;
            if (majorStyle != null)
                majorStyle = "static_" + majorStyle;
            if (attachStyle != null)
                attachStyle = "static_" + attachStyle;
            if (attach1Style != null)
                attach1Style = "static_" + attach1Style;
            if (attach2Style != null)
                attach2Style = "static_" + attach2Style;
            if (attach3Style != null)
                attach3Style = "static_" + attach3Style;
        }
        // The background slot is always filled; the _change layout is used when the sky differs
        // from the one saved for the widget.
        if (changeBackground == false) {
            RemoteViews current_layout_bg = new RemoteViews(
                    context.getPackageName(),
                    context.getResources()
                            .getIdentifier(
                                    "widget_current_animation_bg",
                                    "layout",
                                    context.getPackageName()));
            remoteView.addView(R.id.current_weather_layout_bg,
                    current_layout_bg);

            remoteView.setImageViewResource(
                    R.id.current_weather_icon_bg,
                        context.getResources().getIdentifier(
                                bgIcon,
                        "drawable", context.getPackageName()));
        } else {
            RemoteViews current_layout_bg_change = new RemoteViews(
                    context.getPackageName(),
                    context.getResources()
                            .getIdentifier(
                                    "widget_current_animation_bg_change",
                                    "layout",
                                    context.getPackageName()));
            remoteView.addView(R.id.current_weather_layout_bg,
                    current_layout_bg_change);

            remoteView.setImageViewResource(R.id.current_weather_icon_bg_change,
                    context.getResources().getIdentifier(
                            bgIcon,
                            "drawable", context.getPackageName()));
        }
        // Each optional slot pairs a layout chosen by its style with a drawable chosen by its icon
        // name, both looked up by name in this package.
        if (bg1Style != null) {
            RemoteViews current_layout_bg1 = new RemoteViews(context
                    .getPackageName(),
                    context.getResources()
                            .getIdentifier(
                                    "widget_current_animation_bg1_"
                                            + bg1Style, "layout", context
                                            .getPackageName()));
            remoteView.addView(R.id.current_weather_layout_bg1, current_layout_bg1);

            remoteView.setImageViewResource(R.id.current_weather_icon_bg1,
                    context.getResources().getIdentifier(
                            bg1Icon,
                            "drawable", context.getPackageName()));
        }
        if (bg2Style != null) {
            RemoteViews current_layout_bg2 = new RemoteViews(context
                    .getPackageName(),
                    context.getResources()
                            .getIdentifier(
                                    "widget_current_animation_bg2_"
                                            + bg2Style, "layout", context
                                            .getPackageName()));
            remoteView.addView(R.id.current_weather_layout_bg2, current_layout_bg2);

            remoteView.setImageViewResource(R.id.current_weather_icon_bg2,
                    context.getResources().getIdentifier(
                            bg2Icon,
                            "drawable", context.getPackageName()));
        }
        if (majorStyle != null) {
            RemoteViews current_layout_major = new RemoteViews(context
                    .getPackageName(),
                    context.getResources().getIdentifier(
                            "widget_current_animation_major_"
                                    + majorStyle, "layout",
                            context.getPackageName()));
            remoteView.addView(R.id.current_weather_layout_major, current_layout_major);

            remoteView.setImageViewResource(R.id.current_weather_icon_major,
                    context.getResources().getIdentifier(
                            majorIcon,
                            "drawable", context.getPackageName()));
        }
        if (attachStyle != null) {
            RemoteViews current_layout_attached = new RemoteViews(
                    context.getPackageName(), context.getResources()
                            .getIdentifier(
                                    "widget_current_animation_attached_"
                                            + attachStyle, "layout",
                                    context.getPackageName()));
            remoteView.addView(R.id.current_weather_layout_attached,
                    current_layout_attached);

            remoteView.setImageViewResource(R.id.current_weather_icon_attached,
                    context.getResources().getIdentifier(
                            attachIcon,
                            "drawable", context.getPackageName()));
        }
        if (attach1Style != null) {
            RemoteViews current_layout_attached1 = new RemoteViews(
                    context.getPackageName(), context.getResources()
                            .getIdentifier(
                                    "widget_current_animation_attached1_"
                                            + attach1Style, "layout",
                                    context.getPackageName()));
            remoteView.addView(R.id.current_weather_layout_attached1,
                    current_layout_attached1);

            remoteView.setImageViewResource(R.id.current_weather_icon_attached1,
                    context.getResources().getIdentifier(
                            attach1Icon,
                            "drawable", context.getPackageName()));
        }
        if (attach2Style != null) {
            RemoteViews current_layout_attached2 = new RemoteViews(
                    context.getPackageName(), context.getResources()
                            .getIdentifier(
                                    "widget_current_animation_attached2_"
                                            + attach2Style, "layout",
                                    context.getPackageName()));
            remoteView.addView(R.id.current_weather_layout_attached2,
                    current_layout_attached2);

            remoteView.setImageViewResource(R.id.current_weather_icon_attached2,
                    context.getResources().getIdentifier(
                            attach2Icon,
                            "drawable", context.getPackageName()));
        }
        if (attach3Style != null) {
            RemoteViews current_layout_attached3 = new RemoteViews(
                    context.getPackageName(), context.getResources()
                            .getIdentifier(
                                    "widget_current_animation_attached3_"
                                            + attach3Style, "layout",
                                    context.getPackageName()));
            remoteView.addView(R.id.current_weather_layout_attached3,
                    current_layout_attached3);

            remoteView.setImageViewResource(R.id.current_weather_icon_attached3,
                    context.getResources().getIdentifier(
                            attach3Icon,
                            "drawable", context.getPackageName()));
        }
    }

    public static void setTodayWeatherIconAnimation(RemoteViews remoteView,
            Context context, int appWidgetId, AppWidgetManager appWidgetManager,
            String weatherIconNum, String moonPhase) {
        // Debug mode: the icon number comes from ANIMATION_COUNT, kept in 1 to 44. The counter
        // advances only when an animated redraw is pending and skips 9, 10, 27 and 28, so 8
        // becomes 9 and then jumps to 11.
        if (WeatherUtil.ANIMATION_DEBUG) {
            if (WeatherUtil.ANIMATION_COUNT < 1
                    || WeatherUtil.ANIMATION_COUNT > 44)
                WeatherUtil.ANIMATION_COUNT = 1;
            weatherIconNum = String.format("%02d",
                    WeatherUtil.ANIMATION_COUNT);

            // icons 09, 10, 27 and 28 are skipped
            if (do_animation)
                WeatherUtil.ANIMATION_COUNT += 1;
            if (WeatherUtil.ANIMATION_COUNT == 9
                    || WeatherUtil.ANIMATION_COUNT == 10)
                WeatherUtil.ANIMATION_COUNT = 11;
            if (WeatherUtil.ANIMATION_COUNT == 27
                    || WeatherUtil.ANIMATION_COUNT == 28)
                WeatherUtil.ANIMATION_COUNT = 29;
            VMwareLog("WeatherAppWidgetProvider", "animation id:"+WeatherUtil.ANIMATION_COUNT);
        }
        // Large icon names: forecast_75_ plus the number and _b, used by the snow branch, and a
        // fixed name used by every night branch.
        String majorIcon = "forecast_75_" + weatherIconNum + "_b";
        String majorNightIcon = "forecast_75_33_b";
        String bgIcon = "";
        // Numbers outside both lists, including 33 to 44 and any unknown value, get night_sky.
        if (weatherIconNum.equals("01") || weatherIconNum.equals("02") || weatherIconNum.equals("03") ||
                weatherIconNum.equals("04") || weatherIconNum.equals("05") || weatherIconNum.equals("06") || weatherIconNum.equals("13") ||
                weatherIconNum.equals("14") || weatherIconNum.equals("16") || weatherIconNum.equals("17") || weatherIconNum.equals("20") ||
                weatherIconNum.equals("21") || weatherIconNum.equals("23") || weatherIconNum.equals("30")) {
             bgIcon = "blue_sky";
        } else if (weatherIconNum.equals("07") || weatherIconNum.equals("08") || weatherIconNum.equals("11") ||
                weatherIconNum.equals("12") || weatherIconNum.equals("15") || weatherIconNum.equals("18") || weatherIconNum.equals("19") ||
                weatherIconNum.equals("22") || weatherIconNum.equals("24") || weatherIconNum.equals("25") || weatherIconNum.equals("26") ||
                weatherIconNum.equals("29") || weatherIconNum.equals("31") || weatherIconNum.equals("32")) {
            bgIcon = "black_sky";
        } else {
            bgIcon = "night_sky";
        }

        boolean isStatic;
        // Consumes the one-shot flag, so the first redraw after it was set animates and later ones
        // are static.
        if (!do_animation) {
            isStatic = true;
        } else {
            isStatic = false;
            do_animation = false;
        }

        String skyBgIcon = WeatherPreferences.loadConfigurePref(context,
                appWidgetId,
                WeatherPreferences.CONFIGURE_SKY_BG_PREFIX_KEY);
        boolean changeBackground;
        // The sky is saved per widget. For example, a saved blue_sky with a new black_sky sets
        // changeBackground and saves black_sky; the same sky again leaves it false.
        if (skyBgIcon != null && skyBgIcon.equals(bgIcon)) {
            changeBackground = false;

        } else {
            changeBackground = true;
            WeatherPreferences.saveConfigurePref(context,
                    appWidgetId, bgIcon,
                    WeatherPreferences.CONFIGURE_SKY_BG_PREFIX_KEY);
        }
        // Containers are emptied first because addView appends; repeated redraws would otherwise
        // stack layouts in the same container.
        remoteView.removeAllViews(R.id.current_weather_layout_bg);
        remoteView.removeAllViews(R.id.current_weather_layout_bg1);
        remoteView.removeAllViews(R.id.current_weather_layout_bg2);
        remoteView.removeAllViews(R.id.current_weather_layout_major);
        remoteView.removeAllViews(R.id.current_weather_layout_attached);
        remoteView.removeAllViews(R.id.current_weather_layout_attached1);
        remoteView.removeAllViews(R.id.current_weather_layout_attached2);
        remoteView.removeAllViews(R.id.current_weather_layout_attached3);
        // Arguments follow setAnimationAction's order: background flag; styles for bg1, bg2,
        // major, attached, attached1, attached2, attached3; icons for bg, bg1, bg2, major,
        // attached, attached1, attached2, attached3; then isStatic. Icons 20 and 21 share a
        // branch, as do 22, 24, 25, 26 and 29.
        if (weatherIconNum.equals("01")) {
            setAnimationAction(remoteView, context, changeBackground,
                    null, null, "b", "b",
                    null, null, null, bgIcon, null,
                    null, "sun_picture01",
                    "sun_picture02", null, null,
                    null, isStatic);
        } else if (weatherIconNum.equals("02")) {
            setAnimationAction(remoteView, context, changeBackground,
                    null, null, "a", "a",
                    null, null, null, bgIcon, null,
                    null, "light_sun_1",
                    "cloud_02", null, null,
                    null, isStatic);
        } else if (weatherIconNum.equals("03")) {
            setAnimationAction(remoteView, context, changeBackground,
                    null, null, "a", "a",
                    null, null, null, bgIcon, null,
                    null, "light_sun_1",
                    "cloud_03", null, null,
                    null, isStatic);
        } else if (weatherIconNum.equals("04")) {
            setAnimationAction(remoteView, context, changeBackground,
                    null, null, "a", "a",
                    null, null, null, bgIcon, null,
                    null, "light_sun_1",
                    "cloud_04", null, null,
                    null, isStatic);
        } else if (weatherIconNum.equals("05")) {
            setAnimationAction(remoteView, context, changeBackground,
                    null, null, "a", "a",
                    null, null, null, bgIcon,
                    null, null, "light_sun_1",
                    "cloud_05", null, null,
                    null, isStatic);
        } else if (weatherIconNum.equals("06")) {
            setAnimationAction(remoteView, context, changeBackground,
                    null, null, "a", "a",
                    null, null, null, bgIcon,
                    null, null, "light_sun_1",
                    "cloud_06", null, null,
                    null, isStatic);
        } else if (weatherIconNum.equals("07")) {
            setAnimationAction(remoteView, context, changeBackground,
                    null, null, "f", null,
                    null, null, null, bgIcon,
                    null, null, "cloud_06", null,
                    null, null, null, isStatic);
        } else if (weatherIconNum.equals("08")) {
            setAnimationAction(remoteView, context, changeBackground,
                    null, null, "f", null,
                    null, null, null, bgIcon,
                    null, null, "cloud_dark", null,
                    null, null, null, isStatic);
        } else if (weatherIconNum.equals("11")) {
            setAnimationAction(remoteView, context, changeBackground,
                    "b", null, "f", null,
                    null, null, null, bgIcon,
                    "fog", null, "cloud_06",
                    null, null, null, null,
                    isStatic);
        } else if (weatherIconNum.equals("12")) {
            setAnimationAction(remoteView, context, changeBackground,
                    null, null, "f", "c",
                    "b", "b", null, bgIcon,
                    null, null, "cloud_06",
                    "rain_thin", "rain_thin",
                    "rain_thin", null,
                    isStatic);
        } else if (weatherIconNum.equals("13")) {
            setAnimationAction(remoteView, context, changeBackground,
                    "h", "f", "a", "a",
                    "f", "c", null, bgIcon, "rain1",
                    "rain2", "light_sun_1",
                    "cloud_06", "rain_thin",
                    "rain_thin", null, isStatic);
        } else if (weatherIconNum.equals("14")) {
            setAnimationAction(remoteView, context, changeBackground,
                    "h", "f", "a", "a",
                    "f", "c", null, bgIcon, "rain1",
                    "rain2", "light_sun_1",
                    "cloud_04", "rain_thin",
                    "rain_thin", null, isStatic);
        } else if (weatherIconNum.equals("15")) {
            setAnimationAction(remoteView, context, changeBackground,
                    "a", "a", "f", "e", "a",
                    null, null, bgIcon,
                    "forecast_75_15_bg",
                    "forecast_75_15_bg", "cloud_06",
                    "forecast_75_15_01",
                    "forecast_75_15_02", null,
                    null, isStatic);
        } else if (weatherIconNum.equals("16")) {
            setAnimationAction(remoteView, context, changeBackground,
                    "c", null, "a", "i", null,
                    "d", "b", bgIcon,
                    "forecast_75_15_bg", null,
                    "light_sun_1", "cloud_dark",
                    null, "forecast_75_15_01",
                    "forecast_75_15_02",
                    isStatic);
        } else if (weatherIconNum.equals("17")) {
            setAnimationAction(remoteView, context, changeBackground,
                    "c", null, "a", "j", null,
                    "d", "b", bgIcon,
                    "forecast_75_15_bg", null,
                    "light_sun_1", "cloud_06",
                    null, "forecast_75_15_01",
                    "forecast_75_15_02",
                    isStatic);
        } else if (weatherIconNum.equals("18")) {
            setAnimationAction(remoteView, context, changeBackground,
                    "f", "d", "f", "c", "b",
                    "b", null, bgIcon, "rain1",
                    "rain2", "cloud_06",
                    "rain", "rain_thin",
                    "rain_thin", null, isStatic);
        } else if (weatherIconNum.equals("19")) {
            setAnimationAction(remoteView, context, changeBackground,
                    null, null, "e", null,
                    null, null, null, bgIcon,
                    null, null, "cloud_06",
                    null, null, null, null,
                    isStatic);
        }  else if (weatherIconNum.equals("20") || weatherIconNum.equals("21")) {
            setAnimationAction(remoteView, context, changeBackground,
                    null, null, "a", "d", null,
                    null, null, bgIcon,
                    null, null, "light_sun_1",
                    "cloud_06", null, null,
                    null, isStatic);
        } else if (weatherIconNum.equals("22") || weatherIconNum.equals("24") || weatherIconNum.equals("25") ||
                weatherIconNum.equals("26") || weatherIconNum.equals("29")) {
            setAnimationAction(remoteView, context, changeBackground,
                    "e", "c", "c", null, null,
                    null, null, bgIcon, "snow1", "snow2",
                    majorIcon, null, null, null,
                    null, isStatic);
        } else if (weatherIconNum.equals("23")) {
            setAnimationAction(remoteView, context, changeBackground,
                    "g", "e", "a", "a", "e",
                    null, null, bgIcon, "snow1",
                    "snow2", "light_sun_1",
                    "cloud_06", "snow1", null,
                    null, isStatic);
        } else if (weatherIconNum.equals("30")) {
            setAnimationAction(remoteView, context, changeBackground,
                    null, null, null, "h", "g",
                    null, null, bgIcon, null, null,
                    null, "thermometer_hot",
                    "thermometer_hot_light", null,
                    null, isStatic);
        } else if (weatherIconNum.equals("31")) {
            setAnimationAction(remoteView, context, changeBackground,
                    null, null, null, "h", "g",
                    null, null, bgIcon, null, null,
                    null, "thermometer_cold",
                    "thermometer_cold_light", null,
                    null, isStatic);
        } else if (weatherIconNum.equals("32")) {
            setAnimationAction(remoteView, context, changeBackground,
                    null, null, "g", "f", null,
                    null, null, bgIcon, null, null,
                    "wind_02", "wind_01", null, null,
                    null, isStatic);
        } else if (weatherIconNum.equals("33")) {
            setAnimationAction(remoteView, context, changeBackground,
                    "i", "g", "a", null, null,
                    null, null, bgIcon, "star1",
                    "star2", majorNightIcon,
                    null, null, null, null, isStatic);
        } else if (weatherIconNum.equals("34")) {
            setAnimationAction(remoteView, context, changeBackground,
                    null, null, "a", "a", null,
                    null, null, bgIcon, null, null,
                    majorNightIcon, "cloud_02",
                    null, null, null, isStatic);
        } else if (weatherIconNum.equals("35")) {
            setAnimationAction(remoteView, context, changeBackground,
                    null, null, "a", "a", null,
                    null, null, bgIcon, null, null,
                    majorNightIcon, "cloud_03",
                    null, null, null, isStatic);
        } else if (weatherIconNum.equals("36")) {
            setAnimationAction(remoteView, context, changeBackground,
                    null, null, "a", "a", null,
                    null, null, bgIcon, null, null,
                    majorNightIcon, "cloud_04",
                    null, null, null, isStatic);
        } else if (weatherIconNum.equals("37")) {
            setAnimationAction(remoteView, context, changeBackground,
                    null, null, "a", "a", null,
                    null, null, bgIcon, null, null,
                    majorNightIcon, "cloud_05",
                    null, null, null, isStatic);
        } else if (weatherIconNum.equals("38")) {
            setAnimationAction(remoteView, context, changeBackground,
                    null, null, "a", "a", null,
                    null, null, bgIcon, null, null,
                    majorNightIcon, "cloud_06",
                    null, null, null, isStatic);
        } else if (weatherIconNum.equals("39")) {
            setAnimationAction(remoteView, context, changeBackground,
                    "h", "f", "a", "a", "f",
                    "c", null, bgIcon, "rain1",
                    "rain2", majorNightIcon,
                    "cloud_04", "rain_thin",
                    "rain_thin", null, isStatic);
        } else if (weatherIconNum.equals("40")) {
            setAnimationAction(remoteView, context, changeBackground,
                    "h", "f", "a", "a", "f",
                    "c", null, bgIcon, "rain1",
                    "rain2", majorNightIcon,
                    "cloud_06", "rain_thin",
                    "rain_thin", null, isStatic);
        } else if (weatherIconNum.equals("41")) {
            setAnimationAction(remoteView, context, changeBackground,
                    "c", null, "a", "i", null,
                    "d", "b", bgIcon,
                    "forecast_75_15_bg", null,
                    majorNightIcon, "cloud_05",
                    null, "forecast_75_15_01",
                    "forecast_75_15_02",
                    isStatic);
        } else if (weatherIconNum.equals("42")) {
            setAnimationAction(remoteView, context, changeBackground,
                    "c", null, "a", "i", null,
                    "d", "b", bgIcon,
                    "forecast_75_15_bg", null,
                    majorNightIcon, "cloud_dark",
                    null, "forecast_75_15_01",
                    "forecast_75_15_02",
                    isStatic);
        } else if (weatherIconNum.equals("43")) {
            setAnimationAction(remoteView, context, changeBackground,
                    null, null, "a", "d", null,
                    null, null, bgIcon,
                    null, null, majorNightIcon,
                    "cloud_06", null, null, null,
                    isStatic);
        } else if (weatherIconNum.equals("44")) {
            setAnimationAction(remoteView, context, changeBackground,
                    "g", "e", "a", "a", "e",
                    null, null, bgIcon, "snow1",
                    "snow2", majorNightIcon,
                    "cloud_06", "snow1", null,
                    null, isStatic);
        } else {
            // Any other number, such as 09, gets only a major slot with style c and the drawable
            // named forecast_75_ plus the number.
            setAnimationAction(remoteView, context, changeBackground,
                    null, null, "c", null,
                    null, null, null, bgIcon, null,
                    null, "forecast_75_"
                            + weatherIconNum, null,
                    null, null, null, isStatic);
        }
        // Pushes the whole view; callers that push again afterwards send the same content.
        appWidgetManager.updateAppWidget(appWidgetId, remoteView);
    }

    public static void jumpToSettingsActivityAction(RemoteViews remoteView,
            Context context, int appWidgetId) {
        // Settings button: opens WeatherSettingsActivity with the widget's current city id, name,
        // country code and GPS flag as extras. The action carries the widget id, and
        // FLAG_UPDATE_CURRENT refreshes those extras each time the view is drawn.
        String cityIdOrigin = WeatherUtil.getCityIdFromPrefrence(context, appWidgetId);
        String cityNameOrigin = WeatherUtil.getCityNameFromPrefrence(context, appWidgetId);
        VMwareLog("TAG", "cityNameOrigin == " + cityNameOrigin + "cityIdOrigin == " +cityIdOrigin +"..appWidgetId");
        String countryCodeOrigin = WeatherUtil.getCountryCodeFromPrefrence(context, appWidgetId);
        boolean usegpsOrigin = WeatherUtil.getUsegpsFromPrefrence(context, appWidgetId);


        Intent configureIntent = new Intent(context, WeatherSettingsActivity.class);
        configureIntent.setAction(CONFIGURE_ACTION + appWidgetId);
        configureIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        configureIntent.putExtra(EXTRA_CITY_ID,cityIdOrigin);
        configureIntent.putExtra(EXTRA_CITY_NAME,cityNameOrigin);
        configureIntent.putExtra(EXTRA_COUNTRY_CODE, countryCodeOrigin);
        configureIntent.putExtra(EXTRA_USE_GPS, usegpsOrigin);
        configureIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent configurePendingIntent = PendingIntent.getActivity(
                context, 0, configureIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.setting, configurePendingIntent);

    }
    public static void jumpToBrowserAction(RemoteViews remoteView,
            Context context, int appWidgetId) {
        // open the AccuWeather link when the logo icon is tapped
        Intent websiteLinkIntent = new Intent(context, WeatherAppWidgetProvider.class);
        // Logo icon: link slot 6 sends the logo URL from WeatherUtil through onReceive's link
        // branch.
        websiteLinkIntent.putExtra(WEB_HTTP, WeatherUtil.getAccuLogoLink());
        websiteLinkIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        websiteLinkIntent.setAction(WEBSITELINK_ACTION + appWidgetId + "6");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, websiteLinkIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.accuweather_link_icon, pendingIntent);
    }

    public static void jumpToLifeStyleLayoutAction(RemoteViews remoteView,
            Context context, int appWidgetId, String cityId, String uvIndex) {
        // Weather-to-lifestyle toggle. For a row without details, marked by the dashes literal,
        // the lifestyle toggle is hidden and no tap target is set. Otherwise the weather toggle is
        // hidden, the lifestyle one shown, and a tap sends LIFESTYLE_ACTION for this widget.
        MemoryInfo mi = new MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long availableMegs = mi.availMem / 1048576L;
        WeatherLog.record("WeatherAppWidgetProvider::jumpToLifeStyleLayoutAction"
                        , "availableMegs: " + availableMegs);
        WeatherLog.record("WeatherAppWidgetProvider::jumpToLifeStyleLayoutAction"
                        , "appWidgetId: " + appWidgetId + ", cityId: "
                                + cityId + ", uvIndex: " + uvIndex);
      
        if(uvIndex == "--"){
            VMwareLog("TAG", "jumpToLifeStyleLayoutAction");
            remoteView.setViewVisibility(R.id.ch_life, View.INVISIBLE);
        }
        else {
            remoteView.setViewVisibility(R.id.ch_weather, View.INVISIBLE);
            remoteView.setViewVisibility(R.id.ch_life, View.VISIBLE);
            Intent lifestyleIntent = new Intent(context, WeatherAppWidgetProvider.class);
            lifestyleIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            lifestyleIntent.putExtra(EXTRA_CITY_ID, cityId);
            lifestyleIntent.setAction(LIFESTYLE_ACTION + appWidgetId);
            PendingIntent lifestylePendingIntent = PendingIntent.getBroadcast(
                    context, 0, lifestyleIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteView.setOnClickPendingIntent(R.id.ch_life, lifestylePendingIntent);
        }
    }

    public static void startRefreshWeatherAction(RemoteViews remoteView,
            Context context, int appWidgetId, String cityId) {
        // Refresh button: sends REFRESH_ACTION for this widget with the city id known when the
        // view was drawn.
        MemoryInfo mi = new MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long availableMegs = mi.availMem / 1048576L;
        WeatherLog.record("WeatherAppWidgetProvider::startRefreshWeatherAction"
                        , "availableMegs: " + availableMegs);
        WeatherLog.record("WeatherAppWidgetProvider::startRefreshWeatherAction"
                        , "appWidgetId: " + appWidgetId + ", cityId: "
                                + cityId);
        Intent refreshIntent = new Intent(context,
                WeatherAppWidgetProvider.class);
        refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                appWidgetId);
        refreshIntent.putExtra(EXTRA_CITY_ID, cityId);
        refreshIntent.setAction(REFRESH_ACTION + appWidgetId);
        PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(
                context, 0, refreshIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.refresh, refreshPendingIntent);
    }

    public static void jumpToLifeStylePreviousPage(RemoteViews remoteView,
            Context context, int appWidgetId, String cityId) {
        // Previous-page arrow: the orientation at draw time decides whether the landscape or
        // portrait action is attached; other orientation values attach nothing.
        Configuration config = context.getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Intent lifestylenpreIntent = new Intent(context,
                    WeatherAppWidgetProvider.class);
            lifestylenpreIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    appWidgetId);
            lifestylenpreIntent.putExtra(EXTRA_CITY_ID, cityId);
            lifestylenpreIntent.setAction(LIFESTYLE_PRE_ACTION + appWidgetId);
            PendingIntent lifestylenprePendingIntent = PendingIntent
                    .getBroadcast(context, 0, lifestylenpreIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            remoteView.setOnClickPendingIntent(R.id.life_style_pre,
                    lifestylenprePendingIntent);
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Intent lifestyleportnpreIntent = new Intent(context,
                    WeatherAppWidgetProvider.class);
            lifestyleportnpreIntent.putExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            lifestyleportnpreIntent.putExtra(EXTRA_CITY_ID, cityId);
            lifestyleportnpreIntent.setAction(LIFESTYLE_PRE_ACTION_PORT
                    + appWidgetId);
            PendingIntent lifestylenportprePendingIntent = PendingIntent
                    .getBroadcast(context, 0, lifestyleportnpreIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            remoteView.setOnClickPendingIntent(R.id.life_style_pre,
                    lifestylenportprePendingIntent);
        }
    }

    public static void jumpToLifeStyleNextPage(RemoteViews remoteView,
            Context context, int appWidgetId, String cityId) {
        // Next-page arrow, chosen by orientation in the same way; onReceive wraps the two actions
        // at 3 and 4 pages respectively.
        Configuration config = context.getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Intent lifestylenextIntent = new Intent(context,
                    WeatherAppWidgetProvider.class);
            lifestylenextIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    appWidgetId);
            lifestylenextIntent.putExtra(EXTRA_CITY_ID, cityId);
            lifestylenextIntent
                    .setAction(LIFESTYLE_NEXT_ACTION + appWidgetId);
            PendingIntent lifestylenextPendingIntent = PendingIntent
                    .getBroadcast(context, 0, lifestylenextIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            remoteView.setOnClickPendingIntent(R.id.life_style_next,
                    lifestylenextPendingIntent);
        } else 
            if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Intent lifestyleportnextIntent = new Intent(context,
                    WeatherAppWidgetProvider.class);
            lifestyleportnextIntent.putExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            lifestyleportnextIntent.putExtra(EXTRA_CITY_ID, cityId);
            lifestyleportnextIntent.setAction(LIFESTYLE_NEXT_ACTION_PORT
                    + appWidgetId);
            PendingIntent lifestyleportnextPendingIntent = PendingIntent
                    .getBroadcast(context, 0, lifestyleportnextIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            remoteView.setOnClickPendingIntent(R.id.life_style_next,
                    lifestyleportnextPendingIntent);
        }
    }

    public static void jumpToWeatherLayoutAction(RemoteViews remoteView,
            Context context, int appWidgetId, String cityId) {
        // Lifestyle-to-weather toggle: shows ch_weather, hides ch_life, and a tap sends
        // WEATHER_ACTION for this widget. The second log line reuses the other toggle method's
        // tag.
        MemoryInfo mi = new MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context
               .getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long availableMegs = mi.availMem / 1048576L;
        WeatherLog
               .record("WeatherAppWidgetProvider::jumpToWeatherLayoutAction",
                       "availableMegs: " + availableMegs);
        WeatherLog
               .record("WeatherAppWidgetProvider::jumpToLifeStyleLayoutAction",
                       "appWidgetId: " + appWidgetId + ", cityId: "
                               + cityId);
       remoteView.setViewVisibility(R.id.ch_life, View.INVISIBLE);
       remoteView.setViewVisibility(R.id.ch_weather, View.VISIBLE);
       Intent weatherIntent = new Intent(context,
                WeatherAppWidgetProvider.class);
        weatherIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                appWidgetId);
        weatherIntent.putExtra(EXTRA_CITY_ID, cityId);
        weatherIntent.setAction(WEATHER_ACTION + appWidgetId);
        PendingIntent weatherPendingIntent = PendingIntent
               .getBroadcast(context, 0, weatherIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.ch_weather,
                weatherPendingIntent);
     }
    public static void startTimer(long delay, final Context context,
            final RemoteViews remoteView, final int appWidgetId,
            final String updateTime) {
        // Delayed reset of the refresh indicator. After delay milliseconds, a task on a new
        // Timer's background thread shows the refresh button, sets the update time text, hides the
        // spinner and pushes the given RemoteViews. Each call creates its own Timer and schedules
        // one task.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                remoteView.setViewVisibility(R.id.refresh, View.VISIBLE);
                remoteView.setTextViewText(R.id.updated_date,
                        updateTime);
                remoteView.setViewVisibility(R.id.refreshing, View.INVISIBLE);
                AppWidgetManager appWidgetManager = AppWidgetManager
                        .getInstance(context);
                appWidgetManager.updateAppWidget(appWidgetId, remoteView);
            }
        };
        timer.schedule(task, delay);
    }
}
