/*
 * Runs weather lookups on one shared background thread: each public request posts a task that
 * fetches an XML feed through getCityWeather, which streams it into a
 * WeatherForecastProviderHandler while a 45-second one-shot timer watches the request. The timer
 * and the timeOut flag belong to each instance. getCityWeather starts the timer, and its callers
 * must call stopTimer afterwards. When the timer fires first, it shows the timeout error itself,
 * and the posted task then skips its own success or error handling. Refresh results go to every
 * matching home-screen widget and can also be broadcast to a clock, while a location update
 * resolves a city first and then chains into a refresh.
 */
package com.galdador.android.widget.weather3;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.Security;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class WeatherActionProvider {
    private static final String TAG = "WeatherActionProvider";
    /**
     * Milliseconds the watchdog timer waits before treating a fetch as timed out, that is 45
     * seconds.
     */
    private static final int TIMEOUT_INTER = 45000;
    public static final String searchLink = "http://acer5.accu-weather.com/widget/acer5/city-find.asp?location=";
    public static final String updateLink = "http://acer5.accu-weather.com/widget/acer5/weather-data.asp?location=";
    /**
     * Static, so every instance posts to the same queue, and the most recently constructed
     * instance decides which thread runs it.
     */
    private static Handler sWorkerQueue = null;
    private static HandlerThread sWorkerThread = null;
    static Timer errorIconTimer = null;
    private Timer timer;
    /**
     * Set by the timer task on the timer's own thread and cleared by startTimer; the worker tasks
     * read it to learn whether the timer has already reported the outcome.
     */
    private boolean timeOut = false;

    /**
     * Replaces the shared worker thread on every construction: an existing thread is asked to
     * quitSafely so work already due on it can finish, and a new HandlerThread is started. Later
     * requests from any instance then run on the new thread.
     */
    public WeatherActionProvider(Context ctx, String thread_name) {
        if (sWorkerThread == null) {
            sWorkerThread = new HandlerThread(thread_name);
            sWorkerThread.start();
        } else {
            sWorkerThread.quitSafely();
            sWorkerThread = new HandlerThread(thread_name);
            sWorkerThread.start();
        }
        // getLooper waits until the started thread has created its looper and returns null only if
        // the thread is not alive, so the handler is replaced only when a looper exists.
        if (sWorkerThread != null && sWorkerThread.getLooper() != null) {
            sWorkerQueue = new Handler(sWorkerThread.getLooper());
        }
    }

    public void killThread() {
    }

    /**
     * Queues a weather refresh for one city. The caller-side part only logs free memory and
     * network state. The posted task builds the feed URL from the city id and system language and
     * fetches it. On success it clears the notification, optionally notifies the clock and redraws
     * every widget tied to this city; on failure it marks only widgetId with the error icon.
     */
    public void refreshWeatherInfo(final Context context, final String mCityId, final int widgetId, final String mType, final boolean sendToClock, final boolean showDialog) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // Bytes to megabytes: for example, an availMem of 3,221,225,472 bytes logs as 3072.
        long availableMegs = mi.availMem / 1048576;
        WeatherLog.record("WeatherActionProvider::refreshWeatherInfo", "availableMegs: " + availableMegs);
        WeatherLog.record("WeatherActionProvider::refreshWeatherInfo", "cityId: " + mCityId + ", appWidgetId: " + widgetId + ", type: " + mType + ", isSendToClock: " + sendToClock + ", showDialog: " + showDialog);
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connInfo = conn.getActiveNetworkInfo();
        WeatherLog.record("WeatherActionProvider::refreshWeatherInfo", connInfo == null ? "connect Info is null(no Internet)" : "connect type is: " + connInfo.getType());
        // Clears queued messages with what code 0, which covers runnables added by post, so an
        // earlier request that has not started yet is dropped in favour of this one.
        sWorkerQueue.removeMessages(0);
        sWorkerQueue.post(new Runnable() {
            @Override
            public void run() {
                boolean status = true;
                try {
                    int langId = WeatherUtil.getSysLanguageId();
                    URL url = new URL(updateLink + mCityId + "&langid=" + langId + "&xmlVersion=5");
                    WeatherUtil.VMwareLog(TAG, "Update weather url---->" + updateLink + mCityId + "&langid=" + langId + "&xmlVersion=5");
                    if (WeatherUtil.getUsegpsFromPrefrence(context, widgetId)) {
                        WeatherUtil.VMwareLog("DYNAMICTAG", "dynamic update weather from url:" + updateLink + mCityId + "&langid=" + langId + "&xmlVersion=5");
                    }
                    status = getCityWeather(url, context, mType, mCityId, widgetId, showDialog);
                    WeatherLog.record("WeatherActionProvider::refreshWeatherInfo", "mCityId: " + mCityId + ", widgetId: " + widgetId + ", mType: " + mType + ", url: " + updateLink + mCityId + "&langid=" + langId + "&xmlVersion=5, showDialog: " + showDialog + ", status: " + status);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                // When the timer has fired, it has already shown the timeout error, so the fetch
                // result is ignored here; the UpdateNearbyWeather type never updates widgets from
                // this task.
                if (!timeOut) {
                    if (!mType.equals("UpdateNearbyWeather")) {
                        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
                        if (status) {
                            WeatherUtil.clearNotification(context);
                            // Read from widgetId's preferences before the loop below, which may
                            // copy these values into other widgets' preferences.
                            boolean confUseGps = WeatherUtil.getUsegpsFromPrefrence(context, widgetId);
                            String cityName = WeatherUtil.getCityNameFromPrefrence(context, widgetId);
                            String countryCode = WeatherUtil.getCountryCodeFromPrefrence(context, widgetId);
                            if (WeatherUtil.getUsegpsFromPrefrence(context, widgetId)) {
                                WeatherUtil.VMwareLog("DYNAMICTAG", "dynamic update weather success");
                            }
                            if (sendToClock) {
                                Intent clockIntent = new Intent();
                                clockIntent.setAction(WeatherAppWidgetProvider.UPDATE_WEATHER_TO_CLOCK);
                                clockIntent.putExtra(WeatherAppWidgetProvider.KEY_SYNC_CITYID, mCityId);
                                if (confUseGps) {
                                    clockIntent.putExtra(WeatherAppWidgetProvider.KEY_SYNC_USEGPS, true);
                                    clockIntent.putExtra(WeatherAppWidgetProvider.KEY_SYNC_CITYNAME, cityName);
                                } else {
                                    clockIntent.putExtra(WeatherAppWidgetProvider.KEY_SYNC_USEGPS, false);
                                }
                                WeatherUtil.VMwareLog(TAG, "Send to clock ,cityId->" + mCityId);
                                WeatherUtil.VMwareLog(TAG, "usegps->" + confUseGps);
                                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent
                                // for all clock broadcasts, replacing its extras with this city's.
                                PendingIntent clockPendingIntent = PendingIntent.getBroadcast(context, 0, clockIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                try {
                                    clockPendingIntent.send();
                                } catch (PendingIntent.CanceledException e) {
                                    e.printStackTrace();
                                }
                            }
                            ComponentName componentName = new ComponentName(context, WeatherAppWidgetProvider.class);
                            int[] appWidgetIds = mgr.getAppWidgetIds(componentName);
                            // A widget is redrawn when it has the same city id, or when both it
                            // and the requesting widget follow GPS. For example, if GPS widget 5
                            // refreshed city X, GPS widget 7 set to city Y is rewritten to X and
                            // redrawn, while a fixed widget 9 on city X is only redrawn.
                            for (int i = 0; i < appWidgetIds.length; i++) {
                                String tmpConfCityId = WeatherUtil.getCityIdFromPrefrence(context, appWidgetIds[i]);
                                boolean tmpConfUseGps = WeatherUtil.getUsegpsFromPrefrence(context, appWidgetIds[i]);
                                if (mCityId.equals(tmpConfCityId) || (confUseGps && tmpConfUseGps)) {
                                    if (tmpConfUseGps) {
                                        WeatherUtil.setCityNameToPrefrence(context, appWidgetIds[i], cityName);
                                        WeatherUtil.setCityIdToPrefrence(context, appWidgetIds[i], mCityId);
                                        WeatherUtil.setCountryCodeToPrefrence(context, appWidgetIds[i], countryCode);
                                    }
                                    // Clears any earlier error icon before the redraw so
                                    // updateAppWidget draws the normal state.
                                    WeatherUtil.setShowErrorIconToPrefrence(context, appWidgetIds[i], false);
                                    WeatherAppWidgetProvider.do_animation = true;
                                    WeatherAppWidgetProvider.updateAppWidget(context, mgr, appWidgetIds[i]);
                                }
                            }
                        } else {
                            WeatherLog.record("WeatherActionProvider::refreshWeatherInfo", "updateAppWidgetError, widgetId: " + widgetId + ", showDialog" + showDialog);
                            if (WeatherUtil.getUsegpsFromPrefrence(context, widgetId)) {
                                WeatherUtil.VMwareLog("DYNAMICTAG", "dynamic update weather error");
                            }
                            // Only the requesting widget is marked as failed; other widgets on the
                            // same city keep their last state.
                            WeatherUtil.setShowErrorIconToPrefrence(context, widgetId, true);
                            WeatherAppWidgetProvider.updateAppWidgetError(context, mgr, widgetId, "error", showDialog);
                        }
                    }
                } else if (WeatherUtil.getUsegpsFromPrefrence(context, widgetId)) {
                    WeatherLog.record("WeatherActionProvider::refreshWeatherInfo", "timeout!!!");
                    WeatherUtil.VMwareLog("DYNAMICTAG", "dynamic update weather timeout");
                }
                stopTimer();
            }
        });
    }

    /**
     * Queues a city search by name. The name is URL-encoded with the platform default charset and
     * sent with the given language id. No city id is passed to the handler, no dialog is
     * requested, and the parse result is discarded.
     */
    public void searchCityList(final Context context, final String mCityName, final int widgetId, final String mType, final int langid) {
        sWorkerQueue.removeMessages(0);
        sWorkerQueue.post(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(searchLink + URLEncoder.encode(mCityName) + "&langid=" + langid);
                    WeatherUtil.VMwareLog(TAG, "Search url---->" + searchLink + URLEncoder.encode(mCityName) + "&langid=" + langid);
                    getCityWeather(url, context, mType, null, widgetId, false);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                stopTimer();
            }
        });
    }

    /**
     * Resolves a location to a city and then refreshes it, using gps as the complete feed URL. The
     * timer is stopped right after the fetch. A failed fetch marks the widget with the error icon
     * and shows the error with the dialog forced on, and a timeout is only logged. Otherwise, the
     * first row of the online city-list provider supplies the city id, name and country code that
     * are stored for the widget.
     */
    public void updateWhenLocationChange(final Context context, final int appWidgetId, final String gps, final String type, final boolean isSendToClock, final boolean showDialog) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long availableMegs = mi.availMem / 1048576;
        WeatherLog.record("WeatherActionProvider::updateWhenLocationChange", "availableMegs: " + availableMegs);
        WeatherLog.record("WeatherActionProvider::updateWhenLocationChange", "appWidgetId: " + appWidgetId + ", type: " + type + ", isSendToClock: " + isSendToClock + ", showDialog: " + showDialog + ", gps: " + gps);
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connInfo = conn.getActiveNetworkInfo();
        WeatherLog.record("WeatherActionProvider::updateWhenLocationChange", connInfo == null ? "connect Info is null(no Internet)" : "connect type is: " + connInfo.getType());
        sWorkerQueue.removeMessages(0);
        sWorkerQueue.post(new Runnable() {
            @Override
            public void run() {
                boolean status = true;
                try {
                    URL url = new URL(gps);
                    WeatherUtil.VMwareLog(TAG, "Dynamic url---->" + gps);
                    WeatherUtil.VMwareLog("DYNAMICTAG", "get cityid,cityname..from url " + gps);
                    status = getCityWeather(url, context, type, null, appWidgetId, showDialog);
                    WeatherLog.record("WeatherActionProvider::refreshWeatherInfo", "gps: " + gps + ", showDialog: " + showDialog + ", status: " + status);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                stopTimer();
                // Failure is checked before timeout, so a fetch that both timed out and failed
                // still shows the error here.
                if (timeOut || !status) {
                    if (!status) {
                        WeatherUtil.VMwareLog("DYNAMICTAG", "dynamic get cityId,cityName..failure from " + gps);
                        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
                        WeatherUtil.setShowErrorIconToPrefrence(context, appWidgetId, true);
                        WeatherAppWidgetProvider.updateAppWidgetError(context, mgr, appWidgetId, "error", true);
                        return;
                    }
                    WeatherUtil.VMwareLog("DYNAMICTAG", "dynamic get cityId,cityName..timeout from " + gps);
                    return;
                }
                ContentResolver r = context.getContentResolver();
                try {
                    Cursor cursor = r.query(WeatherCityListOnlineProvider.CONTENT_URI, null, null, null, null);
                    // Only the first row is used; an empty result leaves the preferences unchanged
                    // and starts no refresh.
                    if (cursor.getCount() != 0) {
                        cursor.moveToFirst();
                        int cityIdColIndex = cursor.getColumnIndex("cityid");
                        int cityNameColIndex = cursor.getColumnIndex("cityname");
                        int countryCodeColIndex = cursor.getColumnIndex("countrycode");
                        String cityId = cursor.getString(cityIdColIndex);
                        String cityName = cursor.getString(cityNameColIndex);
                        String countryCode = cursor.getString(countryCodeColIndex);
                        WeatherUtil.VMwareLog("DYNAMICTAG", "already get cityid,cityname..from url " + gps);
                        WeatherUtil.VMwareLog("DYNAMICTAG", "already get dynamic cityId " + cityId);
                        WeatherUtil.VMwareLog("DYNAMICTAG", "already get dynamic cityName " + cityName);
                        WeatherUtil.VMwareLog("DYNAMICTAG", "already get dynamic countryCode " + countryCode);
                        WeatherUtil.setCityIdToPrefrence(context, appWidgetId, cityId);
                        WeatherUtil.setCityNameToPrefrence(context, appWidgetId, cityName);
                        WeatherUtil.setCountryCodeToPrefrence(context, appWidgetId, countryCode);
                        WeatherUtil.VMwareLog("Dynamic", "cityid->" + cityId);
                        WeatherUtil.VMwareLog("Dynamic", "cityName->" + cityName);
                        WeatherUtil.VMwareLog("Dynamic", "countryCode->" + countryCode);
                        // Called on the worker thread, this posts a second task to the same queue,
                        // which runs after this one returns; its removeMessages discards any other
                        // request still waiting.
                        refreshWeatherInfo(context, cityId, appWidgetId, "UpdateWeather", isSendToClock, showDialog);
                    }
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    WeatherLog.record("WeatherActionProvider::updateWhenLocationChange::runnable", "[Exception] " + e.toString());
                }
            }
        });
    }

    /**
     * Fetches and parses one XML feed synchronously on the calling thread. It starts the watchdog
     * first but never stops it, so callers must call stopTimer. The result is true only when the
     * stream opened and the whole document parsed without an exception. Any network, encoding or
     * SAX error is logged and becomes false.
     */
    public Boolean getCityWeather(URL url, Context context, String mType, String mCityId, int widgetId, boolean showDialog) throws MalformedURLException {
        startTimer(TIMEOUT_INTER, mType, context, widgetId, showDialog);
        try {
            // Sets the JVM-wide positive DNS cache lifetime to zero, so each fetch looks up the
            // host again instead of reusing a cached address.
            Security.setProperty("networkaddress.cache.ttl", "0");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setNamespaceAware(true);
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            try {
                // Turns off external general and parameter entities so the parser does not fetch
                // outside resources named in the feed; a parser that rejects these features keeps
                // its defaults.
                xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException ignored) {
                // the parser may not support these features
            }
            // The handler receives the request type, the city id (null for searches and location
            // lookups) and the widget id, and every parse event from the feed goes to it.
            WeatherForecastProviderHandler wbh = new WeatherForecastProviderHandler(context, mType, mCityId, widgetId);
            xr.setContentHandler(wbh);
            // The stream is decoded as UTF-8, so an encoding named in the XML declaration is not
            // used.
            InputStreamReader isr = new InputStreamReader(url.openStream(), "UTF-8");
            InputSource is = new InputSource(isr);
            xr.parse(is);
            return true;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return false;
        }
    }

    /**
     * Arms a one-shot watchdog on a new Timer, whose task runs on its own background thread.
     * timeOut is cleared first so a timeout from an earlier request does not carry over. If the
     * task runs before stopTimer, it logs memory and connectivity and sets timeOut. For every type
     * except UpdateCityList it marks the widget with the error icon, and only AddWeather,
     * UpdateWeather and GPSUpdateCityList also show the timeout error.
     */
    public void startTimer(long delay, final String type, final Context context, final int appWidgetId, final boolean showDialog) {
        this.timeOut = false;
        this.timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                WeatherUtil.VMwareLog("Timer", "Open URL timeout!!!!!!");
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                activityManager.getMemoryInfo(mi);
                long availableMegs = mi.availMem / 1048576;
                WeatherLog.record("WeatherActionProvider::startTimer", "availableMegs: " + availableMegs);
                ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo connInfo = conn.getActiveNetworkInfo();
                WeatherLog.record("WeatherActionProvider::startTimer", connInfo == null ? "connect Info is null(no Internet)" : "connect type is: " + connInfo.getType());
                timeOut = true;
                AppWidgetManager mgr = AppWidgetManager.getInstance(context);
                if (!type.equals("UpdateCityList")) {
                    if (type.equals("AddWeather")) {
                        WeatherAppWidgetProvider.updateAppWidgetError(context, mgr, appWidgetId, "timeout", showDialog);
                    } else if (type.equals("UpdateWeather")) {
                        WeatherAppWidgetProvider.updateAppWidgetError(context, mgr, appWidgetId, "timeout", showDialog);
                    } else if (type.equals("GPSUpdateCityList")) {
                        WeatherAppWidgetProvider.updateAppWidgetError(context, mgr, appWidgetId, "timeout", showDialog);
                    }
                    WeatherUtil.setShowErrorIconToPrefrence(context, appWidgetId, true);
                }
            }
        };
        // delay is in milliseconds; with TIMEOUT_INTER the task runs 45 seconds after the fetch
        // starts.
        this.timer.schedule(task, delay);
    }

    /**
     * Cancels the Timer from the latest startTimer so a pending timeout never runs; if the timeout
     * has already run, timeOut stays true until the next startTimer.
     */
    public void stopTimer() {
        this.timer.cancel();
    }
}
