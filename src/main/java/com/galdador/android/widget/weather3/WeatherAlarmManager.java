/*
 * Keeps one repeating wake-up alarm per widget for automatic weather syncs, through a process-wide
 * instance that remembers each widget's PendingIntent in memory. setAlarm and removeAlarm cancel
 * the remembered alarm before replacing or dropping it. restartAlarm schedules an alarm only when
 * none is remembered, using the widget's saved sync interval.
 */
package com.galdador.android.widget.weather3;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import java.util.Hashtable;

public class WeatherAlarmManager {
    private static final String TAG = "WeatherAppWidgetProvider";
    private static WeatherSettingsPreference pref = WeatherSettingsPreference.getInstance();
    private static WeatherAlarmManager mInstance = null;
    /**
     * Maps a widget id to the PendingIntent of its scheduled alarm. It lives only in memory, so it
     * starts empty in a new process, and restartAlarm then schedules alarms again.
     */
    private Hashtable<Integer, PendingIntent> idToPendingIntent = null;
    private AlarmManager alarmManager = null;

    private WeatherAlarmManager() {
        this.idToPendingIntent = new Hashtable<>();
    }

    public static WeatherAlarmManager getInstance() {
        if (mInstance == null) {
            synchronized (WeatherAlarmManager.class) {
                mInstance = new WeatherAlarmManager();
            }
        }
        return mInstance;
    }

    /**
     * Does nothing when an alarm is already remembered for the widget; otherwise it reads the
     * widget's sync interval preference, falling back to THREE_HOUR, and schedules the alarm.
     */
    public void restartAlarm(Context context, int appWidgetId) {
        PendingIntent oldPendingIntent = this.idToPendingIntent.get(appWidgetId);
        if (oldPendingIntent == null) {
            int syncInterval = pref.getPreferenceInt(context, appWidgetId, WeatherSettingsPreference.AUTO_SYNC_INTERVAL_PREFIX, WeatherSettingsPreference.THREE_HOUR);
            WeatherUtil.VMwareLog(TAG, "restartAlarm::" + appWidgetId + " timeout:" + syncInterval);
            setAlarm(context, appWidgetId, syncInterval);
        }
    }

    public synchronized void setAlarm(Context context, int appWidgetId, long interval) {
        checkAlarmManager(context);
        WeatherUtil.VMwareLog(TAG, "setAlarm::" + appWidgetId + " timeout:" + interval);
        Integer widgetId = appWidgetId;
        PendingIntent oldPendingIntent = this.idToPendingIntent.get(widgetId);
        if (oldPendingIntent != null) {
            this.alarmManager.cancel(oldPendingIntent);
        }
        // An interval of 0 only cancels the existing alarm and schedules nothing.
        if (0 != interval) {
            Intent intent = new Intent(WeatherAppWidgetProvider.UPDATE_WEATHER_FROM_ALARM);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            // Using the widget id as request code keeps each widget's PendingIntent distinct, and
            // FLAG_UPDATE_CURRENT refreshes the extras of one that already exists.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            if (this.alarmManager == null) {
                WeatherUtil.VMwareLog(TAG, "can not get alarm Manager");
            } else {
                // interval is in milliseconds: the first sync fires one interval from now and then
                // repeats, so 10,800,000 gives a sync every three hours.
                this.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, pendingIntent);
                this.idToPendingIntent.put(widgetId, pendingIntent);
            }
        }
    }

    public synchronized void removeAlarm(Context context, int appWidgetId) {
        checkAlarmManager(context);
        WeatherUtil.VMwareLog(TAG, "removeAlarm 1::" + appWidgetId);
        Integer widgetId = appWidgetId;
        if (this.idToPendingIntent.containsKey(widgetId)) {
            WeatherUtil.VMwareLog(TAG, "removeAlarm 2::" + appWidgetId);
            PendingIntent oldPendingIntent = this.idToPendingIntent.get(widgetId);
            if (oldPendingIntent != null) {
                WeatherUtil.VMwareLog(TAG, "removeAlarm 3::" + appWidgetId);
                this.alarmManager.cancel(oldPendingIntent);
            }
            this.idToPendingIntent.remove(widgetId);
        }
    }

    /**
     * Caches the system AlarmManager on first use so later calls reuse it.
     */
    private synchronized void checkAlarmManager(Context context) {
        if (this.alarmManager == null) {
            this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }
    }
}
